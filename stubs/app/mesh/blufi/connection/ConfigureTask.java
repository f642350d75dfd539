// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): the task that configures a device over
// BluFi (unencrypted frames): sets the operation mode, sends the station SSID and password, tells
// the device to join the access point and asks for its Wi-Fi status, which the device answers
// with a status notification. Frames are [type, frame control, sequence, length, data]; type is
// subtype << 2 | package type (0 control, 1 data); data longer than a frame is sent in fragments
// (frame control bit 4), each starting with the remaining length. Each write waits for its
// completion on writeLock.
package app.mesh.blufi.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.charset.StandardCharsets;

import welrerio.smarthomekit.device.sdk.ble.pvtble.gatewaylibs.blufi.params.BlufiConfigureParams;

@SuppressLint("MissingPermission")
public class ConfigureTask implements Runnable {
    private static final int CTRL = 0;
    private static final int DATA = 1;

    private final GattState state;
    private final BlufiConfigureParams params;

    public ConfigureTask(GattState state, BlufiConfigureParams params) {
        this.state = state;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            send(CTRL, 2, new byte[]{(byte) params.getOpMode()});
            if (params.getStaSSIDBytes() != null) {
                send(DATA, 2, params.getStaSSIDBytes());
            }
            if (params.getStaPassword() != null) {
                send(DATA, 3, params.getStaPassword().getBytes(StandardCharsets.UTF_8));
            }
            send(CTRL, 3, new byte[0]);
            send(CTRL, 5, new byte[0]);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void send(int pkgType, int subType, byte[] data) throws InterruptedException {
        int type = subType << 2 | pkgType;
        int room = Math.max(1, state.packageLengthLimit - 4);
        int offset = 0;
        do {
            int left = data.length - offset;
            boolean fragment = left > room;
            int length = fragment ? room - 2 : left;
            byte[] frame = new byte[4 + (fragment ? length + 2 : length)];
            frame[0] = (byte) type;
            frame[1] = (byte) (fragment ? 0x10 : 0);
            frame[2] = (byte) state.writeSequence.incrementAndGet();
            frame[3] = (byte) (frame.length - 4);
            int at = 4;
            if (fragment) {
                frame[at++] = (byte) left;
                frame[at++] = (byte) (left >> 8);
            }
            System.arraycopy(data, offset, frame, at, length);
            offset += length;
            write(frame);
        } while (offset < data.length);
    }

    private void write(byte[] frame) throws InterruptedException {
        BluetoothGatt gatt = state.gatt;
        BluetoothGattCharacteristic characteristic = state.writeCharacteristic;
        if (gatt == null || characteristic == null) {
            throw new InterruptedException("session closed");
        }
        synchronized (state.writeLock) {
            characteristic.setValue(frame);
            if (gatt.writeCharacteristic(characteristic)) {
                state.writeLock.wait(5000);
            }
        }
    }
}
