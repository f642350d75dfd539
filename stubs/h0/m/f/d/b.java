// Stand-in for the Telink BLE mesh SDK's LE scan callback of the light adapter (no registry serves
// that SDK): runs each advertisement through the advertise filters (h0.m.f.e.a) and hands the
// lights found to the adapter on its main handler.
package h0.m.f.d;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Iterator;

public class b implements BluetoothAdapter.LeScanCallback {
    private final a adapter;

    public b(a adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        f light = null;
        Iterator<h0.m.a.a> iterator = h0.m.f.e.a.c_3.a();
        while (light == null && iterator.hasNext()) {
            try {
                light = iterator.next().a(device, rssi, scanRecord);
            } catch (RuntimeException ignored) {
                // a filter that fails skips this advertisement
            }
        }
        if (light == null) {
            return;
        }
        if (adapter.l != null) {
            adapter.l.a(light);
        }
        final f found = light;
        if (adapter.y != null) {
            adapter.y.post(() -> adapter.a(found));
        }
    }
}
