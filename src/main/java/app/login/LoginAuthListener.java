/*
 * Turns authorization outcomes into messages on the handler of LoginActivity2, so the activity
 * processes them on that handler's thread. Success posts what 0 with the access token, an error
 * posts what 1 with the AuthError, and a cancellation is only logged.
 */
package app.login;

import android.os.Message;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;

import welrerio.smartapp.account.login.LoginActivity2;

public class LoginAuthListener extends AuthorizeListener {
    public final LoginActivity2 activity;

    public LoginAuthListener(LoginActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final AuthError ae) {
        Log.e("LoginActivity2", "AuthError during authorization", ae);
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        final Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = ae;
        activity.getMessageHandler().sendMessage(msg);
    }

    @Override
    public void onCancel(final AuthCancellation ac) {
         // No message is sent here, so the activity gets no notice of a cancellation.
         Log.e("LoginActivity2","User cancelled authorization");
    }

    @Override
    public void onSuccess(AuthorizeResult authResult) {
        Log.e("LoginActivity2", "Authorization success");
        Message msg = Message.obtain();
        msg.what = 0;
        // The message carries only the access token of the result, not the whole result object.
        msg.obj = authResult.getAccessToken();
        activity.getMessageHandler().sendMessage(msg);
    }

}
