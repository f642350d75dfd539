package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The LE scanner of the phone's Bluetooth adapter; null when the phone has no Bluetooth or it is
 * switched off.
 */
public final class BleScannerFactory {
    private BleScannerFactory() {
    }

    @Nullable
    public static BluetoothLeScanner getScanner(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return null;
        }
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }
}
