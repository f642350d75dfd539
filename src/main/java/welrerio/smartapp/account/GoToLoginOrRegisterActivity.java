/*
 * Entry screen offering login, registration or a temporary account. Login is launched for a result
 * under request code 789. A successful result opens MainActivity with ACTION_LOAD_HOME_BY_COULD
 * and closes this screen. Registration and the temporary option start their screens without
 * reporting back here.
 */
package welrerio.smartapp.account;

import android.app.Activity;
import app.core.ViewIds;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.BaseActivity;

import welrerio.smartapp.R;
import welrerio.smartapp.account.login.LoginActivity2;
import welrerio.smartapp.account.login.TemporaryLoginActivity;
import welrerio.smartapp.account.register.RegisterActivity2;
import welrerio.smartapp.main.MainActivity;

public class GoToLoginOrRegisterActivity extends BaseActivity {

    @BindView(ViewIds.login_button)
    public TextView loginButton;
    @BindView(ViewIds.register_button)
    public Button registerButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave this screen open.
        if (requestCode == 789) {
            if (resultCode == Activity.RESULT_OK) {
                MainActivity.start(this, "ACTION_LOAD_HOME_BY_COULD");
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_login_or_register);
        // Binding must come before the listeners below, since loginButton and registerButton are
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        loginButton.setOnClickListener((view) -> {
            startActivityForResult(new Intent(this, LoginActivity2.class), 789);
        });
        registerButton.setOnClickListener((view) -> {
            startActivity(new Intent(this, RegisterActivity2.class));
        });
        // This view is not a bound field, so it is looked up directly.
        View createTemporary = findViewById(R.id.create_temporary_btn);
        createTemporary.setOnClickListener((View view) -> {
            openActivity(TemporaryLoginActivity.class);
        });
    }
}
