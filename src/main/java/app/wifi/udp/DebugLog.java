package app.wifi.udp;

import android.util.Log;

/** Debug log of the Wi-Fi and socket code; silent once {@link #enabled} is turned off. */
public final class DebugLog {
    private static final String TAG = "WifiDebug";

    public static boolean enabled = true;

    private DebugLog() {
    }

    public static void log(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }
}
