// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.core.crypto.AesKeyProvider that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.core.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/** The analytics AES key: made once and kept. */
public class AesKeyProvider {
    private static AesKeyProvider instance;
    public final SharedPreferences prefs;

    AesKeyProvider(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("analytics_key", Context.MODE_PRIVATE);
    }

    public static synchronized AesKeyProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AesKeyProvider(context);
        }
        return instance;
    }

    public synchronized String getKey() {
        String key = prefs.getString("key", null);
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = app.analytics.sdk.codec.HexEncoder.encode(bytes);
            prefs.edit().putString("key", key).commit();
        }
        return key;
    }
}
