// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.SyncInfoTask that app/push/util/ByteUtils.java imports): the members
// it calls, plain.
package app.push.client.sdk;

import android.content.Context;

/** Sends the app's info to the push service again. */
public class SyncInfoTask implements Runnable {
    public final Context context;
    public final boolean force;

    public SyncInfoTask(Context context, boolean force) {
        this.context = context;
        this.force = force;
    }

    @Override
    public void run() {
        app.push.common.utils.logging.PushLog.info("sync info, force " + force);
    }
}
