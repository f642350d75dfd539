/*
 * Connects LoginActivity's three view fields to views found by id in a source view, and clears
 * them again on unbind.
 */
package welrerio.smartapp.bak.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welrerio.smartapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or the view has a different
        // type.
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_password'", EditText.class);
        target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
        target.bt_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'bt_login'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_password = null;
        target.et_account = null;
        target.bt_login = null;
    }
}
