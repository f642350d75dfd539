package app.mesh.blufi.connection;

/**
 * Base type for the session listener a GattSession receives.
 */
public abstract class GattListenerBase {

    /** Wi-Fi status reported by the device (status 0) or a malformed report (negative status). */
    public void onWifiState(int status, app.mesh.blufi.connection.response.WifiStatusResponse response) {
    }

    public void onVersion(int status, app.mesh.blufi.connection.response.VersionResponse response) {
    }

    public void onWifiList(int status, java.util.List<app.mesh.blufi.connection.response.WifiScanResult> list) {
    }

    public void onCustomData(int status, byte[] data) {
    }

    /** An error code from the device, or -1000 for a notification that could not be read. */
    public void onError(int code) {
    }
}
