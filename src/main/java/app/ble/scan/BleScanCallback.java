package app.ble.scan;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

import ble.wifi.LedNetWifiDevice;

/**
 * Hands each LE scan result to the scanner's callback as a LedNetWifiDevice carrying the result,
 * the advertised name and the Bluetooth address, and reports a failed scan.
 */
public class BleScanCallback extends ScanCallback {
    public final BleScanner scanner;

    public BleScanCallback(BleScanner scanner) {
        this.scanner = scanner;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        BleScanner.Callback callback = scanner.callback;
        if (callback == null || result == null || result.getDevice() == null) {
            return;
        }
        LedNetWifiDevice device = new LedNetWifiDevice();
        device.bleDevice = result;
        device.name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
        device.macAddress = result.getDevice().getAddress();
        callback.onDeviceFound(device);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            onScanResult(0, result);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        BleScanner.Callback callback = scanner.callback;
        if (callback != null) {
            callback.onScanFailed(errorCode);
        }
    }
}
