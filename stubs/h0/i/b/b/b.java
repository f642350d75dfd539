// Stand-in for the byte-array helpers that the Telink BLE mesh SDK ships under this shrunk name
// (no registry serves that SDK): only the members that this app calls, written from the calls.
package h0.i.b.b;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class b {

    private b() {
    }

    /** Reverses data[start..end] (end included) in place. */
    public static void P0(byte[] data, int start, int end) {
        while (start < end) {
            byte t = data[start];
            data[start] = data[end];
            data[end] = t;
            start++;
            end--;
        }
    }

    /** A reversed copy of data. */
    public static byte[] O0(byte[] data) {
        byte[] copy = Arrays.copyOf(data, data.length);
        P0(copy, 0, copy.length - 1);
        return copy;
    }

    /** The UTF-8 bytes of text cut or zero-padded to length bytes. */
    public static byte[] Q0(String text, int length) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(bytes, length);
    }

    /** Whether both arrays hold the same bytes. */
    public static boolean G0(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** The bytes as two-digit hex numbers joined by separator, e.g. "0A,FF". */
    public static String v0(byte[] data, String separator) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
