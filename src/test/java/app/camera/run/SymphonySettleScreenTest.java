package app.camera.run;

import static app.camera.run.LampOnTheLan.light;
import static app.camera.run.LampOnTheLan.selectTab;
import static org.junit.Assert.assertEquals;
import static welrerio.smartapp.SignedInHome.slide;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.DeviceControlMainActivity;

/**
 * The settle screen of app/camera/run: the first tab of a Wi-Fi symphony controller
 * (0xA2, "Desk lamp", standing in on the LAN), which reads the light's settle mode and sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class SymphonySettleScreenTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        LampOnTheLan.start("ACCF23A1B2D2", 0xA2);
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
     * The settle screen (the symphony lamp's first tab): it shows the effect the light runs, read
     * from the light (effect 1, red on green, speed 37); a tap on the third effect (a scan) runs it
     * on the light with those colours and that speed. With "Background" picked, a colour button sets
     * the background colour and leaves the foreground; with "Foreground" picked again, another sets
     * the foreground; the speed bar sets the speed. All by a finger's taps.
     */
    @Test
    public void aTappedSettleEffectRunsOnTheLightWithItsColours() throws Exception {
        light.settle = new byte[]{1, (byte) 0xFF, 0, 0, 0, (byte) 0xFF, 0, 37, 1, 0};
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        SymphonySettleModeFragment settle = selectTab(screen, R.string.tab_settle, SymphonySettleModeFragment.class);
        View tab = settle.requireView();
        SeekBar speed = tab.findViewById(ViewIds.sb_speed);
        waitFor(() -> speed.getProgress() == 37); // the light's settle mode, read by the screen
        ListView effects = tab.findViewById(ViewIds.lv);
        tap(effects.getChildAt(2 - effects.getFirstVisiblePosition()));
        waitFor(() -> light.settle[0] == 3);
        assertEquals(0xFF, light.settle[1] & 0xFF); // fore: red, as the light had it
        assertEquals(0, light.settle[2]);
        assertEquals(0xFF, light.settle[5] & 0xFF); // back: green
        assertEquals(37, light.settle[7]);

        tap(tab.findViewById(ViewIds.btn_back));
        tap(tab.findViewById(ViewIds.blue));
        waitFor(() -> (light.settle[6] & 0xFF) == 0xFF); // back: blue
        assertEquals(0xFF, light.settle[1] & 0xFF); // fore: still red
        assertEquals(0, light.settle[3]);

        tap(tab.findViewById(ViewIds.btn_fore));
        tap(tab.findViewById(ViewIds.green));
        waitFor(() -> (light.settle[2] & 0xFF) == 0xFF); // fore: green
        assertEquals(0xFF, light.settle[6] & 0xFF); // back: still blue
        slide(speed, 80);
        waitFor(() -> light.settle[7] == speed.getProgress() && speed.getProgress() != 37);
    }

    /** Rule: with no effect tapped, the speed bar sends the new speed with the effect loaded from the light. */
    @Test
    public void theSpeedBarSetsTheLoadedEffectsSpeed() throws Exception {
        light.settle = new byte[]{3, (byte) 0xFF, 0, 0, 0, (byte) 0xFF, 0, 37, 1, 0};
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        View tab = selectTab(screen, R.string.tab_settle, SymphonySettleModeFragment.class).requireView();
        SeekBar speed = tab.findViewById(ViewIds.sb_speed);
        waitFor(() -> speed.getProgress() == 37);
        slide(speed, 80);
        waitFor(() -> light.settle[7] == speed.getProgress() && speed.getProgress() != 37);
        assertEquals(3, light.settle[0]); // still the light's own effect (a scan)
    }
}
