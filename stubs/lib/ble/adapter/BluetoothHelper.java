// Stand-in for the Telink BLE mesh SDK's Bluetooth helper (no registry serves that SDK): one
// shared holder of the context and the phone's Bluetooth adapter, which runs the LE scan that
// looks for mesh lights and stops it before a light is connected.
package lib.ble.adapter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;

@SuppressLint("MissingPermission")
public class BluetoothHelper {

    private static final BluetoothHelper INSTANCE = new BluetoothHelper();

    public Context context;
    public BluetoothAdapter bluetoothAdapter;
    private ScanCallback scanCallback;

    public static BluetoothHelper getInstance() {
        return INSTANCE;
    }

    /** Starts an LE scan reporting to callback, stopping the one before. */
    public synchronized void startScan(ScanCallback callback) {
        stopScan();
        BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanCallback = callback;
            scanner.startScan(callback);
        }
    }

    /** Stops the scan that startScan started, if any. */
    public synchronized void stopScan() {
        if (scanCallback == null) {
            return;
        }
        BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null && bluetoothAdapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }
}
