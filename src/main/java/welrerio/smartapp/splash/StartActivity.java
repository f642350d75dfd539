/*
 * Runs the splash screen: it sets up a full-screen window, builds SplashViewModel from two shared
 * use-case instances and starts it, then waits for the model's results. On API 23 it first
 * requires the write-settings permission, looping through the system settings screen until it is
 * granted or the user quits. Update info from the model may show a forced or optional update
 * dialog, and the destination decides between the main screen and the login or register screen,
 * after which the splash finishes.
 */
package welrerio.smartapp.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.base.LocationPermissionActivity;
import app.data.AppPrefs;
import app.data.AppUtils;
import app.ui.image.OneShotObserver;
import app.update.AppUpdateInfo;
import app.update.CheckUpdateUseCase;
import app.update.LoginStatusQuery;

import androidx.appcompat.app.AlertDialog;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;
import welrerio.smartapp.account.GoToLoginOrRegisterActivity;
import welrerio.smartapp.domain.splash.UpdateStatus;
import welrerio.smartapp.main.MainActivity;

public class StartActivity extends LocationPermissionActivity {

    public SplashViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = this.getWindow();

            //让应用主题内容占用刘海屏空间
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        }

        // Hides the status and navigation bars in sticky immersive mode, so a swipe reveals them
        // only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        ((TextView) findViewById(R.id.build_name)).setText("1.0.10(build 35)");

        // Lazily create the shared use-case instances
        Class<CheckUpdateUseCase> lockClass = CheckUpdateUseCase.class;
        // Double-checked locking; both singletons are guarded by the same lock, the
        // CheckUpdateUseCase class object.
        if (CheckUpdateUseCase.instance == null) {
            synchronized (lockClass) {
                if (CheckUpdateUseCase.instance == null) {
                    CheckUpdateUseCase.instance = new CheckUpdateUseCase();
                }
            }
        }
        CheckUpdateUseCase checkUpdateUseCase = CheckUpdateUseCase.instance;
        if (LoginStatusQuery.instance == null) {
            synchronized (lockClass) {
                if (LoginStatusQuery.instance == null) {
                    LoginStatusQuery.instance = new LoginStatusQuery();
                }
            }
        }
        LoginStatusQuery loginStatusQuery = LoginStatusQuery.instance;
        SplashViewModel.Factory factory = new SplashViewModel.Factory(checkUpdateUseCase, loginStatusQuery);
        viewModel = (SplashViewModel) getViewModelWithFactory(SplashViewModel.class, factory,true);


        // Settings.System.canWrite exists from API 23; only that exact level is gated, and every
        // other level calls init at once.
        if (Build.VERSION.SDK_INT == 23 && !Settings.System.canWrite(this)) {
            requestWriteSettingsPermission();
        } else {
            viewModel.init();
        }

        // Any key other than MAIN_ACTIVITY opens the login or register screen; finishing
        // afterwards takes the splash off the back stack.
        viewModel.getDestination().observe(this, new OneShotObserver<>(key -> {
            if (key == LaunchDestination.MAIN_ACTIVITY) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, GoToLoginOrRegisterActivity.class));
            }
            StartActivity.this.finish();
        }));
        viewModel.getUpdateInfo().observe(this, this::onUpdateStatus);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the request code used by requestWriteSettingsPermission; on grant the app is
        // initialised before init, otherwise the dialog is shown again.
        if (requestCode == 100) {
            if (Settings.System.canWrite(this)) {
                AppUtils.initApp(WelrerioApp.instance);
                viewModel.init();
            } else {
                requestWriteSettingsPermission();
            }
        }
    }

    public void onUpdateStatus(AppUpdateInfo info) {
        String url = info.getUpdateUrl();
        String content = info.getContent();
        String title = getString(R.string.str_update_app_title, info.getNewVersion());

        // A null or empty content falls back to the title, so the dialog always has a message.
        if (TextUtils.isEmpty(content)) {
            content = title;
        }
        UpdateStatus status = info.getState();

        // A forced update offers only download, which opens the url and ends the activity, so this
        // path never reaches goNextPage.
        if (status == UpdateStatus.ForceUpdate) {
            showMessageDialog(title, content, getString(R.string.zg_app_download), false, result -> {
                openUrl(url);
                finish();
            });
        } else if (status == UpdateStatus.TipsUpdate) {
            showYesNoDialog(title, content, getString(R.string.zg_app_download), getString(R.string.str_cancel), result -> {
                if (result) {
                    openUrl(url);
                    finish();
                } else {
                    viewModel.goNextPage();
                }
            });
        } else if(status == UpdateStatus.SilenceTips) {
            // SilenceTips shows nothing now; it records NEED_UPDATE in preferences and proceeds
            // like the remaining states.
            AppPrefs.instance.putBoolean("NEED_UPDATE", true);
            viewModel.goNextPage();
        } else {
            viewModel.goNextPage();
        }
    }

    public final void requestWriteSettingsPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_apply);
        builder.setMessage(R.string.str_request_ws_msg);
        // not cancelable
        builder.setCancelable(false);
        // The negative slot holds the go-to-settings action and the positive slot a cancel label
        // that ends the activity; the dialog cannot be dismissed any other way.
        builder.setNegativeButton(R.string.str_btn_goto_set_permission, (dialog, which) -> {
            Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            startActivityForResult(settingsIntent, 100);
        });
        builder.setPositiveButton(android.R.string.cancel, (dialog, which) -> finish()).show();
    }
}
