package welrerio.smartapp.device.control;

import static org.junit.Assert.assertEquals;
import static welrerio.smartapp.device.control.DeviceControlMainActivityTest.LAMP;
import static welrerio.smartapp.device.control.DeviceControlMainActivityTest.light;
import static welrerio.smartapp.device.control.DeviceControlMainActivityTest.open;
import static welrerio.smartapp.device.control.DeviceControlMainActivityTest.tap;
import static welrerio.smartapp.SignedInHome.slide;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.control.function.ui.RgbBrightnessDialog;
import app.core.device.control.fragments.CctFragment;
import app.server.common.AppHelper;
import welrerio.smartapp.SignedInHome;
import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.ZenngeControlSeekBar;
import welrerio.smartapp.device.control.view.CCTTemperatureView;

/**
 * White and colour temperature: the home's "Desk lamp" is a Wi-Fi RGBCW bulb (0x35) on the
 * LAN, set up as in DeviceControlMainActivityTest; its control screen has a white (CCT) tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteAndColourTemperatureTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        DeviceControlMainActivityTest.startStandIns(0x35);
    }

    @AfterClass
    public static void stopStandIns() {
        DeviceControlMainActivityTest.stopStandIns();
    }

    @Before
    public void signInWithALamp() {
        new DeviceControlMainActivityTest().signInWithALamp();
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * White and colour temperature: the CCT tab shows the temperature of the white that the
     * light reports (a quarter cool); a touch at three quarters of the picker sends that white at
     * full brightness, and the light takes it on its warm and cool channels; the brightness bar
     * sends that white at the bar's brightness.
     */
    @Test
    public void cctTabShowsTheLightsWhiteAndSendsThePickedTemperature() throws Exception {
        synchronized (light) {
            light.warmWhite = 0xC0;
            light.coolWhite = 0x40;
            light.colorFlag = 0x0F; // the white channels are in use
        }
        DeviceControlMainActivity screen = open(LAMP);
        screen.binding.tabLayout.getTabAt(1).select();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.control_control) instanceof CctFragment);
        View tab = screen.getSupportFragmentManager().findFragmentById(R.id.control_control).requireView();
        CCTTemperatureView picker = first(tab, CCTTemperatureView.class);
        waitFor(() -> Math.abs(picker.getCurrentValue() - 0.25f) < 0.01f);

        tap(picker, picker.getWidth() * 0.75f, picker.getHeight() / 2f);
        waitFor(() -> Math.abs(light.coolWhite - 191) <= 1 && Math.abs(light.warmWhite - 64) <= 1); // 0.75 and 0.25 of 255
        assertEquals(0x0F, light.colorFlag);

        SeekBar brightness = first(tab, ZenngeControlSeekBar.class).getValueSeekBar();
        slide(brightness, brightness.getMax() / 2);
        waitFor(() -> Math.abs(light.coolWhite - 96) <= 2 && Math.abs(light.warmWhite - 32) <= 2); // the same white at half brightness
    }

    /**
     * Rule: a light that shows a colour (its white channels not in use) leaves the CCT picker in the
     * middle, whatever its white channels hold.
     */
    @Test
    public void aLightShowingAColourLeavesThePickerInTheMiddle() throws Exception {
        synchronized (light) {
            light.red = 0x80;
            light.warmWhite = 0xC0;
            light.coolWhite = 0x40;
            light.colorFlag = 0xF0; // the colour channels are in use
        }
        DeviceControlMainActivity screen = open(LAMP);
        screen.binding.tabLayout.getTabAt(1).select();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.control_control) instanceof CctFragment);
        CCTTemperatureView picker = first(screen.getSupportFragmentManager().findFragmentById(R.id.control_control).requireView(), CCTTemperatureView.class);
        assertEquals(0.5f, picker.getCurrentValue(), 0.001f);
    }

    /**
     * Saved whites: a tap on a slot that keeps a white (three quarters cool, half
     * brightness) sends that white, and the light takes it on its warm and cool channels.
     */
    @Test
    public void aSavedWhiteSlotSendsItsWhite() throws Exception {
        AppHelper.putFloat("F_CCT_TEMP_DIY_CCT_1", 0.75f); // as a long press on the slot keeps it
        AppHelper.putFloat("F_CCT_TEMP_DIY_LIGHT_1", 0.5f);
        DeviceControlMainActivity screen = open(LAMP);
        screen.binding.tabLayout.getTabAt(1).select();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.control_control) instanceof CctFragment);
        RecyclerView slots = screen.getSupportFragmentManager().findFragmentById(R.id.control_control).requireView().findViewById(R.id.rvCustomItems);
        waitFor(() -> slots.getChildCount() == 5);
        SignedInHome.tap(slots.getChildAt(0));
        waitFor(() -> Math.abs(light.coolWhite - 96) <= 2 && Math.abs(light.warmWhite - 32) <= 2);
    }

    /**
     * Saved colours on this lamp, whose colour tab shows the wheel with
     * the white stops: a tap on a slot that keeps a colour (green) sends it, and the light keeps that
     * colour, its cool white cleared; a tap on the preview under the wheel opens the RGB sheet, whose
     * R bar at its right end turns the light yellow.
     */
    @Test
    public void theColourTabsSavedColoursAndPreviewAreReachedAndTheLightKeepsTheColour() throws Exception {
        AppHelper.putString("F_RGB_CW_DIY_-TYPE1", "Color"); // as a long press on the slot keeps it
        AppHelper.putInt("F_RGB_CW_DIY_-Color1", 0xFF00FF00);
        AppHelper.putFloat("F_RGB_CW_DIY_-Brightness1", 1f);
        DeviceControlMainActivity screen = open(LAMP);
        View tab = screen.getSupportFragmentManager().findFragmentById(R.id.control_control).requireView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.hsvUnitizeColorWheel).getVisibility());
        RecyclerView slots = tab.findViewById(R.id.rvCustomItems);
        waitFor(() -> slots.getChildCount() == 5);
        light.coolWhite = 183; // as a white on the CCT tab leaves it
        SignedInHome.tap(slots.getChildAt(0));
        waitFor(() -> light.green == 0xFF && light.red == 0 && light.blue == 0 && light.coolWhite == 0); // 41 00 FF 00 00 00 F0 0F

        SignedInHome.tap(tab.findViewById(R.id.rgbView));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.control_control).getChildFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof RgbBrightnessDialog));
        View sheet = screen.getSupportFragmentManager().findFragmentById(R.id.control_control).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof RgbBrightnessDialog).findFirst().get().requireView();
        slide(sheet.findViewById(R.id.pop_trim_brightness_seekBarR), 255);
        waitFor(() -> light.red == 0xFF && light.green == 0xFF && light.blue == 0); // 41 FF FF 00 ...
    }
}
