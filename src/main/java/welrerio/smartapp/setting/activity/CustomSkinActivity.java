/*
 * Lets the user build a custom skin: a cropped background picture, a hue slider, a preview slider,
 * a blur value and a light or dark choice, all shown live in a PreviewFragment. A picture comes
 * from showPhotoPicker or openCamera, each gated by a permission, or from openPicker.
 * onActivityResult then sends it to startCrop, and the crop result comes back to onActivityResult,
 * which decodes cropFile into setPreviewBitmap. cameraFile, cameraUri and cropFile carry state
 * between these steps. Saving writes everything through themeStore and sets RESULT_OK only when
 * the light or dark choice changed.
 */
package welrerio.smartapp.setting.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.base.BaseActivity;
import app.databinding.ColorSettingBinding;
import app.setting.listener.PhotoPickListener;
import app.setting.listener.SkinColorListener;
import app.setting.listener.SkinPreviewListener;
import app.data.AppUtils;
import app.server.common.AppHelper;
import wifi.util.ColorUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;
import welrerio.smartapp.base.customview.customseekbar.KBubbleSeekBar;
import welrerio.smartapp.setting.fragment.GetPhotoBottomSheetFragment;
import welrerio.smartapp.setting.fragment.PreviewFragment;
import welrerio.smarthomekit.http.BaseObservable;

public class CustomSkinActivity extends BaseActivity implements KBubbleSeekBar.OnProgressChangedListener {

    @BindView(ViewIds.toolbar) public Toolbar toolbar;
    @BindView(ViewIds.jianbian_sb) public SeekBar jianbianSb;
    @BindView(ViewIds.rg) public RadioGroup rg;
    public File cameraFile;
    public Uri cameraUri;
    public PreviewFragment previewFragment;
    public ColorSettingBinding binding;

    @OnClick(ViewIds.btn_change_back)
    public void changeBack(View view) {
        showPhotoPicker();
    }

