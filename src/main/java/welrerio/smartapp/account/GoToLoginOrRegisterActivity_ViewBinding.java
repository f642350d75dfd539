/*
 * ButterKnife binding that fills GoToLoginOrRegisterActivity's two button fields from the given
 * root view and clears them on unbind. findRequiredViewAsType throws if a view is missing or has
 * the wrong type.
 */
package welrerio.smartapp.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welrerio.smartapp.R;

public class GoToLoginOrRegisterActivity_ViewBinding implements Unbinder {
    public GoToLoginOrRegisterActivity target;

    @UiThread
    public GoToLoginOrRegisterActivity_ViewBinding(GoToLoginOrRegisterActivity target, View source) {
        this.target = target;

        target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", TextView.class);
        target.registerButton = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'registerButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoToLoginOrRegisterActivity target = this.target;
        // target is cleared before the fields, so a second unbind fails here instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginButton = null;
        target.registerButton = null;
    }
}
