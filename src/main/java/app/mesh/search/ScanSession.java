/*
 * Holds one scan's state: scanner and timeout copied from the TimedRequest, a result map, and the
 * activator searcher read from its static instance at construction.
 */
package app.mesh.search;

import app.mesh.config.ConfigCallback;
import sdk.home.device.core.mesh.info.BleDeviceInfo;
import sdk.home.device.core.mesh.info.TimedRequest;
import meldetor.mesh.ScanListener;

import java.util.HashMap;
import java.util.Map;

public final class ScanSession {
    public ConfigCallback scanner;
    public Map<String, BleDeviceInfo> scanResults = new HashMap<>();
    public final int scanDelay;
    public final ScanListener callback = app.mesh.activator.MeshSearcher.instance;

    public ScanSession(TimedRequest request) {
        scanner = request.callback;
        scanDelay = request.timeoutMs;
    }
}
