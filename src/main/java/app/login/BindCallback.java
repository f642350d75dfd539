/*
 * Bridges the void API callback to the device-bind view model: success starts the push-token bind,
 * failure sets bindResult to false and then reports the error.
 */
package app.login;

import app.server.callback.ApiVoidCallback;

public class BindCallback implements ApiVoidCallback {
    public final DeviceBindViewModel viewModel;

    public BindCallback(DeviceBindViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess() {
        DeviceBindViewModel.bindDevice(viewModel);
    }

    @Override
    public void onError(int code, String error) {
        viewModel.bindResult.setValue(false);
        DeviceBindViewModel.showError(viewModel, code, error);
    }

}
