package app.util.convert;

/**
 * Number conversions used when reading values that a device reports.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** The 16-bit value as two bytes, high byte first. */
    public static byte[] toByteArray(int value) {
        return wifi.util.ByteUtils.intToBytes(value);
    }

    /** The number that the decimal digits of text make ("V3.1" gives 31); 0 when it has none. */
    public static int toInt(String text) {
        int result = 0;
        if (text == null) {
            return result;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                result = result * 10 + (c - '0');
            }
        }
        return result;
    }
}
