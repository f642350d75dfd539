// Stand-in for the Telink BLE mesh SDK's light peripheral callback (no registry serves that SDK):
// a = RSSI changed, b = connected, c = disconnected, d = services discovered, e = notification
// (value, service, characteristic, tag of the command that enabled it).
package h0.m.a;

import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

public interface f {
    void a(h0.m.f.d.f device);

    void b(h0.m.f.d.f device);

    void c(h0.m.f.d.f device);

    void d(h0.m.f.d.f device, List<BluetoothGattService> services);

    void e(h0.m.f.d.f device, byte[] value, UUID serviceUUID, UUID characterUUID, Object tag);
}
