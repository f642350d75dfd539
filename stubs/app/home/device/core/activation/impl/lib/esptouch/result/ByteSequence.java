// Stand-in for part of the Espressif Esptouch (SmartConfig) library that the app ships under its own
// package (no registry serves it): a byte string handed to the task (SSID,
// BSSID or password).
package app.home.device.core.activation.impl.lib.esptouch.result;

public class ByteSequence {
    private final byte[] data;

    public ByteSequence(byte[] data) {
        this.data = data == null ? new byte[0] : data.clone();
    }

    public byte[] getData() {
        return data.clone();
    }

    public int length() {
        return data.length;
    }
}
