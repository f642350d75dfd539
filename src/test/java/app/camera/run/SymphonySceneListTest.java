package app.camera.run;

import static app.camera.run.LampOnTheLan.light;
import static app.camera.run.LampOnTheLan.selectTab;
import static app.camera.run.LampOnTheLan.sent;
import static org.junit.Assert.assertEquals;
import static welrerio.smartapp.SignedInHome.waitFor;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.colorful.adapter.SceneModeAdapter;
import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.DeviceControlMainActivity;

/**
 * Issue 13, the scene screen of app/camera/run: the scene tab of a Wi-Fi symphony controller (0xA2,
 * "Desk lamp", standing in on the LAN) lists the light's ten scene slots and plays a saved one.
 */
@RunWith(RobolectricTestRunner.class)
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
     * Job the scene screen: the light holds a bundled picture in slot 3 (its id "012abcdef2"), the
     * others empty; the tab lists the ten slots it reads from the light, and a tap on slot 3 plays
     * that scene on the light (57 02 speed brightness).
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
        ((SceneModeAdapter.SceneViewHolder) slots.findViewHolderForAdapterPosition(2)).getBinding().iconView.performClick();
        waitFor(() -> sent(0x57, 2));
        assertEquals(2, light.scene);
    }
}
