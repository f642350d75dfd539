// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.SecretUtils that app/push/util/ByteUtils.java imports): the members it
// calls, plain.
package app.push.core;

import android.util.Base64;

public class SecretUtils {
    /** The registration secret, Base64 text, as key bytes. */
    public static byte[] decode(String secret) {
        return Base64.decode(secret, Base64.NO_WRAP);
    }
}
