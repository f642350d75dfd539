/*
 * Formats bytes as hex text for logs and splits a packed int into decimal octets.
 */
package app.netutil;

public final class ByteUtil {
    public static String toHex(byte[] byteArray) {
        StringBuilder hex = new StringBuilder("");
        if (byteArray != null && byteArray.length > 0) {
            for (int i = 0; i < byteArray.length; i++) {
                //Integer转为16进制时，若是负数会自动转为补码加上ffffff00
                //增加 & 0xff解决该问题
                String tempStr = Integer.toHexString(byteArray[i] & 0xFF);
                // Single digits are padded, so byte 5 gives "05 " and byte -1 gives "ff ". Each
                // byte keeps a trailing space, and null or empty input returns null.
                if (tempStr.length() < 2)
                    hex.append(0);
                hex.append(tempStr + " ");
            }
            return hex.toString();
        }
        return null;
    }

    public static String intToIp(int address) {
        StringBuffer sbIPAddress = new StringBuffer("");
        // Octets are read lowest byte first.
        sbIPAddress.append(String.valueOf((address & 0xff))).append(".");
        sbIPAddress.append(String.valueOf((address & 0xffff) >>> 8)).append(".");
        sbIPAddress.append(String.valueOf((address & 0xffffff) >>> 16)).append(".");
        return sbIPAddress.toString();
    }
}
