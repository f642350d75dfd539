/*
 * Carries a reply from the local notification broadcast into a waiting MeshDevice.PendingRequest.
 * On the notification action it stores the extra's a field, as hex text, and c field as a
 * NamedBytes response, then notifies the request's lock to wake await. Other actions and a missing
 * extra are ignored.
 */
package sdk.home.device.core.mesh.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.model.NamedBytes;

public class NotificationReceiver extends BroadcastReceiver {
    public final MeshDevice.PendingRequest request;

    public NotificationReceiver(MeshDevice.PendingRequest request) {
        this.request = request;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.telink.bluetooth.light.ACTION_NOTIFICATION".equals(intent.getAction())) {
            return;
        }
        h0.m.f.e.f e = (h0.m.f.e.f) intent.getParcelableExtra("com.telink.bluetooth.light.EXTRA_NOTIFY");
        if (e != null) {
            request.response = new NamedBytes(Integer.toHexString(e.a), e.c);
            synchronized (request.lock) {
                request.lock.notify();
            }
        }
    }
}
