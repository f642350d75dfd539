/*
 * Bridges a timed mesh scan request to the activator-side searcher held in the session's callback.
 * startScan installs a fresh ScanResultListener on that searcher under its monitor, starts
 * scanning, and, unless the delay is negative, schedules scanTimeoutTask on scanHandler; stopScan
 * cancels that task and stops the LE scan.
 */
package app.mesh.search;

import android.bluetooth.BluetoothAdapter;

import app.mesh.callback.MeshResultListener;
import sdk.home.device.core.mesh.info.TimedRequest;
import meldetor.log.MeshLog;

public final class MeshSearcher implements MeshResultListener {
    public ScanSession session;

    public MeshSearcher(TimedRequest request) {
        session = new ScanSession(request);
    }

    @Override
    public void stopScan() {
        // session.callback must be an app.mesh.activator.MeshSearcher, or this cast throws
        // ClassCastException.
        app.mesh.activator.MeshSearcher searcher = (app.mesh.activator.MeshSearcher) this.session.callback;
        MeshLog.logDebug("MeldeTorSearcher stopScan");
        searcher.scanHandler.removeCallbacks(searcher.scanTimeoutTask);
        BluetoothAdapter adapter = searcher.bluetoothAdapter;
        if (adapter != null) {
            adapter.stopLeScan(searcher.leScanCallback);
        }
    }

    @Override
    public void startScan() {
        ScanSession session = this.session;
        ScanResultListener listener = new ScanResultListener(session);
        app.mesh.activator.MeshSearcher searcher = (app.mesh.activator.MeshSearcher) session.callback;
        synchronized (searcher) {
            searcher.listener = listener;
        }
        // A negative delay schedules no timeout, so the scan runs until stopScan; zero or more
        // posts the timeout after that many milliseconds.
        if (session.scanDelay < 0) {
            ((app.mesh.activator.MeshSearcher) session.callback).startScan();
        } else {
            app.mesh.activator.MeshSearcher timedSearcher = (app.mesh.activator.MeshSearcher) session.callback;
            long timeout = session.scanDelay;
            timedSearcher.startScan();
            MeshLog.logDebug("MeldeTorSearcher startScan  " + timeout);
            // stop the scan after the configured delay
            timedSearcher.scanHandler.removeCallbacks(timedSearcher.scanTimeoutTask);
            timedSearcher.scanHandler.postDelayed(timedSearcher.scanTimeoutTask, timeout);
        }
    }
}
