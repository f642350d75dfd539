/*
 * Drives CustomSkinActivity under Robolectric with native graphics, so bitmaps keep real pixels
 * and sizes. Before each test, a 400 x 300 blue PNG is written to the app's files folder and a
 * fresh screen is built. The gallery and crop steps are played by hand. The test reads each
 * recorded intent, answers the gallery with the picture's Uri, builds UCropActivity from the crop
 * intent and feeds its result back with receiveResult. It then checks the crop size, the preview,
 * the kept file named by the BACKGROUND_MD5 preference, and the ThemeStore values after a
 * confirmed save. Other tests cover a missing pick or a failed crop, recreation of the screen, and
 * the theme radios.
 */
package welrerio.smartapp.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.tap;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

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
import welrerio.smartapp.setting.fragment.GetPhotoBottomSheetFragment;

/** CustomSkinActivity (+ PreviewFragment, app/setting/listener): a picture picked, cropped, kept and applied. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomSkinActivityTest {
    /**
     * A new screen for each test, built after the picture file exists.
     */
    CustomSkinActivity screen;
    /**
     * A file Uri of the blue picture, given back as the gallery's pick.
     */
    Uri picture;

    @Before
    public void openScreen() throws Exception {
        // Granted before the activity is built, so the screen starts with the permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's picture: 400 x 300, blue.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        // PNG is lossless and ignores the quality argument, so every pixel reads back as exactly
        // Color.BLUE.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = Uri.fromFile(file);
        screen = Robolectric.buildActivity(CustomSkinActivity.class).setup().get();
        // Runs the main-looper tasks posted while the activity was set up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * "change background" opens the sheet, "choose photo" the gallery; the picked picture
     * goes through the crop, shows in the preview, and Save keeps it (file + BACKGROUND_MD5) and
     * applies it to the shared ThemeStore and to the next start's ThemeStore, with the skin's colour
     * as it was.
     */
    @Test
    public void pickedPictureIsCroppedKeptAndApplied() throws Exception {
        tap(screen.findViewById(ViewIds.btn_change_back));
        // Lets the sheet's fragment transaction commit, so findFragmentByTag can return it.
        shadowOf(Looper.getMainLooper()).idle();
        GetPhotoBottomSheetFragment sheet = (GetPhotoBottomSheetFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(GetPhotoBottomSheetFragment.class.getSimpleName());
        tap(sheet.getDialog().findViewById(ViewIds.choose_photo));
        shadowOf(Looper.getMainLooper()).idle();

        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with the picture's Uri, which makes the screen start the crop next.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // The crop's result is read right after setup, so the test depends on UCropActivity having
        // set it by then.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // Hands the cropper's result code and intent back to the screen as the answer to the crop
        // request.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // 400 x 300 cut to the 525:510 frame: 309 x 300, and the preview shows it.
        Bitmap cropped = screen.previewFragment.sourceBitmap;
        // With the height kept at 300, width = 300 × 525 / 510 ≈ 308.8, rounded to 309.
        assertEquals(309, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // The point (150, 150) lies inside the 309 x 300 crop.
        assertEquals(Color.BLUE, cropped.getPixel(150, 150));
        assertEquals(cropped, ((BitmapDrawable) screen.previewFragment.ivBackground.getDrawable()).getBitmap());

        // Records the hue of the theme colour before save, to compare with the skin colour
        // afterwards.
        float[] hsv = new float[3];
        Color.colorToHSV(screen.themeStore.themeColor.getValue(), hsv);
        float hue = hsv[0];
        tap(screen.findViewById(R.id.save));
        // The confirm dialog can appear only after background work, so this polls up to 100 times,
        // 50 ms apart (about 5 s), idling the main looper each time.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // The stored MD5 names the kept file: <md5>.png in the app's external Pictures folder.
        String md5 = AppHelper.getStringPref("BACKGROUND_MD5", "");
        assertFalse(TextUtils.isEmpty(md5));
        File kept = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), md5 + ".png");
        assertTrue(kept.exists());
        assertEquals(cropped, screen.themeStore.backgroundBitmap.getValue());
        Color.colorToHSV(screen.themeStore.skinColor.getValue(), hsv);
        // Allows 1 degree of difference on the 0 to 360 hue scale.
        assertEquals(hue, hsv[0], 1f); // the colour bar, untouched, keeps the skin's hue
        // A new ThemeStore loads the kept picture again as a fresh start would; width 309 shows it
        // is the crop, not the 400-wide original.
        Bitmap nextStart = new ThemeStore().backgroundBitmap.getValue();
        assertEquals(309, nextStart.getWidth());
        assertEquals(Color.BLUE, nextStart.getPixel(150, 150));
    }

    /** Error paths: the gallery gives no picture, the crop fails. Neither starts a crop nor changes the preview. */
    @Test
    public void noPictureOrFailedCropLeavesPreview() {
        Object before = screen.previewFragment.sourceBitmap;
        // Opens the gallery pick directly, without the sheet.
        CustomSkinActivity.openPicker(screen);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // OK with an intent that holds no Uri, so there is nothing to crop and no crop intent
        // follows.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Asks for a crop of a file that does not exist, so the cropper ends with RESULT_ERROR.
        screen.startCrop(Uri.fromFile(new File(screen.getFilesDir(), "missing.png")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(UCrop.RESULT_ERROR, shadowOf(cropper).getResultCode());
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The failed crop is reported with this toast text, and the preview bitmap stays as it
        // was.
        assertEquals("Unknown", ShadowToast.getTextOfLatestToast());
        assertEquals(before, screen.previewFragment.sourceBitmap);
    }

    /** The screen turned (made again) comes back with its preview (PreviewFragment had no empty constructor). */
    @Test
    public void theScreenTurnedShowsItsPreviewAgain() {
        // recreate() destroys and rebuilds the activity, so the fragment manager restores
        // PreviewFragment from saved state and its view must be created again.
        CustomSkinActivity turned = Robolectric.buildActivity(CustomSkinActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(turned.previewFragment.ivBackground);
    }

    /** The Dark and Light radios switch the preview's theme. */
    @Test
    public void darkAndLightRadiosSwitchThePreview() {
        // radioButton2 sets the dark background and radioButton1 the light one; each check expects
        // the preview's background to be a ColorDrawable.
        tap(screen.binding.radioButton2);
        assertEquals(screen.getColor(R.color.dark_color_back), ((android.graphics.drawable.ColorDrawable) screen.previewFragment.skinBackground.getBackground()).getColor());
        tap(screen.binding.radioButton1);
        assertEquals(screen.getColor(R.color.light_color_back), ((android.graphics.drawable.ColorDrawable) screen.previewFragment.skinBackground.getBackground()).getColor());
    }
}
