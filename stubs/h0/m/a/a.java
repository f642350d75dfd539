// Stand-in for the Telink BLE mesh SDK's advertise filter (no registry serves that SDK): turns one
// LE advertisement into a mesh light, or null when it is not one.
package h0.m.a;

import android.bluetooth.BluetoothDevice;

public interface a {
    h0.m.f.d.f a(BluetoothDevice device, int rssi, byte[] scanRecord);
}
