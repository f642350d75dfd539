package app.ble.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;

import ble.wifi.LedNetWifiDevice;

/**
 * Bluetooth LE scan for Wi-Fi lights that can be set up over Bluetooth; found devices and a failed
 * scan go to the callback. A running scan is held in session until stop.
 */
public class BleScanner {
    public interface Callback {
        void onScanFailed(int errorCode);

        void onDeviceFound(LedNetWifiDevice device);
    }

    public final Context context;
    public Callback callback;
    public BleScanSession session;

    public BleScanner(Context context) {
        this.context = context;
    }

    /** Stops the running scan, if any. */
    @android.annotation.SuppressLint("MissingPermission")
    public synchronized void stop() {
        BleScanSession running = session;
        session = null;
        if (running == null) {
            return;
        }
        BluetoothLeScanner scanner = BleScannerFactory.getScanner(running.context);
        if (scanner != null) {
            scanner.stopScan(running.scanCallback);
        }
    }
}
