// Stand-in for the Telink BLE mesh SDK's light adapter notify task (no registry serves that SDK):
// broadcasts the queued notifications as ACTION_NOTIFICATION.
package h0.m.f.d;

import android.content.Intent;

public class d_2 implements Runnable {
    private final a adapter;

    public d_2(a adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        h0.m.f.e.f notification;
        while ((notification = adapter.notifications.poll()) != null) {
            adapter.broadcast(new Intent("com.telink.bluetooth.light.ACTION_NOTIFICATION")
                    .putExtra(a.EXTRA_NOTIFY, notification));
        }
    }
}
