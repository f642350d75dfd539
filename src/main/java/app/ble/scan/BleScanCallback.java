package app.ble.scan;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import ble.wifi.LedNetWifiDevice;
import wifi.util.ByteUtils;

/**
 * Hands each LE scan result of a Wi-Fi light that is set up over Bluetooth to the scanner's callback
 * as a LedNetWifiDevice carrying the result, the advertised name and the Bluetooth address, and
 * reports a failed scan. Such a light advertises a name that starts with "LEDnet" and, under the
 * maker's id (4354, as its mesh lights), its set-up protocol version, product id, device type,
 * firmware version and Wi-Fi mac (6 bytes); the newer protocol's key is that mac as text.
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
        byte[] data = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerSpecificData(4354);
        if (device.name == null || !device.name.startsWith("LEDnet") || data == null || data.length < 10) {
            return;
        }
        device.version = data[0] & 0xFF;
        device.productId = data[1] & 0xFF;
        device.deviceType = data[2] & 0xFF;
        device.versionNum = data[3] & 0xFF;
        device.mac = ByteUtils.hex(Arrays.copyOfRange(data, 4, 10));
        device.deviceKey = device.mac.getBytes(StandardCharsets.US_ASCII);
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
