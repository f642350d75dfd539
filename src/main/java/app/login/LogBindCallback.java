/*
 * Callback for the push-token bind that only writes the outcome to the debug log; it does not keep
 * the view model it is given.
 */
package app.login;

import android.util.Log;

import app.server.callback.ApiVoidCallback;

public class LogBindCallback implements ApiVoidCallback {

    public LogBindCallback(DeviceBindViewModel viewModel) {
    }

    @Override
    public void onSuccess() {
        Log.d("TAG", "bindDeviceToken success");
    }

    @Override
    public void onError(int code, String error) {
        Log.d("TAG", "bindDeviceToken error " + error);
    }

}