    /**
     * On API 23 and above, a missing storage grant only triggers a request and returns; after a
     * grant, onRequestPermissionsResult calls this method again, which then shows the picker
     * sheet.
     */
    @TargetApi(23)
    public final void showPhotoPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_READ);
                return;
            }
        }
        GetPhotoBottomSheetFragment photoFragment = new GetPhotoBottomSheetFragment();
        photoFragment.show(getSupportFragmentManager(), GetPhotoBottomSheetFragment.class.getSimpleName());
        photoFragment.host = new PhotoPickListener(this, photoFragment);
    }

    public boolean isSaving = false;

    /**
     * Colour built by saveSkin from the hue slider, overwritten on each save.
     */
    public int hue;

    private static final int PERMISSION_CAMERA = 111;
    private static final int PERMISSION_READ = 1;
    /**
     * Uses the same permission pattern as showPhotoPicker. The photo goes to a file at the root of
     * external storage named by the current time in milliseconds, and its Uri is kept in cameraUri
     * because the capture result is read from it, not from the returned intent.
     */
    @TargetApi(23)
    public void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = { Manifest.permission.CAMERA };
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_CAMERA);
                return;
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraUri = Uri.fromFile(cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            /**
             * 7.0 调用系统相机拍照不再允许使用 file Uri，改为通过 MediaStore 获取 content Uri
             */
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
            // Registering the file path with MediaStore gives the content Uri that the camera app
            // writes to on API 24 and above.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * REQUEST_CAMERA also serves as the request code SkinSettingActivity uses when it launches
     * this activity.
     */
    public static final int REQUEST_CAMERA = 11;
    public static final int REQUEST_GALLERY = 12;
    private static final int REQUEST_CROP = 69;

    /**
     * The picked image comes back to onActivityResult under REQUEST_GALLERY.
     */
    public static void openPicker(CustomSkinActivity activity) {
        // 图库选择支持
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Routes each result by request code: camera and gallery images both go to startCrop, and a
     * crop result is decoded from cropFile. The RESULT_ERROR branch tests only the result code, so
     * a crop error reaches it.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            startCrop(cameraUri);
        }
        else if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            Uri uri = null;
            if (data.getData() == null) {
                return;
            }
            uri = data.getData();
            if (uri == null) {
                return;
            }
            startCrop(uri);
        }
        else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // UCrop wrote to cropFile, so the picture is read from that file and not from the
            // returned intent.
            Uri imageUri = Uri.fromFile(cropFile);
            Bitmap bitmap = null;
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If decoding fails, the method returns before the camera and crop files are deleted.
            if (bitmap == null) {
                return;
            }
            setPreviewBitmap(bitmap);
            // The decoded Bitmap is now held by the preview, so the files on disk are no longer
            // needed.
            if (cameraFile != null) cameraFile.delete(); //裁剪后把拍的图片删掉
            if (cropFile != null) cropFile.delete();
        }
        else if (resultCode == UCrop.RESULT_ERROR) {
            AppUtils.showToast("Unknown");
        }
    }

    public static void applyBitmap(CustomSkinActivity activity, Bitmap bitmap) {
        activity.setPreviewBitmap(bitmap);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data-binding layout is set before ButterKnife.bind, which finds the @BindView fields
        // in that content view.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_custom_skin);
        binding.setLifecycleOwner(this);
        binding.setViewModel(themeStore);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("skin");
        // Takes the toolbar's first child as its title TextView, then stretches it to full width
        // and centres it.
        final TextView title = (TextView) toolbar.getChildAt(0);
        title.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Start values come from themeStore's current background and theme colour and from the
        // stored skinIsLight flag.
        Bitmap bitmap = themeStore.backgroundBitmap.getValue();
        float[] hsv = new float[3];
        Color.colorToHSV(themeStore.themeColor.getValue(), hsv);
        // The slider holds the hue inverted, as the colour listener and the save read it back.
        jianbianSb.setProgress(359 - (int) hsv[0]);
        previewFragment = new PreviewFragment(bitmap, themeStore.themeColor.getValue(), AppHelper.getBoolean("skinIsLight", true));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace() removes any fragment already in R.id.fl before the preview is added under tag
        // TAG_MAIN.
        transaction.replace(R.id.fl, previewFragment, "TAG_MAIN");
        transaction.commit();
        // Listeners are attached only after the start progress and radio values are set, so those
        // values do not fire them.
        jianbianSb.setOnSeekBarChangeListener(new SkinColorListener(this));
        binding.seekBar.setOnSeekBarChangeListener(new SkinPreviewListener(this));
        binding.bubbleSeekBar.setOnProgressChangedListener(this);
        if (AppHelper.getBoolean("skinIsLight", true)) binding.radioButton1.setChecked(true);
        else binding.radioButton2.setChecked(true);
        // Switching the radio only restyles the preview; the stored flag changes on save.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case ViewIds.rb1: previewFragment.applyLightTheme(); break;
                case ViewIds.rb2: previewFragment.applyDarkTheme(); break;
            }
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.custom_skin_save, menu);
        return true;
    }

    /**
     * Save shows progress and runs saveSkin inside an Observable passed through
     * BaseObservable.observe. On the emitted true, the progress is dismissed and a dialog is shown
     * whose confirmation finishes the activity. The super result is returned for every item, save
     * included.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            showProgress("saving");
            BaseObservable.observe(Observable.create(this::saveSkin)).subscribe(result -> {
                        dismissProgress();
                        showOkDialog("", getString(R.string.str_set_up), dialog -> {
                            finish();
                });
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes in order: the bitmap picked at the preview slider's position together with the source
     * bitmap, then the blur value, the hue colour and the light flag. setResult(RESULT_OK) happens
     * only when the light choice differs from the stored one, and that result is what makes
     * SkinSettingActivity restart. It emits true and never calls onComplete.
     */
    public void saveSkin(ObservableEmitter emitter) {
        themeStore.saveBackground(previewFragment.pickBitmap(binding.seekBar.getProgress()), previewFragment.sourceBitmap);
        themeStore.saveBlur(binding.bubbleSeekBar.getProgress());
        // Undoes the inversion set in onCreate: hue 120 was shown as progress 239, and 359 - 239
        // gives 120 again; saturation and value are passed as 1.
        hue = ColorUtils.HSVToColor(359 - jianbianSb.getProgress(), 1, 1);
        themeStore.saveColor(hue);
        if (binding.radioButton1.isChecked() != AppHelper.getBoolean("skinIsLight", true)) {
            AppHelper.putBoolean("skinIsLight", binding.radioButton1.isChecked());
            setResult(RESULT_OK);
        }
        emitter.onNext(true);
    }

    /**
     * A grant retries the original action. On a denial, the settings dialog appears only when
     * shouldShowRequestPermissionRationale is false, which after a denial means the system will
     * not prompt again; otherwise nothing happens.
     */
    @TargetApi(23)
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    showYesNoDialog(getString(R.string.permission_apply), "该功能需要照相权限，是否打开应用设置授权？", null, null, this::openCameraSettings);
                }
            }
        } else if (requestCode == PERMISSION_READ) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPhotoPicker();
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showYesNoDialog(getString(R.string.permission_apply), "该功能需要存储权限，是否打开应用设置授权？", null, null, this::openStorageSettings);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Receives the dialog's answer; true opens this app's system details page, built from
     * "package:" plus the package name, where the permission can be granted by hand.
     */
    public void openCameraSettings(boolean b) {
        if (b) {
            Uri uri = Uri.parse(new StringBuilder("package:").append(WelrerioApp.instance.packageName).toString());
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        }
    }

    /**
     * Does the same as openCameraSettings, for the storage prompt.
     */
    public void openStorageSettings(boolean b) {
        if (b) {
            Uri uri = Uri.parse(new StringBuilder("package:").append(WelrerioApp.instance.packageName).toString());
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        }
    }

    /**
     * Every new picture resets the preview slider to 0 and the blur bar to its maximum. This
     * writes to the fragment's ivBackground, so the fragment's view must already exist.
     */
    public final void setPreviewBitmap(Bitmap bitmap) {
        previewFragment.sourceBitmap = bitmap;
        previewFragment.ivBackground.setImageBitmap(bitmap);
        binding.seekBar.setProgress(0);
        binding.bubbleSeekBar.setProgress(binding.bubbleSeekBar.getMax());
    }

    /**
     * Created once and reused, so every crop overwrites the same scene.png in the cache directory.
     */
    public File cropFile;

    /**
     * Fills UCrop's extras by hand: input and output Uris, a 525:510 aspect ratio, compression
     * quality 100 and a result capped at 720 by 1280 pixels. It then starts UCropActivity under
     * REQUEST_CROP.
     */
    public final void startCrop(@NonNull Uri source) {
        if (cropFile == null) cropFile = new File(getCacheDir(), "scene.png");
        Uri destination = Uri.fromFile(cropFile);
        final Bundle options = new Bundle();
        options.putInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 100);
        Intent intent = new Intent();
        final Bundle mCropConfigBundle = new Bundle();
        mCropConfigBundle.putParcelable(UCrop.EXTRA_INPUT_URI, source);
        mCropConfigBundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destination);
        mCropConfigBundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 525);
        mCropConfigBundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 510);
        mCropConfigBundle.putAll(options);
        mCropConfigBundle.putInt(UCrop.EXTRA_MAX_SIZE_X, 720);
        mCropConfigBundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, 1280);
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(mCropConfigBundle);
        startActivityForResult(intent, REQUEST_CROP);
    }

}
