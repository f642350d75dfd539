/*
 * Finds nearby mesh lights over Bluetooth LE. startScan clears the seen addresses and starts a
 * legacy LE scan. Each advertisement is checked for the expected device name, a repeated address
 * and the library's advertise filters, and each match becomes a ScanResult2 handed to the listener
 * on the main thread. Stopping, whether through stopScan or the timeout task, stops the radio
 * scan, cancels the timeout and tells the listener's session that the search is finished. The
 * listener has to be a ScanResultListener, because every report casts it to one.
 */
package app.mesh.activator;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.telink.bluetooth.module.Manufacture;

import app.mesh.search.ScanResultListener;

import h0.m.f.d.f;

import java.util.ArrayList;
import java.util.Iterator;

import meldetor.log.MeshLog;
import meldetor.mesh.ScanListener;
import meldetor.mesh.SearchCallback;
import meldetor.mesh.model.ScanResult2;

/**
 * Mesh node scanning device
 */
public class MeshSearcher implements ScanListener {

    public boolean scanning = false;

    /**
     * Bound to the looper of the thread that creates the singleton; the timeout task is removed
     * from it on stop.
     */
    public Handler scanHandler = new Handler();
    public BluetoothAdapter bluetoothAdapter;
    public SearchCallback listener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Addresses already reported in the current scan; startScan clears it, so each device is
     * reported once per scan.
     */
    public ArrayList<String> foundAddresses = new ArrayList<>();

    /**
     * singleton object
     */
    public static MeshSearcher instance = new MeshSearcher();


    /**
     * Scan Timed Tasks
     */
    public Runnable scanTimeoutTask = new Runnable() {

        @Override
        public void run() {
            // Moves to the main thread before stopping, so the stop runs on the same thread as the
            // device reports.
            mainHandler.post(() -> onScanTimeout(MeshSearcher.this));
        }


    };

    /**
     * Scan result callback
     */
    public BluetoothAdapter.LeScanCallback leScanCallback = this::onLeScan;

    public static void onScanTimeout(MeshSearcher searcher) {
        // Same steps as stopScan, under the searcher's lock.
        synchronized (searcher) {
            MeshLog.logDebug("MeldeTorSearcher onScanTimeout");
            MeshLog.logDebug("MeldeTorSearcher stopScan");
            BluetoothAdapter adapter = searcher.bluetoothAdapter;
            if (adapter != null) {
                adapter.stopLeScan(searcher.leScanCallback);
            }
            searcher.scanHandler.removeCallbacks(searcher.scanTimeoutTask);
            if (searcher.listener != null) {
                ScanResultListener resultListener = (ScanResultListener) searcher.listener;

                resultListener.session.scanner.onSearchFinished();

            }
        }
    }

    /**
     * Scan result callback
     */
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        if (this.scanning) return;
        // Only devices whose advertised name equals the configured name pass; a null or empty name
        // is dropped.
        if (TextUtils.isEmpty(device.getName()) ||
                !device.getName().equals(Manufacture.a().e)) {
            return;
        }
        // A device already reported in this scan is skipped.
        if (foundAddresses.contains(device.getAddress())) {
            return;
        }
        // Null when no filter recognises the advertisement.
        f oriMeshDevice = filterDevice(device, rssi, scanRecord);
        if (oriMeshDevice == null) {
            return;
        }

        ScanResult2 meshDevice = new ScanResult2();
        meshDevice.address = device.getAddress();
        meshDevice.rssi = rssi;
        meshDevice.advData = scanRecord;
        meshDevice.device = device;
        meshDevice.meshId = oriMeshDevice.B;
        meshDevice.flag = oriMeshDevice.y();
        meshDevice.networkName = oriMeshDevice.D;

        // The address is recorded before the post, so a second advertisement that arrives before
        // the main thread runs the report is dropped.
        foundAddresses.add(device.getAddress());
        mainHandler.post(() -> notifyDeviceFound(meshDevice));
    }


    /**
     * Stop scanning
     */
    public void stopScan() {
        synchronized (this) {
            // Stops the radio scan and cancels the timeout.
            BluetoothAdapter adapter = this.bluetoothAdapter;
            if (adapter != null) {
                adapter.stopLeScan(this.leScanCallback);
            }
            scanHandler.removeCallbacks(this.scanTimeoutTask);
            if (listener != null) {
                ScanResultListener resultListener = (ScanResultListener) listener;

                resultListener.session.scanner.onSearchFinished();
            }
        }
    }

    /**
     * Holds the lock so a report cannot interleave with a stop.
     */
    public final void notifyDeviceFound(ScanResult2 result) {
        synchronized (this) {
            MeshLog.logDebug("MeldeTorSearcher onDeviceFound :" + result.address);
            if (this.listener != null) {
                ScanResultListener resultListener = (ScanResultListener) listener;

                resultListener.onScanResult(result);
            }
        }
    }

    /**
     * filter device
     */
    public final f filterDevice(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // Walks the library's registered advertise filters in order.
        Iterator<h0.m.a.a> iterator = h0.m.f.e.a.c_3.a();
        f cmdList = null;

        while (iterator.hasNext()) {
            h0.m.a.a filter = iterator.next();

            try {
                cmdList = filter.a(device, rssi, scanRecord);
            } catch (Exception e) {
                Log.e("MeldeTorLib", "Advertise Filter Exception : " + filter.toString() + "--" + e.getMessage(), e);
            }


            if (cmdList != null) {
                //the first matching filter is used.
                break;
            }
        }

        return cmdList;
    }


    /**
     * Start scanning
     */
    public void startScan() {

        MeshLog.logDebug("MeldeTorSearcher startScan networkName:" + Manufacture.a().e);

        // Clearing first lets devices seen in an earlier scan be reported again.
        this.foundAddresses.clear();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled()) {
            this.bluetoothAdapter.startLeScan(this.leScanCallback);
        } else {
            MeshLog.logDebug("BluetoothAdapter unable");
            // Without an enabled adapter the scan ends at once through stopScan, so the listener
            // still gets its finished call.
            mainHandler.post(this::stopScan);
        }

    }
}
