/*
 * Lets a user ask for a verification code for a typed user name and then hands off to the
 * code-entry screen. A click passes the field's current text to the view model, which is built
 * through a factory around the shared request-code use case. When the view model's verify-code
 * result fires, this screen starts the code-entry activity with the forget-password action and the
 * name, then finishes. The email icon is tinted in the primary color only while the text field has
 * focus.
 */
package welrerio.smartapp.account.password;

import android.content.Intent;
import app.core.ViewIds;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.BaseActivity;
import app.data.AppUtils;
import app.account.verifycode.RequestVerifyCodeUseCase;
import app.ui.image.OneShotObserver;

import welrerio.smartapp.R;

public class ForgetPassWordActivity extends BaseActivity {
    @BindView(ViewIds.editText)
    public EditText editText;
    @BindView(ViewIds.button)
    public Button button;
    @BindView(ViewIds.icon_email)
    public ImageView iconEmail;
    @BindView(ViewIds.toolbar)
    public Toolbar toolbar;
    public ForgetPassWordViewMode viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word);
        ButterKnife.bind(this);
        viewModel = getViewModelWithFactory(ForgetPassWordViewMode.class, new ForgetPassWordViewMode.Factory(RequestVerifyCodeUseCase.getInstance()), true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The name is read from the field again when the result arrives, so an edit made while the
        // request is pending is what gets passed on, not the text that was sent.
        viewModel.getVerifyCodeResult().observe(this, new OneShotObserver<>(unit -> {
            Intent intent = new Intent(ForgetPassWordActivity.this, InPutValidateCodeActivity.class);
            intent.setAction(InputPassWordActivity.actionForgetPassword);
            intent.putExtra(InputPassWordActivity.extraUserName, editText.getText().toString());
            startActivity(intent);
            // Finishing here takes this screen off the back stack, so backing out of code entry
            // does not return to it.
            finish();
        }));
        button.setOnClickListener(v -> viewModel.getVerifyCode(editText.getText().toString()));
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                iconEmail.setColorFilter(AppUtils.getColor(R.color.colorPrimary));
            } else {
                iconEmail.clearColorFilter();
            }
        });
    }
}
