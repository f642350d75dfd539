// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.config.OnlineConfig that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/** The push service's online config: values by key id, and listeners told of changes. */
public class OnlineConfig {
    private static OnlineConfig instance;
    public final SharedPreferences prefs;
    public final List<Listener> listeners = new ArrayList<>();

    OnlineConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mipush_oc", Context.MODE_PRIVATE);
    }

    public static synchronized OnlineConfig getInstance(Context context) {
        if (instance == null) {
            instance = new OnlineConfig(context);
        }
        return instance;
    }

    public int getIntValue(int key, int defaultValue) {
        return prefs.getInt(String.valueOf(key), defaultValue);
    }

    public synchronized void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public abstract static class Listener {
        public final int id;
        public final String name;

        public Listener(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public abstract void onConfigChanged();
    }
}
