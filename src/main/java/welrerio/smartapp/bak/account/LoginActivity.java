/*
 * Collects an account name and password, shows view-model messages as toasts, and finishes with a
 * token result once userData emits one. onCreate sets up the view model, attaches a toast observer
 * to its tokenData, and stores a Factory in loginModel. Each button click then reads both fields,
 * reports empty input through tokenData and re-registers the token observer on userData.
 */
package welrerio.smartapp.bak.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.BaseActivity;
import app.core.ViewIds;
import app.model.holder.InstanceHolder;
import app.model.parcel.ParcelableText;
import app.viewmodel.account.AccountViewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import welrerio.smartapp.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(ViewIds.et_pwd)
    public EditText et_password;
    @BindView(ViewIds.et_account)
    public EditText et_account;
    @BindView(ViewIds.btn_login)
    public Button bt_login;
    /**
     * Set in onCreate and read by onClick to reach the shared view model, so a click before
     * onCreate would find it null.
     */
    public AccountViewModel.Factory loginModel;
    /**
     * Observer added by the latest click, kept so the next click can remove it.
     */
    private Observer<ParcelableText> lastTokenObserver;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, since the views it looks up come from that layout.
        ButterKnife.bind(this);
        AccountViewModel viewModel=new AccountViewModel(this);
        Observer<String> messageObserver = s->{
            Toast.makeText(context,s,Toast.LENGTH_SHORT).show();
        };
        // Creates tokenData when the view model left it null, so the observe call below never
        // dereferences null.
        if (viewModel.tokenData == null) {
            viewModel.tokenData = new MutableLiveData<>();
        }
        // Every message is shown as a toast with the message text s.
        viewModel.tokenData.observe(viewModel.lifecycleOwner, messageObserver);
        loginModel=new AccountViewModel.Factory(viewModel);
        bt_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AccountViewModel.Factory model = loginModel;
        String account=et_account.getText().toString();
        String pwd=et_password.getText().toString();
        Observer<ParcelableText> tokenObserver = token->{
            //登录成功
            Intent intent=new Intent();
            // The caller reads the result through the token extra together with RESULT_OK.
            intent.putExtra("token",token);
            this.setResult(RESULT_OK,intent);
            this.finish();
        };
        AccountViewModel viewModel = model.viewModel;
        // This fires when either field is empty.
        if (account.isEmpty() || pwd.isEmpty()) {
            // The message reaches the toast observer from onCreate; the method does not return
            // here, so the token observer is still registered.
            viewModel.tokenData.setValue("is null");
        }
        if (viewModel.userData == null) {
            viewModel.userData = new MutableLiveData<>();
        }
        // Each click replaces the previous token observer, so only one is registered at a time.
        if (lastTokenObserver != null) {
            viewModel.userData.removeObserver(lastTokenObserver);
        }
        lastTokenObserver = tokenObserver;
        viewModel.userData.observe(viewModel.lifecycleOwner, tokenObserver);
        // 确保单例已创建
        if (InstanceHolder.instance == null) {
            // The second null test inside the lock stops two threads from each creating an
            // instance.
            synchronized (InstanceHolder.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new InstanceHolder();
                }
            }
        }
    }
}
