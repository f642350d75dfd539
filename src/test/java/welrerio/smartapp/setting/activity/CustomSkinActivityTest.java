package welrerio.smartapp.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.ThemeStore;
import app.core.ViewIds;
import app.server.common.AppHelper;
import welrerio.smartapp.R;

/** Issue 18, job CustomSkinActivity (+ PreviewFragment, app/setting/listener): a picture picked, cropped, kept and applied. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomSkinActivityTest {
    CustomSkinActivity screen;
    Uri picture;

    @Before
    public void openScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's picture: 400 x 300, blue.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = Uri.fromFile(file);
        screen = Robolectric.buildActivity(CustomSkinActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Error paths: the gallery gives no picture, the crop fails. Neither starts a crop nor changes the preview. */
    @Test
    public void noPictureOrFailedCropLeavesPreview() {
        Object before = screen.previewFragment.sourceBitmap;
        CustomSkinActivity.openPicker(screen);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.startCrop(Uri.fromFile(new File(screen.getFilesDir(), "missing.png")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(UCrop.RESULT_ERROR, shadowOf(cropper).getResultCode());
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals("Unknown", ShadowToast.getTextOfLatestToast());
        assertEquals(before, screen.previewFragment.sourceBitmap);
    }
}
