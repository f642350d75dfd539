/*
 * Turns each scan result into a BleDeviceInfo, reports it to the session's scanner, then records
 * it in the session's result map.
 */
package app.mesh.search;

import sdk.home.device.core.mesh.info.BleDeviceInfo;
import app.server.common.Logger;
import meldetor.mesh.SearchCallback;
import meldetor.mesh.model.ScanResult2;
import wifi.util.ByteUtils;

public class ScanResultListener implements SearchCallback {
    public final ScanSession session;

    public ScanResultListener(ScanSession session) {
        this.session = session;
    }

    @Override
    public void onScanResult(ScanResult2 scanResult) {
        Logger.info(scanResult.address + "  scan");
        BleDeviceInfo info = new BleDeviceInfo();
        info.name = scanResult.address;
        info.rawRssi = scanResult.rssi;
        info.device = scanResult.device;
        info.meshId = scanResult.meshId;
        info.rssi = scanResult.flag;
        info.networkName = scanResult.networkName;
        info.data = scanResult.advData;

        // rssi, first set from flag, is replaced by the byte at index 1 of
        // ByteUtils.intToBytes(flag).
        info.rssi = ByteUtils.intToBytes(info.rssi)[1];
        session.scanner.onDeviceFound(info);
        // Keyed by address, so a repeat sighting overwrites the earlier entry yet still reaches
        // onDeviceFound.
        session.scanResults.put(info.name, info);
    }
}
