package wifi.util;

/** Number helpers of the status parsers. */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The byte read without its sign and masked: (-1, 0xFF) gives 255. */
    public static int toUnsignedInt(byte value, int mask) {
        return value & mask;
    }

    /** value taken linearly from inMin..inMax onto outMin..outMax: (0, 1, 1, 100, 0.5) gives 50.5. */
    public static float mapRange(float inMin, float inMax, float outMin, float outMax, float value) {
        return outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin);
    }
}
