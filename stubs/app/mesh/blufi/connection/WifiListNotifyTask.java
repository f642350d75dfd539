// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): the tasks that hand what a device
// notified to the session listener on the main thread (ErrorNotifyTask, WifiStateNotifyTask,
// VersionNotifyTask, WifiListNotifyTask, CustomDataNotifyTask); a closed session drops them.
package app.mesh.blufi.connection;

class WifiListNotifyTask implements Runnable {
    private final GattState state;
    private final int status;
    private final java.util.List<app.mesh.blufi.connection.response.WifiScanResult> list;

    WifiListNotifyTask(GattState state, int status, java.util.List<app.mesh.blufi.connection.response.WifiScanResult> list) {
        this.state = state;
        this.status = status;
        this.list = list;
    }

    @Override
    public void run() {
        if (state.listener != null) {
            state.listener.onWifiList(status, list);
        }
    }
}
