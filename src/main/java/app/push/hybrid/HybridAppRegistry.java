/*
 * Handles register and unregister results for hybrid apps. register looks up cached app info by
 * the key from in.b(). When in.a() is zero and an entry exists, it fills in the registration id,
 * secret, device id and version name, and marks the entry valid. It then stores the entry in
 * HybridAppStore and saves it as JSON in preferences. Both methods then send a command through
 * PushCommandSender.
 */
package app.push.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.push.fg;
import com.xiaomi.push.in;
import com.xiaomi.push.it;

import app.push.common.DeviceIdUtils;
import app.push.logging.PushLogger;
import app.util.text.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HybridAppRegistry
{
    /**
     * Shared static cache, keyed by the same string register reads from in.b(). register only
     * updates entries already present here and never adds new ones.
     */
    public static Map<String, HybridAppStore.AppInfo> appInfos;
    
    static {
        HybridAppRegistry.appInfos = new HashMap<String, HybridAppStore.AppInfo>();
        // a second map is created here but never kept
        new HashMap<>();
    }
    
    public static void register(final Context context, final in in) {
        final String concat = in.b();
        if (in.a() == 0L) {
            final HybridAppStore.AppInfo appInfo2 = HybridAppRegistry.appInfos.get(concat);
            if (appInfo2 != null) {
                final String e_4 = in.e_4;
                final String f_4 = in.f_4;
                appInfo2.regId = e_4;
                appInfo2.regSec = f_4;
                appInfo2.devId = DeviceIdUtils.getDeviceId(appInfo2.appContext);
                appInfo2.vName = appInfo2.versionName();
                appInfo2.valid = true;
                final HybridAppStore value = HybridAppStore.get(context);
                // The in-memory store is updated before the JSON is built, so it holds the new
                // values even if building the JSON fails.
                value.apps.put(concat, appInfo2);
                String string = null;
                try {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("appId", appInfo2.appId);
                    jsonObject.put("appToken", appInfo2.appToken);
                    jsonObject.put("regId", appInfo2.regId);
                    jsonObject.put("regSec", appInfo2.regSec);
                    jsonObject.put("devId", appInfo2.devId);
                    jsonObject.put("vName", appInfo2.vName);
                    jsonObject.put("valid", appInfo2.valid);
                    jsonObject.put("paused", appInfo2.paused);
                    jsonObject.put("envType", appInfo2.envType);
                    jsonObject.put("regResource", appInfo2.regResource);
                    string = jsonObject.toString();
                }
                catch (Throwable t) {
                    PushLogger.logError(t);
                }
                final String concatStrings = TextHelper.concatStrings("hybrid_app_info_", concat);
                HybridAppStore.prefs(value.context).edit().putString(concatStrings, string).commit();
            }
        }
        // The command gets a one-element list with the registration id only when that id is
        // non-empty; otherwise it gets null. This step runs whether or not a cached entry was
        // updated.
        ArrayList<String> list = null;
        if (!TextUtils.isEmpty(in.e_4)) {
            list = new ArrayList<String>();
            list.add(in.e_4);
        }
        PushCommandSender.send(fg.COMMAND_REGISTER.a_5, list, in.a_7, in.d_5, null);
    }
    
    public static void unregister(final Context context, final it it) {
        // The command is sent before it.a() is called.
        PushCommandSender.send(fg.COMMAND_UNREGISTER.a_5, null, it.a_6, it.d_5, null);
        it.a();
    }
}
