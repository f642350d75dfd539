// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.hybrid.HybridAppStore that app/push/util/ByteUtils.java imports): the members
// it calls, plain.
package app.push.hybrid;

import android.content.Context;
import android.content.SharedPreferences;

/** This app's push registration: app id, token, secret and resource; paused or not. */
public class HybridAppStore {
    private static HybridAppStore instance;
    public final Context context;
    public final AppInfo appInfo = new AppInfo();

    HybridAppStore(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = prefs(this.context);
        appInfo.appId = prefs.getString("appId", null);
        appInfo.appToken = prefs.getString("appToken", null);
        appInfo.regSecret = prefs.getString("regSec", null);
        appInfo.regResource = prefs.getString("regResource", null);
        appInfo.paused = prefs.getBoolean("paused", false);
    }

    public static synchronized HybridAppStore getInstance(Context context) {
        if (instance == null) {
            instance = new HybridAppStore(context);
        }
        return instance;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public void setPaused(boolean paused) {
        appInfo.paused = paused;
        prefs(context).edit().putBoolean("paused", paused).commit();
    }

    public static class AppInfo {
        public String appId;
        public String appToken;
        public String regSecret;
        public String regResource;
        public boolean paused;
    }
}
