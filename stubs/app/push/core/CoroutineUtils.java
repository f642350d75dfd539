// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.CoroutineUtils that app/push/util/ByteUtils.java imports): the members it
// calls, plain.
package app.push.core;

import java.security.MessageDigest;

public class CoroutineUtils {
    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
