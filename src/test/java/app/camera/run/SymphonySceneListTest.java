package app.camera.run;

import static app.camera.run.LampOnTheLan.light;
import static app.camera.run.LampOnTheLan.selectTab;
import static app.camera.run.LampOnTheLan.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.confirm;
import static welrerio.smartapp.SignedInHome.slide;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.colorful.adapter.SceneModeAdapter;
import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.BitmapSelectActivity;
import welrerio.smartapp.device.control.DeviceControlMainActivity;

/**
 * The scene screen of app/camera/run: the scene tab of a Wi-Fi symphony controller (0xA2,
 * "Desk lamp", standing in on the LAN) lists the light's ten scene slots and plays a saved one;
 * it saves the scene that plays into an empty slot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the bundled pictures are PNGs that the screen decodes
public class SymphonySceneListTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        LampOnTheLan.start("ACCF23A1B2D4", 0xA2);
    }

    @AfterClass
    public static void stopStandIns() {
        LampOnTheLan.stop();
    }

    @Before
    public void signInWithASymphonyLamp() {
        LampOnTheLan.signIn();
    }

    /**
     * The scene screen: the light holds a bundled picture in slot 3 (its id "012abcdef2"), the
     * others empty; the tab lists the ten slots it reads from the light, slot 3 with that picture
     * (symphony_bitmap2, #43A047), and, the brightness bar set, a tap on slot 3 plays that
     * scene on the light at that brightness (57 02 speed brightness).
     */
    @Test
    public void theLightsSavedSceneIsListedAndATapPlaysIt() throws Exception {
        synchronized (light) {
            System.arraycopy("012abcdef2".getBytes(StandardCharsets.US_ASCII), 0, light.scenes, 20, 10);
        }
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        SymphonySceneModeFragment scenes = selectTab(screen, R.string.tab_scene, SymphonySceneModeFragment.class);
        RecyclerView slots = scenes.requireView().findViewById(ViewIds.rv_bitmap);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 10);
        waitFor(() -> slots.findViewHolderForAdapterPosition(2) != null);
        ImageView slot3 = ((SceneModeAdapter.SceneViewHolder) slots.findViewHolderForAdapterPosition(2)).getBinding().iconView;
        assertEquals(0xFF43A047, ((BitmapDrawable) slot3.getDrawable()).getBitmap().getPixel(0, 0));
        SeekBar brightness = scenes.requireView().findViewById(ViewIds.sb_light);
        slide(brightness, 30);
        tap(slot3);
        waitFor(() -> sent(0x57, 2));
        assertEquals(2, light.scene);
        assertEquals(brightness.getProgress(), LampOnTheLan.last(0x57)[3]);
        assertTrue(brightness.getProgress() < 50);
    }

    /**
     * Saving a scene: the light plays the bundled picture of its slot 1 ("012abcdef3",
     * symphony_bitmap3, #1E88E5); a tap on the empty slot 6, confirmed, saves that scene there row
     * by row (56, then 300 rows of 54), and the light keeps its id and its rows; the screen tells
     * that scene 6 was updated.
     */
    @Test
    public void theSceneThatPlaysIsSavedIntoAnEmptySlot() throws Exception {
        synchronized (light) {
            System.arraycopy("012abcdef3".getBytes(StandardCharsets.US_ASCII), 0, light.scenes, 0, 10);
            light.scene = 0;
        }
        SymphonySceneModeFragment scenes = selectTab(LampOnTheLan.openControlScreen(), R.string.tab_scene, SymphonySceneModeFragment.class);
        RecyclerView slots = scenes.requireView().findViewById(ViewIds.rv_bitmap);
        waitFor(() -> slots.findViewHolderForAdapterPosition(5) != null);
        saveInto(slots, 5);
        assertEquals("012abcdef3", new String(light.scenes, 50, 10, StandardCharsets.US_ASCII));
        assertEquals(300, light.pictures[5].length);
        byte[] lastRow = light.pictures[5][299];
        assertEquals(0x1E88E5, (lastRow[0] & 0xFF) << 16 | (lastRow[1] & 0xFF) << 8 | lastRow[2] & 0xFF);
    }

    /** Saves the scene shown into this slot, as its tap and the dialog's confirm do, until the screen says it was updated. */
    static void saveInto(RecyclerView slots, int slot) throws Exception {
        tap(((SceneModeAdapter.SceneViewHolder) slots.findViewHolderForAdapterPosition(slot)).getBinding().iconView);
        confirm(null);
        for (int row = 50; row <= 300; row += 50) {
            int frame = row;
            waitFor(() -> sent(0x54, slot, frame & 0xFF, frame >> 8));
        }
        waitFor(() -> ("Scene " + (slot + 1) + " updated").equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Saving a scene while a picture previews: a preset picked on the picture screen
     * previews on the light (53 rows); a save into the empty slot 5 then stops that preview (no
     * preview row goes between the save's rows but the one under way) and ends: the screen tells
     * that scene 5 was updated, and the light keeps the scene that plays in slot 5.
     */
    @Test
    public void aSaveStartedWhileAPicturePreviewsStopsItAndEnds() throws Exception {
        synchronized (light) {
            System.arraycopy("012abcdef3".getBytes(StandardCharsets.US_ASCII), 0, light.scenes, 0, 10);
            light.scene = 0;
        }
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        SymphonySceneModeFragment scenes = selectTab(screen, R.string.tab_scene, SymphonySceneModeFragment.class);
        RecyclerView slots = scenes.requireView().findViewById(ViewIds.rv_bitmap);
        waitFor(() -> slots.findViewHolderForAdapterPosition(4) != null);
        tap(scenes.requireView().findViewById(ViewIds.btn_add));
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        BitmapSelectActivity select = Robolectric.buildActivity(BitmapSelectActivity.class, add.intent).setup().get();
        GridView grid = select.findViewById(ViewIds.gv);
        waitFor(() -> grid.getChildCount() == 5);
        tap(grid.getChildAt(1)); // the first preset
        waitFor(select::isFinishing);
        shadowOf(screen).receiveResult(add.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> rows(0x53) >= 3); // the preview goes on row after row, each answered

        saveInto(slots, 4);
        assertEquals("012abcdef3", new String(light.scenes, 40, 10, StandardCharsets.US_ASCII));
        assertEquals(300, light.pictures[4].length);
        synchronized (light) {
            List<Integer> firsts = light.received.stream().map(f -> f[0] & 0xFF).collect(Collectors.toList());
            assertTrue(firsts.subList(firsts.indexOf(0x56), firsts.size()).stream().filter(b -> b == 0x53).count() <= 1);
        }
    }

    /** How many frames the light got whose first byte is this one. */
    static long rows(int first) {
        synchronized (light) {
            return light.received.stream().filter(f -> (f[0] & 0xFF) == first).count();
        }
    }
}
