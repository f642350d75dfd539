// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.log.AnalyticsLog that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.analytics.sdk.log;

import android.util.Log;

/** The analytics SDK's log. */
public class AnalyticsLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void infoFormat(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void warnFormat(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
