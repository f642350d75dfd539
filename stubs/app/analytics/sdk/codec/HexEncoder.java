// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.codec.HexEncoder that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.analytics.sdk.codec;

/** Upper-case hex of bytes. */
public class HexEncoder {
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
