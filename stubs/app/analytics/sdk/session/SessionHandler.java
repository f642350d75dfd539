// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.session.SessionHandler that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.session;

import android.os.Handler;
import android.os.Looper;

/** Runs session tasks on its looper; set when the analytics thread starts. */
public class SessionHandler extends Handler {
    public static SessionHandler instance;

    public SessionHandler(Looper looper) {
        super(looper);
    }

    public void post(SessionTask task) {
        super.post(task);
    }
}
