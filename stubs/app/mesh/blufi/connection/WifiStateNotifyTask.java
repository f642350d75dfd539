// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): the tasks that hand what a device
// notified to the session listener on the main thread (ErrorNotifyTask, WifiStateNotifyTask,
// VersionNotifyTask, WifiListNotifyTask, CustomDataNotifyTask); a closed session drops them.
package app.mesh.blufi.connection;

class WifiStateNotifyTask implements Runnable {
    private final GattState state;
    private final int status;
    private final app.mesh.blufi.connection.response.WifiStatusResponse response;

    WifiStateNotifyTask(GattState state, int status, app.mesh.blufi.connection.response.WifiStatusResponse response) {
        this.state = state;
        this.status = status;
        this.response = response;
    }

    @Override
    public void run() {
        if (state.listener != null) {
            state.listener.onWifiState(status, response);
        }
    }
}
