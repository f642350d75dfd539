// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): the frame checksum, CRC-16/CCITT
// (polynomial 0x1021) with the running value inverted before and after, as BluFi frames carry it.
package app.mesh.blufi.security.crypto;

public final class BlufiCRC {
    private BlufiCRC() {
    }

    public static int calcCRC(int crc, byte[] data) {
        crc = ~crc & 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                crc &= 0xFFFF;
            }
        }
        return ~crc & 0xFFFF;
    }
}
