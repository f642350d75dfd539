package app.camera.run;

import static app.camera.run.LampOnTheLan.last;
import static app.camera.run.LampOnTheLan.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.BitmapSelectActivity;
import welrerio.smartapp.device.control.DeviceControlMainActivity;

/**
 * Pixel effects from a picture: on the scene tab of a Wi-Fi symphony controller (0xA2,
 * "Desk lamp", standing in on the LAN) the add button opens BitmapSelectActivity; a picture picked
 * there (cropped square) becomes a scene, and the light shows it row by row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is a PNG that the screens decode
public class SymphonyScenePictureTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        LampOnTheLan.start("ACCF23A1B2D3", 0xA2);
    }

    @AfterClass
    public static void stopStandIns() {
        LampOnTheLan.stop();
    }

    @Before
    public void signInWithASymphonyLamp() {
        LampOnTheLan.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A 10 x 10 picture: its left half red, its right half blue. */
    static File picture() throws Exception {
        Bitmap half = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 10; y++) for (int x = 0; x < 10; x++) half.setPixel(x, y, x < 5 ? Color.RED : Color.BLUE);
        File file = File.createTempFile("halves", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            half.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * BitmapSelectActivity: the picture picked from the gallery and cropped becomes a scene of
     * the list; picked there, the scene tab shows it and the light gets its rows, one colour per
     * point of its strip (53, length, R G B ...): the first half red, the second blue.
     */
    @Test
    public void aPickedPictureBecomesASceneThatTheLightShows() throws Exception {
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        SymphonySceneModeFragment scenes = selectTab(screen, R.string.tab_scene, SymphonySceneModeFragment.class);
        tap(scenes.requireView().findViewById(ViewIds.btn_add));
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BitmapSelectActivity.class.getName(), add.intent.getComponent().getClassName());

        BitmapSelectActivity select = Robolectric.buildActivity(BitmapSelectActivity.class, add.intent).setup().get();
        GridView grid = select.findViewById(ViewIds.gv);
        waitFor(() -> grid.getChildCount() == 5); // the add tile and the four presets
        tap(grid.getChildAt(0));
        waitFor(() -> select.getSupportFragmentManager().findFragmentByTag("BottomListDialog") != null);
        Fragment chooser = select.getSupportFragmentManager().findFragmentByTag("BottomListDialog");
        RecyclerView choices = (RecyclerView) chooser.requireView();
        waitFor(() -> choices.getChildCount() == 3);
        tap(choices.getChildAt(0)); // from the gallery
        ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = picture();
        shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The cropper writes the square picture (already square) where the screen told it to.
        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picked.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(select).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> grid.getChildCount() == 6);
        tap(grid.getChildAt(1)); // the new scene
        waitFor(select::isFinishing);
        assertEquals(33333, shadowOf(select).getResultCode());
        assertNotNull(shadowOf(select).getResultIntent().getStringExtra("md5"));

        synchronized (LampOnTheLan.light) {
            LampOnTheLan.light.received.clear();
        }
        shadowOf(screen).receiveResult(add.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> last(0x53) != null);
        byte[] row = last(0x53);
        assertEquals(3 * 50 + 6, row.length); // 50 points
        for (int i = 0; i < 50; i++) {
            int expected = i < 25 ? Color.RED : Color.BLUE;
            assertEquals("point " + i, Color.red(expected), row[3 + 3 * i] & 0xFF);
            assertEquals("point " + i, Color.blue(expected), row[5 + 3 * i] & 0xFF);
        }
    }
}
