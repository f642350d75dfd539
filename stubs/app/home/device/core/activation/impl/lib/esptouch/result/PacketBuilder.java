// Stand-in for part of the Espressif Esptouch (SmartConfig) library that the app ships under its own
// package (no registry serves it): the packets of a run. Only their lengths
// carry information. guideCodes: four packets of 515, 514, 513 and 512 bytes that mark the start.
// dataCodes: the payload [total length, password length, CRC-8 of SSID, CRC-8 of BSSID, XOR of all
// payload bytes, IPv4 address (4), password, SSID, BSSID], each byte b at index i sent as three
// packets of lengths 40 + (high nibble of crc << 4 | high nibble of b), 296 + i and
// 40 + (low nibble of crc << 4 | low nibble of b), where crc is the CRC-8 of [b, i].
package app.home.device.core.activation.impl.lib.esptouch.result;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

public class PacketBuilder {
    public final byte[][] guideCodes;
    public final byte[][] dataCodes;

    public PacketBuilder(ByteSequence ssid, ByteSequence bssid, ByteSequence password, InetAddress localAddress,
            Object encryptor) {
        guideCodes = new byte[][]{new byte[515], new byte[514], new byte[513], new byte[512]};
        byte[] ssidBytes = ssid.getData();
        byte[] bssidBytes = bssid.getData();
        byte[] passwordBytes = password.getData();
        byte[] ip = localAddress == null ? new byte[4] : localAddress.getAddress();
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(9 + passwordBytes.length + ssidBytes.length + bssidBytes.length);
        payload.write(passwordBytes.length);
        payload.write(crc8(ssidBytes));
        payload.write(crc8(bssidBytes));
        payload.write(0);
        payload.write(ip, 0, 4);
        payload.write(passwordBytes, 0, passwordBytes.length);
        payload.write(ssidBytes, 0, ssidBytes.length);
        payload.write(bssidBytes, 0, bssidBytes.length);
        byte[] data = payload.toByteArray();
        int xor = 0;
        for (byte b : data) {
            xor ^= b;
        }
        data[4] = (byte) xor;
        dataCodes = new byte[data.length * 3][];
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xFF;
            int crc = crc8(new byte[]{(byte) b, (byte) i});
            dataCodes[i * 3] = new byte[40 + ((crc & 0xF0) | (b >> 4))];
            dataCodes[i * 3 + 1] = new byte[296 + i];
            dataCodes[i * 3 + 2] = new byte[40 + ((crc & 0x0F) << 4 | (b & 0x0F))];
        }
    }

    /** CRC-8, polynomial 0x31 reflected (0x8C), initial value 0. */
    public static int crc8(byte[] data) {
        int crc = 0;
        for (byte value : data) {
            crc ^= value & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc & 0xFF;
    }
}
