/*
 * Takes a new password and its confirmation and finishes either the register flow or the
 * forget-password flow. Both entries go to the view model, which is built from the launching
 * intent and the register, forget-password and user-fetch use cases. A success event clears the
 * other tracked activities and opens the main screen. A failure event sends the user to login with
 * the stored user name. When login returns RESULT_OK under request code 623, the same go-home
 * steps run.
 */
package welrerio.smartapp.account.password;

import android.content.Intent;
import app.core.ViewIds;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.BaseActivity;
import app.data.ActivityStack;
import app.ui.image.OneShotObserver;
import app.account.register.UserRegisterUseCase;
import password.ForgetPasswordUseCase;
import user.UserFetchUseCase;

import kotlin.Unit;

import welrerio.smartapp.R;
import welrerio.smartapp.account.login.LoginActivity2;
import welrerio.smartapp.core.user.UserRepository;
import welrerio.smartapp.main.MainActivity;

public class InputPassWordActivity extends BaseActivity {
  /**
   * These keys are public and static, and other screens in this package use them to set the intent
   * action and the user-name extra that reach this screen.
   */
  public static String extraUserName = "ARG_USER_NAME";
  public static String actionForgetPassword = "ACTION_FORGET_PASSWORD";
  public static String actionRegister = "ACTION_REGISTER";
  @BindView(ViewIds.password1)
  public EditText editText3;
  @BindView(ViewIds.password12)
  public EditText editText4;
  @BindView(ViewIds.button3)
  public Button button3;
  @BindView(ViewIds.toolbar)
  public Toolbar toolbar;
  @BindView(ViewIds.cb_new_password)
  public CheckBox cbNewPassword;
  @BindView(ViewIds.cb_confirm_password)
  public CheckBox cbConfirmPassword;
  public InputPassWordViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_pass_word);
    ButterKnife.bind(this);
    // Unlike the earlier screens, the toolbar's back arrow finishes this activity directly instead
    // of calling onBackPressed.
    toolbar.setNavigationOnClickListener(v -> finish());
    Intent intent = getIntent();
    viewModel = getViewModelWithFactory(InputPassWordViewModel.class, new InputPassWordViewModel.ViewModelFactory(intent, UserRegisterUseCase.getInstance(), ForgetPasswordUseCase.getInstance(), UserFetchUseCase.getInstance(UserRepository.INSTANCE)), true);
    button3.setOnClickListener(v -> viewModel.inputPasswordFinish(editText3.getText().toString(), editText4.getText().toString()));
    viewModel.getFailureEvent().observe(this, new OneShotObserver<>(unit -> {
      Intent loginIntent = new Intent(InputPassWordActivity.this, LoginActivity2.class);
      // The login screen receives the name under the key user_id, read from the extra that the
      // code-entry screen put in.
      loginIntent.putExtra("user_id", getIntent().getStringExtra(InputPassWordActivity.extraUserName));
      // 623 must match the request code that onActivityResult checks.
      startActivityForResult(loginIntent, 623);
    }));

    viewModel.getSuccessEvent().observe(this, new OneShotObserver<>(this::goHome));


    // Checked shows the password in plain text; unchecked masks it again
    cbNewPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // The two branches differ only in whether TYPE_CLASS_TEXT is added to the password variation
      // flag.
      editText3.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    });
    cbConfirmPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
      editText4.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    });
  }

  /**
   * Takes a Unit so it can serve directly as the success observer's callback. finishOthers runs
   * before the main screen starts, so only this activity and the new one remain afterwards.
   */
  public void goHome(Unit unit) {
    ActivityStack.INSTANCE.finishOthers(InputPassWordActivity.class);
    MainActivity.start(this, "ACTION_LOAD_HOME_BY_COULD");
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result, such as the user cancelling login, leaves this screen open so the password
    // can be tried again.
    if (requestCode == 623 && resultCode == RESULT_OK) {
      ActivityStack.INSTANCE.finishOthers(InputPassWordActivity.class);
      MainActivity.start(this, "ACTION_LOAD_HOME_BY_COULD");
      finish();
    }
  }
}
