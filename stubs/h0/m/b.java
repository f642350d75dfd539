// Stand-in for the Telink BLE mesh SDK's light service base (no registry serves that SDK): a bound
// Android service that owns the light adapter (a_4, also reachable as controller and as the
// mesh manager) and hands out binder b; connect() passes the connection parameters on to it.
// While it runs, the phone's Bluetooth turning on or off goes out as the local broadcasts
// ACTION_BLE_ON / ACTION_BLE_OFF.
package h0.m;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class b extends Service {
    public IBinder b;
    public h0.m.f.d.a a_4;
    public h0.m.f.d.a controller;

    private final BroadcastReceiver bluetoothState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            String action = state == BluetoothAdapter.STATE_ON ? "com.telink.bluetooth.light.ACTION_BLE_ON"
                    : state == BluetoothAdapter.STATE_OFF ? "com.telink.bluetooth.light.ACTION_BLE_OFF" : null;
            if (action == null) {
                return;
            }
            if (state == BluetoothAdapter.STATE_OFF && a_4 != null && a_4.k != null) {
                a_4.k.c();
            }
            LocalBroadcastManager.getInstance(b.this).sendBroadcast(new Intent(action));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(bluetoothState, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public h0.m.f.d.a getMeshManager() {
        return a_4;
    }

    public void connect(h0.m.f.e.e params) {
        if (a_4 != null) {
            a_4.a(params);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(bluetoothState);
        if (a_4 != null) {
            a_4.e(true);
            a_4.b(false);
            if (a_4.z != null) {
                a_4.z.quitSafely();
            }
            a_4.f.set(false);
        }
        super.onDestroy();
    }
}
