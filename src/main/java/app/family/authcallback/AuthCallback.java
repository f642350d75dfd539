/*
 * Turns the outcome of a void server call into view-model updates: error code 1211 only shows a
 * localized toast, any other error goes to AuthViewModel.handleError, and success sets
 * loginSuccess to true.
 */
package app.family.authcallback;

import app.data.AppUtils;
import app.server.callback.ApiVoidCallback;

import welrerio.smartapp.R;
import welrerio.smartapp.core.exception.SDKException;

public class AuthCallback implements ApiVoidCallback {
    public final AuthViewModel viewModel;

    public AuthCallback(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (errorCode == 1211) {
            AppUtils.showToastResource(R.string.str_nation_code_not_match);
        } else {
            viewModel.handleError(new SDKException(errorCode, msg));
        }
    }

    @Override
    public void onSuccess() {
        viewModel.loginSuccess.setValue(true);
    }
}
