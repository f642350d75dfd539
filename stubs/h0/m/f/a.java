// Stand-in for the Telink BLE mesh SDK's LE scanner (no registry serves that SDK): one shared
// scanner (a()) that runs the phone's LE scan (b starts, d stops) with the callback set in c.
package h0.m.f;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

@SuppressLint("MissingPermission")
public class a {
    private static final a INSTANCE = new a();

    public h0.m.f.d.b c;
    private boolean scanning;

    public static a a() {
        return INSTANCE;
    }

    public synchronized boolean b() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (scanning || c == null || adapter == null || !adapter.isEnabled()) {
            return scanning;
        }
        scanning = adapter.startLeScan(c);
        return scanning;
    }

    public synchronized void d() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (scanning && adapter != null) {
            adapter.stopLeScan(c);
        }
        scanning = false;
    }
}
