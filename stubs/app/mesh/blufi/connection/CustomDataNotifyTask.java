// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): the tasks that hand what a device
// notified to the session listener on the main thread (ErrorNotifyTask, WifiStateNotifyTask,
// VersionNotifyTask, WifiListNotifyTask, CustomDataNotifyTask); a closed session drops them.
package app.mesh.blufi.connection;

class CustomDataNotifyTask implements Runnable {
    private final GattState state;
    private final int status;
    private final byte[] data;

    CustomDataNotifyTask(GattState state, int status, byte[] data) {
        this.state = state;
        this.status = status;
        this.data = data;
    }

    @Override
    public void run() {
        if (state.listener != null) {
            state.listener.onCustomData(status, data);
        }
    }
}
