package wifi.util;

/** Number helpers of the status parsers. */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The byte read without its sign and masked: (-1, 0xFF) gives 255. */
    public static int toUnsignedInt(byte value, int mask) {
        return value & mask;
    }
}
