/*
 * Application subclass that, before any activity starts, records device and package details and
 * publishes itself as a static singleton. It then sets up preferences, app init, the notification
 * channel, push registration, dark mode, crash handling and activity tracking. The BouncyCastle
 * provider is installed at class load, ahead of onCreate.
 */
package welrerio.smartapp;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.GcmRegister;

import app.base.ThemeStore;
import app.push.PushInitCallback;
import app.push.PushManager;
import app.data.ActivityLifecycleListener;
import app.data.ActivityStack;
import app.data.AppUtils;
import app.server.common.AppHelper;
import app.ui.handler.CrashHandler;

import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class WelrerioApp extends Application {

    /**
     * 平台类型
     */
    public String deviceModel;
    /**
     * 当前平台版本号
     */
    public String osVersion = "";

    /**
     * 当前版本名称
     */
    public String versionName = "";
    public String packageName;

    /**
     * Null until onCreate assigns it, so getCurrent returns null if called earlier.
     */
    public static WelrerioApp instance;

    public ThemeStore appHelper;

    public static WelrerioApp getCurrent() {
        return instance;
    }

    static {
        // Position 1 makes this provider the first consulted for every JCA lookup; the static
        // block runs at class load, before onCreate.
        int position = 1;
        Security.insertProviderAt(new BouncyCastleProvider(), position);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;

        // If the package lookup fails, the exception is swallowed: versionName stays empty and
        // packageName stays null.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        instance = this;
        AppHelper.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        instance.appHelper = new ThemeStore();

        // On API 23 alone, initApp runs only when the app holds write-settings permission;
        // otherwise it is skipped for this process. Every other API level calls it
        // unconditionally.
        if (android.os.Build.VERSION.SDK_INT == 23) {
            if (Settings.System.canWrite(this)) {
                AppUtils.initApp(this);
            }
        } else {
            AppUtils.initApp(this);
        }

        // 注册推送
        PushManager pushManager = PushManager.getInstance();
        // NotificationChannel exists only from API 26. The channel uses id 1 with importance 4
        // (IMPORTANCE_HIGH) and a red light, since -65536 is 0xFFFF0000. Its nine-entry vibration
        // pattern starts with the initial delay in milliseconds.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager systemService = (NotificationManager) getSystemService("notification");
            NotificationChannel channel = new NotificationChannel("1", "\u6d88\u606f\u4e2d\u5fc3\u901a\u77e5", 4);
            channel.setDescription("\u63a5\u6536\u544a\u8b66\uff0c\u5bb6\u5ead\uff0c\u901a\u77e5\u7b49\u63a8\u9001\u6d88\u606f");
            channel.enableLights(true);
            channel.setLightColor(-65536);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
            systemService.createNotificationChannel(channel);
        }
        // init must run before getCloudPushService, which supplies the service that register then
        // uses with the PushInitCallback.
        PushServiceFactory.init(this);
        pushManager.pushService = PushServiceFactory.getCloudPushService();
        pushManager.pushService.register(this, new PushInitCallback(pushManager));
        HuaWeiRegister.register(this);
        GcmRegister.register(this, "YOUR_GCM_SENDER_ID", "YOUR_GCM_APP_ID");

        // Mode 2 is MODE_NIGHT_YES, forcing the dark theme whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(2);

        /**
         * 初始化崩溃处理
         */
        CrashHandler.INSTANCE.setAppContext(this);
        // CrashHandler's appContext is set first so the handler has a context when an uncaught
        // exception arrives.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.INSTANCE);

        /**
         * 监听activity生命周期
         */
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(ActivityStack.INSTANCE));
    }
}
