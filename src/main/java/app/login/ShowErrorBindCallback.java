/*
 * Follows the same flow as BindCallback, except that the error is reported only when showError is
 * set. bindResult is set to false on every error either way.
 */
package app.login;

import app.server.callback.ApiVoidCallback;

public class ShowErrorBindCallback implements ApiVoidCallback {
    public final DeviceBindViewModel viewModel;
    public final boolean showError;

    public ShowErrorBindCallback(DeviceBindViewModel viewModel, boolean showError) {
        this.viewModel = viewModel;
        this.showError = showError;
    }

    @Override
    public void onSuccess() {
        DeviceBindViewModel.bindDevice(viewModel);
    }

    @Override
    public void onError(int code, String error) {
        viewModel.bindResult.setValue(false);
        // When showError is false, the only sign of the failure is the false value on bindResult.
        if (showError) {
            DeviceBindViewModel.showError(viewModel, code, error);
        }
    }

}
