/*
 * Table-driven checksum behind java.util.zip.Checksum: TABLE is filled once at class load, each
 * byte folds one entry into the 16-bit crc, and getValue reports only its low byte.
 */
package app.checksum;

import java.util.zip.Checksum;

public class Crc16 implements Checksum {
    public static final short[] TABLE = new short[256];
    public final short initialValue;
    public short crc;

    static {
        for (int c = 0; c < 256; c++) {
            int value = c;
            for (int k = 0; k < 8; k++) {
                if ((value & 0x0001) != 0) {
                    value = 0x008C ^ (value >>> 1); // reflected polynomial 0x8C
                } else {
                    value = value >>> 1;
                }
            }
            // Entries never exceed 0xFF, since each step keeps value below 256.
            TABLE[c] = (short) value;
        }
    }

    public Crc16() {
        this.initialValue = 0;
        this.crc = initialValue;
    }

    @Override
    public long getValue() {
        return (long) (crc & 0xFF);
    }

    @Override
    public void reset() {
        crc = initialValue;
    }

    @Override
    public void update(byte[] data, int start, int length) {
        for (int i = 0; i < length; i++) {
            byte b = data[start + i];
            int temp = crc;
            // The low byte becomes TABLE[(crc ^ b) & 0xff] and the high byte becomes the old low
            // byte; from reset, update(0x01) gives 0x5E.
            crc = (short) (TABLE[(temp ^ b) & 0xff] ^ (temp << 8));
        }
    }

    @Override
    public void update(int data) {
        byte[] b = {(byte) data};
        update(b, 0, 1);
    }
}
