/*
 * Takes each line from the HTTP logging interceptor and prints it through OkHttp's default logger
 * when logging is enabled. Every line is also appended, with a newline, to the Request log file
 * through the shared logger executor, whether or not console logging is on.
 */
package welrerio.smarthomekit.http.welrerio;

import android.content.Context;

import app.base2.AppGlobals;
import app.server.common.Logger;

import wifi.util.FileLogger;

import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

/**
 * HTTP 日志：调试时输出，并写入日志文件
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    public Context context;

    public HttpLogger(Context context) {
        this.context = context;
    }

    @Override
    public void log(@NotNull String message) {
        if (Logger.enabled) {
            HttpLoggingInterceptor.Logger.DEFAULT.log(message);
        }
        String log = message + "\n";
        byte[] bytes = log.getBytes();
        FileLogger.appendLog(AppGlobals.application, new String(bytes), "Request", Logger.executor);
    }
}
