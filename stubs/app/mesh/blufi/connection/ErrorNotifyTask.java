// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): the tasks that hand what a device
// notified to the session listener on the main thread (ErrorNotifyTask, WifiStateNotifyTask,
// VersionNotifyTask, WifiListNotifyTask, CustomDataNotifyTask); a closed session drops them.
package app.mesh.blufi.connection;

class ErrorNotifyTask implements Runnable {
    private final GattState state;
    private final int code;

    ErrorNotifyTask(GattState state, int code) {
        this.state = state;
        this.code = code;
    }

    @Override
    public void run() {
        if (state.listener != null) {
            state.listener.onError(code);
        }
    }
}
