/*
 * ButterKnife binding for LoginActivity2. The constructor copies required views from the root into
 * the activity's fields and attaches debouncing click listeners that all forward to
 * target.onClick, so five views share one handler that receives the clicked view. The binding
 * keeps its own references to each clickable view so unbind can detach those listeners after
 * clearing the activity's fields. unbind may run only once.
 */
package welrerio.smartapp.account.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import welrerio.smartapp.R;

public class LoginActivity2_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null target marks the bindings as already cleared.
     */
    public LoginActivity2 target;

    /**
     * Raw views kept only so unbind can remove their listeners; the activity holds typed copies of
     * the three icons but no field for the login and forget buttons.
     */
    public View appleView;

    public View googleView;

    public View amazonView;

    public View loginButton;

    public View forgetButton;

    @UiThread
    public LoginActivity2_ViewBinding(final LoginActivity2 target, View source) {
        this.target = target;

        target.accountEt = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'accountEt'", EditText.class);
        target.passWordEt = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'passWordEt'", EditText.class);
        target.iconAccount = Utils.findRequiredViewAsType(source, R.id.icon_account, "field 'iconAccount'", ImageView.class);
        target.iconPassword = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'iconPassword'", ImageView.class);
        target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // findRequiredView plus castView binds the same view both as a typed field and as a click
        // source; the description string names both for the missing-view error.
        View view = Utils.findRequiredView(source, R.id.iv_apple, "field 'ivApple' and method 'onClick'");
        target.ivApple = Utils.castView(view, R.id.iv_apple, "field 'ivApple'", ImageView.class);
        appleView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_google, "field 'ivGoogle' and method 'onClick'");
        target.ivGoogle = Utils.castView(view, R.id.iv_google, "field 'ivGoogle'", ImageView.class);
        googleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_amazon, "field 'ivAmazon' and method 'onClick'");
        target.ivAmazon = Utils.castView(view, R.id.iv_amazon, "field 'ivAmazon'", ImageView.class);
        amazonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two results are discarded: the calls only require that the layout contain
        // iv_wechat and iv_qq, throwing if either is missing.
        Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
        Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQq'", ImageView.class);
        target.passwordShow = Utils.findRequiredViewAsType(source, R.id.show_password, "field 'passwordShow'", CheckBox.class);
        target.agreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'agreement'", CheckBox.class);
        // The login and forget buttons have no activity field; they exist only as click sources
        // held by this binding.
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        loginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forget, "method 'onClick'");
        forgetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountEt = null;
        target.passWordEt = null;
        target.iconAccount = null;
        target.iconPassword = null;
        target.errorMessage = null;
        target.toolbar = null;
        target.ivApple = null;
        target.ivGoogle = null;
        target.ivAmazon = null;
        target.passwordShow = null;
        target.agreement = null;

        // The listeners capture target, so removing them stops the views from holding the activity
        // after unbind; the view fields are then nulled.
        appleView.setOnClickListener(null);
        appleView = null;
        googleView.setOnClickListener(null);
        googleView = null;
        amazonView.setOnClickListener(null);
        amazonView = null;
        loginButton.setOnClickListener(null);
        loginButton = null;
        forgetButton.setOnClickListener(null);
        forgetButton = null;
    }
}
