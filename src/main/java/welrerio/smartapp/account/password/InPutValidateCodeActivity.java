/*
 * Lets the user enter a verification code and passes the result on to the password screen. The
 * view model is built from the launching intent and the request and check use cases. It supplies
 * the hint text, the resend button's enabled state and label, and a validate result. When that
 * result fires and the intent has an action, this screen opens the password screen with the same
 * action, the typed code and the view model's user name, then finishes. With no action, it shows a
 * failure dialog and finishes once the dialog is answered.
 */
package welrerio.smartapp.account.password;

import android.content.Intent;
import app.core.ViewIds;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.base.BaseActivity;
import app.account.verifycode.CheckVerifyCodeUseCase;
import app.account.verifycode.RequestVerifyCodeUseCase;
import app.ui.image.OneShotObserver;

import welrerio.smartapp.R;
import welrerio.smartapp.account.view.VerifyCodeView;

public class InPutValidateCodeActivity extends BaseActivity {
  @BindView(ViewIds.verify_code_view)
  public VerifyCodeView verifyCodeView;
  @BindView(ViewIds.button2)
  public Button button2;
  @BindView(ViewIds.tipText)
  public TextView tipText;
  @BindView(ViewIds.toolbar)
  public Toolbar toolbar;
  public InPutValidateCodeViewModel viewModel;
  public Unbinder unbinder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_in_put_validate_code);
    unbinder = ButterKnife.bind(this);
    Intent intent = getIntent();
    viewModel = getViewModelWithFactory(InPutValidateCodeViewModel.class, new InPutValidateCodeViewModel.ViewModelFactory(intent, RequestVerifyCodeUseCase.getInstance(), CheckVerifyCodeUseCase.getInstance()), true);
    toolbar.setNavigationOnClickListener(v -> onBackPressed());
    button2.setOnClickListener(v -> viewModel.resendVerifyCode());
    viewModel.getHintText().observe(this, tipText::setText);
    // The resend button is enabled and disabled only through this observed value, and its label
    // comes from getResendText.
    viewModel.getCanResend().observe(this, enable -> {
      button2.setEnabled(enable);
    });
    viewModel.getResendText().observe(this, button2::setText);
    viewModel.getValidateResult().observe(this, new OneShotObserver<>(unit -> {
      // An intent with a null or empty action cannot be routed to a password flow, so the screen
      // reports failure instead.
      if (TextUtils.isEmpty(getIntent().getAction())) {
        showOkDialog("", getString(R.string.toast_system_failde), result -> {
          finish();
        });
      } else {


        Intent passwordIntent = new Intent(InPutValidateCodeActivity.this, InputPassWordActivity.class);
        passwordIntent.setAction(getIntent().getAction());
        // The code is read from the view when the result arrives, not from the view model.
        passwordIntent.putExtra("code", verifyCodeView.getEditContent());
        passwordIntent.putExtra(InputPassWordActivity.extraUserName, viewModel.getUserName());
        // Only the register flow forwards serverCode from the incoming intent, so the
        // forget-password flow never carries that extra onward.
        if (InputPassWordActivity.actionRegister.equals(getIntent().getAction())) {
          passwordIntent.putExtra("serverCode", getIntent().getStringExtra("serverCode"));
        }
        startActivity(passwordIntent);
        finish();
      }
    }));
    verifyCodeView.setInputCompleteListener(new CodeInputListener(this));
  }

  /**
   * Lets the code view's text watcher reach this screen once six digits are typed.
   */
  public static class CodeInputListener implements VerifyCodeView.InputCompleteListener {
    /**
     * Keeps a reference to the activity that created this listener.
     */
    public final InPutValidateCodeActivity outerActivity;

    public CodeInputListener(InPutValidateCodeActivity outerActivity) {
      this.outerActivity = outerActivity;
    }
  }

  @Override
  public void onDestroy() {
    // Releases the view fields bound in onCreate before the activity itself is torn down.
    unbinder.unbind();
    super.onDestroy();
  }
}
