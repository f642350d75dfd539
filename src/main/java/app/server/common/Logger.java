/*
 * Static logging helpers that write to the Android log under one tag when enabled, plus a
 * timestamped file logger whose appends go through a single-thread executor, so they run one at a
 * time in submission order.
 */
package app.server.common;

import android.util.Log;

import app.base2.AppGlobals;
import wifi.util.FileLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Logger {

    public static boolean enabled = true;
    public static Executor executor = Executors.newSingleThreadExecutor();
    public static DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SS");

    public static int debug(String message) {
        if (enabled) {
            return Log.d("HomeKitSdk", message);
        }
        // When disabled, nothing is logged and 0 is returned in place of the Log result.
        return 0;
    }

    public static int info(String message) {
        if (enabled) {
            return Log.i("HomeKitSdk", message);
        }
        return 0;
    }

    public static void logToFile(String key, String fileName) {
        info(key);
        if (!enabled) {
            String time = timeFormat.format(System.currentTimeMillis());
            FileLogger.appendLog(AppGlobals.application, time + " " + key + "\n", fileName, executor);
        }
    }

}
