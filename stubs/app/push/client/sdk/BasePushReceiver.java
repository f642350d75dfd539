// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.BasePushReceiver that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.client.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The receiver that the app subclasses to get push messages. */
public abstract class BasePushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
