/*
 * Static holders: an Application, null until assigned, and a main-thread Handler.
 */
package app.base2;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AppGlobals {
    public static Application application;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
