// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.PushClient that app/push/util/ByteUtils.java imports): the members
// it calls, plain.
package app.push.client.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** The push client's local state: registration id, accept time, aliases, topics and accounts. */
public class PushClient {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
    }

    /** The push service is optional when the manifest does not declare it. */
    public static boolean isServiceOptional(Context context) {
        return prefs(context).getBoolean("service_optional", true);
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("param " + name + " is not nullable");
        }
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static void resetAcceptTime(Context context) {
        prefs(context).edit().remove("accept_time").commit();
    }

    public static void saveAcceptTime(Context context, String start, String end) {
        prefs(context).edit().putString("accept_time", start + "," + end).commit();
    }

    static void clear(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    static void add(Context context, String key, String value) {
        Set<String> values = new HashSet<>(prefs(context).getStringSet(key, new HashSet<>()));
        values.add(value);
        prefs(context).edit().putStringSet(key, values).commit();
    }

    public static void clearAliases(Context context) {
        clear(context, "aliases");
    }

    public static void addAlias(Context context, String alias) {
        add(context, "aliases", alias);
    }

    public static void clearTopics(Context context) {
        clear(context, "topics");
    }

    public static void addTopic(Context context, String topic) {
        add(context, "topics", topic);
    }

    public static void clearAccounts(Context context) {
        clear(context, "accounts");
    }

    public static void addAccount(Context context, String account) {
        add(context, "accounts", account);
    }
}
