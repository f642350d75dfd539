/*
 * Shows three skin choices, white, black and custom, preselected from the saved background picture
 * or else the stored light flag. Picking white or black writes the flag, resets and applies the
 * theme colour, then relaunches this screen in a cleared task without animation. Custom opens
 * CustomSkinActivity for a result, and an OK result triggers the same relaunch. Back and the
 * toolbar arrow open MainActivity and finish.
 */
package welrerio.smartapp.setting.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.BaseActivity;
import app.databinding.SkinPickerLayoutBinding;

import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.base.customview.SquareRadioButton;
import welrerio.smartapp.main.MainActivity;
import app.server.common.AppHelper;

public class SkinSettingActivity extends BaseActivity {

    @BindView(ViewIds.toolbar) public Toolbar toolbar;
    @BindView(ViewIds.iv_background) public ImageView ivBackground;
    @BindView(ViewIds.rg) public RadioGroup rg;
    @BindView(ViewIds.rb_white) public SquareRadioButton rbWhite;
    @BindView(ViewIds.rb_black) public SquareRadioButton rbBlack;
    @BindView(ViewIds.rb_custom) public SquareRadioButton rbCustom;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinPickerLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_skin_setting);
        binding.setLifecycleOwner(this);
        binding.setSkinViewModel(themeStore);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("我的皮肤");
        toolbar.setNavigationOnClickListener(v -> {
            startActivity(new Intent(SkinSettingActivity.this, MainActivity.class));
            finish();
        });
        // An empty key skips loading. A stored key selects Custom only if its PNG actually loads
        // from the app's external Pictures folder; otherwise the light flag, true by default,
        // picks White or Black.
        String bgMd5 = AppHelper.getStringPref("BACKGROUND_MD5", "");
        Bitmap bitmap = TextUtils.isEmpty(bgMd5) ? null : AppHelper.loadPngBitmap(bgMd5, getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        if (bitmap != null)
            rbCustom.setChecked(true);
        else if (AppHelper.getBoolean("skinIsLight", true))
            rbWhite.setChecked(true);
        else
            rbBlack.setChecked(true);
        // Attached after the initial check, so the start-up selection does not cause a restart.
        rg.setOnCheckedChangeListener(this::onSkinChecked);
        // Reuses CustomSkinActivity.REQUEST_CAMERA as the request code, which onActivityResult
        // matches. Checking Custom through the group matches no case in onSkinChecked, so only
        // this click acts.
        rbCustom.setOnClickListener(v -> startActivityForResult(new Intent(this, CustomSkinActivity.class), CustomSkinActivity.REQUEST_CAMERA));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(SkinSettingActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CustomSkinActivity returns RESULT_OK only when the light or dark choice changed, so only
        // then is the screen rebuilt.
        if (requestCode == CustomSkinActivity.REQUEST_CAMERA && resultCode == RESULT_OK) {
            //重启自身
            finish();
            Intent refresh = getIntent();
            // CLEAR_TASK with NEW_TASK empties the task before the relaunch, so activities below
            // this one go too; overridePendingTransition(0, 0) hides the switch.
            refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(refresh);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * White and black differ only in the flag written. Both reset the theme colour to
     * default_skin_color, apply it and restart this screen the same way.
     */
    public void onSkinChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case ViewIds.rb_white:
                AppHelper.putBoolean("skinIsLight", true);
                //白色皮肤无需处理背景
                themeStore.themeColor.setColor(getResources().getColor(R.color.default_skin_color));
                themeStore.applyTheme();
                //重启自身
                finish();
                Intent refresh = getIntent();
                refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(refresh);
                overridePendingTransition(0, 0);
                break;
            case ViewIds.rb_black:
                //黑色皮肤无需处理背景
                AppHelper.putBoolean("skinIsLight", false);
                themeStore.themeColor.setColor(getResources().getColor(R.color.default_skin_color));
                themeStore.applyTheme();
                //重启自身
                finish();
                Intent refresh2 = getIntent();
                refresh2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(refresh2);
                overridePendingTransition(0, 0);
                break;
        }
    }
}
