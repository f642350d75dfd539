package app.login;

import android.os.Message;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;

import h0.b.a.a.a.g.b.b;
import h0.b.a.a.a.g.b.d_2;

import welrerio.smartapp.account.login.LoginActivity2;

/**
 * Forwards authorization results to LoginActivity2 through its handler: what 0 means success, 1
 * means error.
 */
public class LoginAuthListener extends b {
    public final LoginActivity2 activity;

    public LoginAuthListener(LoginActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void a(final AuthError ae) {
        Log.e("LoginActivity2", "AuthError during authorization", ae);
        final Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = ae;
        // Posted through the handler so the activity deals with the error on its own thread.
        activity.messageHandler.sendMessage(msg);
    }

    @Override
    public void d(final AuthCancellation ac) {
         // Cancellation only writes a log entry; the activity gets no message.
         Log.e("LoginActivity2","User cancelled authorization");
    }

    @Override
    public void onSuccess(d_2 authResult) {
        Log.e("LoginActivity2", "Authorization success");
        Message msg = Message.obtain();
        msg.what = 0;
        // The message carries only field a of the result, not the whole result object.
        msg.obj = authResult.a;
        activity.messageHandler.sendMessage(msg);
    }

}
