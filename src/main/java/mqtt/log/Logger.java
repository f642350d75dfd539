/*
 * Prints a timestamped line to standard output, tagged with the caller's file, method and line
 * number taken from the current thread's stack.
 */
package mqtt.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * APIプログラムのデーターログ詳細は処理過程のデーターを記録するもの
 *
 */
public class Logger {

    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");

    public static void log(String message) {
        // Stays null if the stack lookup throws, and is then printed as the text null.
        String location = null;
        try
        {
            StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
            // [0] getStackTrace, [1] log, [2] caller
            StackTraceElement caller = traceElements[2];
            location = "[" + caller.getFileName() + "] - " + caller.getMethodName() + "(" + caller.getLineNumber() + ")";
        } catch (Exception ignored) {
        }
        System.out.println(DATE_FORMAT.format(new Date()) + " - " + location + ":" + message);
    }

}
