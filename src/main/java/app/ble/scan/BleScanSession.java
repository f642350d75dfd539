package app.ble.scan;

import android.bluetooth.le.ScanCallback;
import android.content.Context;

/**
 * One running LE scan: the context its scanner came from and the callback it reports to, which
 * stopping the scan needs again.
 */
public class BleScanSession {
    public final Context context;
    public final ScanCallback scanCallback;

    public BleScanSession(Context context, ScanCallback scanCallback) {
        this.context = context;
        this.scanCallback = scanCallback;
    }
}
