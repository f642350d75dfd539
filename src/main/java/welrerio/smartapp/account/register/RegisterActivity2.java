/*
 * Runs the first registration screen: the user enters an e-mail address and picks a server region,
 * and a RegisterViewModel asks the cloud for a verify code. The chosen region lives in the view
 * model's register server LiveData, set from SelectServerActivity's result. Once the code-sent
 * event fires, InPutValidateCodeActivity opens with the register action, the address and the
 * region's code.
 */
package welrerio.smartapp.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.account.server.ServerListUseCase;
import app.account.verifycode.RequestVerifyCodeUseCase;
import app.base.BaseActivity;
import app.core.ViewIds;
import app.ui.image.OneShotObserver;

import welrerio.smartapp.R;
import welrerio.smartapp.account.password.InPutValidateCodeActivity;
import welrerio.smartapp.account.password.InputPassWordActivity;
import welrerio.smarthomekit.user.sdk.bean.Server;

/**
 * Registration, first step: the e-mail address and the server region; once the cloud has sent the
 * verify code, the code screen takes over with the register action.
 */
public class RegisterActivity2 extends BaseActivity {

    public RegisterViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        ((Toolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(view -> onBackPressed());

        // Creates the shared ServerListUseCase on first use and reuses it afterwards.
        if (ServerListUseCase.instance == null) {
            ServerListUseCase.instance = new ServerListUseCase();
        }
        viewModel = getViewModelWithFactory(RegisterViewModel.class,
                new RegisterViewModel.ViewModelFactory(ServerListUseCase.instance, RequestVerifyCodeUseCase.getInstance()), true);

        EditText accountEt = findViewById(ViewIds.a_user_register_etEmail);
        TextView serverName = findViewById(ViewIds.server_name);
        TextView errorMessage = findViewById(ViewIds.error_message);
        // A null server shows an empty name.
        viewModel.getRegisterServer().observe(this, server -> serverName.setText(server == null ? "" : server.getServerName()));
        // Request code 1 is the one onActivityResult matches.
        serverName.setOnClickListener(view -> startActivityForResult(new Intent(this, SelectServerActivity.class), 1));
        viewModel.getErrorMessage().observe(this, errorMessage::setText);
        ((Button) findViewById(ViewIds.btn_next)).setOnClickListener(view ->
                viewModel.getRegisterVerificationCode(accountEt.getText().toString().trim()));
        // The address is read from the field again when the event fires, trimmed as it was when
        // the code was requested.
        viewModel.getCodeSentEvent().observe(this, new OneShotObserver<>(unit -> {
            Intent intent = new Intent(this, InPutValidateCodeActivity.class);
            intent.setAction(InputPassWordActivity.actionRegister);
            intent.putExtra(InputPassWordActivity.extraUserName, accountEt.getText().toString().trim());
            // Passes the chosen region's code under "serverCode" to the next screens.
            intent.putExtra("serverCode", viewModel.getRegisterServer().getValue().getCode());
            startActivity(intent);
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a region returned with RESULT_OK under SelectServerActivity's "server" extra
        // replaces the current one; a back press leaves it as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            viewModel.getRegisterServer().setValue((Server) data.getSerializableExtra("server"));
        }
    }
}
