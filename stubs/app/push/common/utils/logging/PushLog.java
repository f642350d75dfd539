// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.common.utils.logging.PushLog that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.common.utils.logging;

import android.util.Log;

/** The push SDK's log. */
public class PushLog {
    public static void info(String message) {
        Log.i("PushLog", message);
    }

    public static void warn(String message) {
        Log.w("PushLog", message);
    }

    public static void log(int level, String message) {
        Log.println(level, "PushLog", message);
    }

    public static void logException(Throwable e) {
        Log.w("PushLog", e);
    }
}
