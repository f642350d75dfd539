package welrerio.smartapp.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.device.control.DeviceControlMainActivityTest.LAMP;
import static welrerio.smartapp.device.control.DeviceControlMainActivityTest.find;
import static welrerio.smartapp.device.control.DeviceControlMainActivityTest.light;
import static welrerio.smartapp.device.control.DeviceControlMainActivityTest.open;
import static welrerio.smartapp.device.control.DeviceControlMainActivityTest.sent;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.camera.run.SymphonyCustomModeFragment;
import app.camera.run.SymphonyModeItemEditFragment;
import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.SignedInHome;

/**
 * Symphony: the home's "Desk lamp" is a Wi-Fi symphony (pixel strip) controller (0xA2) on
 * the LAN, set up as in DeviceControlMainActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SymphonyControlTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        DeviceControlMainActivityTest.startStandIns(0xA2);
    }

    @AfterClass
    public static void stopStandIns() {
        DeviceControlMainActivityTest.stopStandIns();
    }

    @Before
    public void signInWithALamp() {
        new DeviceControlMainActivityTest().signInWithALamp();
        synchronized (light) {
            light.points = 120;
            light.segments = 2;
            light.icType = 3; // WS2811
            light.colourOrder = 1; // RBG
            light.musicPoints = 50;
            light.musicSegments = 1;
        }
    }

    static SymphonySettingActivity openSettings(DeviceControlMainActivity control) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SymphonySettingActivity.class)
                .putExtra("ARGE_KEY_CONTROL_ID", LAMP).putExtra("ARGE_KEY_COMMAND_TAGER", control.viewModel.commandTarget.ordinal());
        return Robolectric.buildActivity(SymphonySettingActivity.class, intent).setup().get();
    }

    /**
     * Symphony settings: opened with the home page's extras, the settings screen shows the strip
     * set-up that the light reports; a chip picked in the wiring list is written to the light with
     * the rest kept when confirmed, and the screen closes.
     */
    @Test
    public void settingsShowTheLightsStripAndWriteThePickedChip() throws Exception {
        SymphonySettingActivity screen = openSettings(open(LAMP));
        TextView points = screen.findViewById(ViewIds.tv_point), segments = screen.findViewById(ViewIds.tv_part);
        waitFor(() -> "120".contentEquals(points.getText()) && "2".contentEquals(segments.getText()));
        assertEquals("WS2811", ((TextView) screen.findViewById(ViewIds.tv_wiring)).getText().toString());
        assertEquals("RBG", ((TextView) screen.findViewById(ViewIds.tv_sorting)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(ViewIds.ll_music).getVisibility()); // 240 lights fit music mode

        screen.findViewById(ViewIds.rl_wiring).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView chips = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        chips.performItemClick(chips.getChildAt(3), 3, 3); // WS2812B
        assertEquals("WS2812B", ((TextView) screen.findViewById(ViewIds.tv_wiring)).getText().toString());
        screen.findViewById(ViewIds.btn_confirm).performClick();
        waitFor(() -> light.icType == 4);
        assertEquals(120, light.points);
        assertEquals(2, light.segments);
        assertEquals(1, light.colourOrder);
        assertTrue(screen.isFinishing());
    }

    /**
     * Symphony settings, its count rows: the points row edits the points and the
     * segments row the segments; 100 points by 3 segments are written to the light as such.
     */
    @Test
    public void eachCountRowEditsItsOwnCount() throws Exception {
        SymphonySettingActivity screen = openSettings(open(LAMP));
        waitFor(() -> "120".contentEquals(((TextView) screen.findViewById(ViewIds.tv_point)).getText()));
        screen.findViewById(ViewIds.rl_point).performClick();
        SignedInHome.confirm("100");
        screen.findViewById(ViewIds.rl_part).performClick();
        SignedInHome.confirm("3");
        screen.findViewById(ViewIds.btn_confirm).performClick();
        waitFor(() -> light.points == 100 && light.segments == 3);
    }

    /**
     * Symphony settings, its count rows: the points entry cleared to nothing and confirmed does
     * not crash; the dialog closes and the points stay as they were.
     */
    @Test
    public void aClearedCountConfirmedClosesTheDialogAndKeepsTheCount() throws Exception {
        SymphonySettingActivity screen = openSettings(open(LAMP));
        TextView points = screen.findViewById(ViewIds.tv_point);
        waitFor(() -> "120".contentEquals(points.getText()));
        screen.findViewById(ViewIds.rl_point).performClick();
        SignedInHome.confirm("");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("120", points.getText().toString());
    }

    /**
     * Rules of the settings screen: a strip that reports no points keeps the screen's defaults
     * (30 points by 10 segments); one too long for music mode (over 150 points) asks for the music
     * settings, and a yes shows them.
     */
    @Test
    public void settingsKeepTheDefaultsWithoutCountsAndAskForMusicSettingsOfALongStrip() throws Exception {
        DeviceControlMainActivity control = open(LAMP);
        light.points = 0;
        SymphonySettingActivity unset = openSettings(control);
        TextView chip = unset.findViewById(ViewIds.tv_wiring);
        waitFor(() -> "WS2811".contentEquals(chip.getText())); // the light answered
        assertEquals("30", ((TextView) unset.findViewById(ViewIds.tv_point)).getText().toString());
        assertEquals("10", ((TextView) unset.findViewById(ViewIds.tv_part)).getText().toString());

        light.points = 200;
        SymphonySettingActivity screen = openSettings(control);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.str_need_set_music)) != null);
        assertEquals("200", ((TextView) screen.findViewById(ViewIds.tv_point)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.ll_music).getVisibility());
    }

    /**
     * Symphony modes: the custom tab's add button opens CustomSymphonyModeEditActivity; a step
     * can be confirmed once an effect is picked, the mode with it is previewed on the light, the saved mode is listed on the tab, and a
     * tap there sends it to the light again.
     */
    @Test
    public void aCustomSymphonyModeIsMadePreviewedAndPlayedFromTheCustomTab() throws Exception {
        DeviceControlMainActivity control = open(LAMP);
        SignedInHome.tap(control.binding.tabLayout.getTabAt(2).view);
        waitFor(() -> control.getSupportFragmentManager().findFragmentById(R.id.control_control) instanceof SymphonyCustomModeFragment);
        SymphonyCustomModeFragment tab = (SymphonyCustomModeFragment) control.getSupportFragmentManager().findFragmentById(R.id.control_control);
        SignedInHome.tap(tab.requireView().findViewById(ViewIds.add_button));
        Intent add = shadowOf(control).getNextStartedActivity();
        assertEquals(CustomSymphonyModeEditActivity.class.getName(), add.getComponent().getClassName());
        CustomSymphonyModeEditActivity editor = Robolectric.buildActivity(CustomSymphonyModeEditActivity.class, add).setup().get();
        ((EditText) editor.findViewById(ViewIds.a_custom_symphony_mode_txtName)).setText("White run"); // named before its step

        editor.findViewById(ViewIds.a_custom_symphony_mode_btnAddNewItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SymphonyModeItemEditFragment step = (SymphonyModeItemEditFragment) editor.getSupportFragmentManager().findFragmentByTag("javaClass");
        assertEquals(View.GONE, step.requireView().findViewById(R.id.pop_symphony_item_edit_btnConfirm).getVisibility()); // no effect yet
        step.requireView().findViewById(R.id.pop_symphony_item_edit_layoutBtnEffect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView effects = step.alertDialog.findViewById(R.id.d_single_item_picker_ListView);
        effects.performItemClick(null, 0, 0); // the first effect, run mode 1
        step.requireView().findViewById(R.id.pop_symphony_item_edit_btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, CustomSymphonyModeEditActivity.getMode(editor).getCustomSymphonyModeItems().size());
        assertFalse(step.isAdded()); // the step sheet closed
        shadowOf(editor).clickMenuItem(R.id.menu_symphoy_edit_preview);
        // 51, the step count, then per step: run mode, colour R G B, background R G B ...
        waitFor(() -> sent(0x51, 1, 1, 0xFF, 0xFF, 0xFF, 0, 0, 0));

        shadowOf(editor).clickMenuItem(R.id.menu_symphoy_edit_Save);
        assertTrue(editor.isFinishing());
        synchronized (light) {
            light.received.clear();
        }
        ListView modes = tab.requireView().findViewById(ViewIds.lv);
        waitFor(() -> find(modes, "White run") != null);
        DeviceControlMainActivityTest.longPressOrTap(modes, "White run", false);
        waitFor(() -> sent(0x51, 1, 1, 0xFF, 0xFF, 0xFF, 0, 0, 0));
    }

    /**
     * Symphony modes, edit and delete: a kept mode's menu on the custom tab opens it on
     * CustomSymphonyModeEditActivity with its name; saved under a new name it stays one mode, and
     * its menu's delete, once confirmed, takes it off the list.
     */
    @Test
    public void aSymphonyModesMenuEditsItUnderANewNameAndDeletesIt() throws Exception {
        DeviceControlMainActivity control = open(LAMP);
        SignedInHome.tap(control.binding.tabLayout.getTabAt(2).view);
        waitFor(() -> control.getSupportFragmentManager().findFragmentById(R.id.control_control) instanceof SymphonyCustomModeFragment);
        SymphonyCustomModeFragment tab = (SymphonyCustomModeFragment) control.getSupportFragmentManager().findFragmentById(R.id.control_control);
        SignedInHome.tap(tab.requireView().findViewById(ViewIds.add_button));
        CustomSymphonyModeEditActivity maker = Robolectric.buildActivity(CustomSymphonyModeEditActivity.class, shadowOf(control).getNextStartedActivity()).setup().get();
        ((EditText) maker.findViewById(ViewIds.a_custom_symphony_mode_txtName)).setText("Party");
        shadowOf(maker).clickMenuItem(R.id.menu_symphoy_edit_Save);
        ListView modes = tab.requireView().findViewById(ViewIds.lv);
        waitFor(() -> find(modes, "Party") != null);
        int kept = modes.getAdapter().getCount();

        DeviceControlMainActivityTest.longPressOrTap(modes, "Party", true);
        DeviceControlMainActivityTest.tapMenuRow(tab.getChildFragmentManager().findFragmentByTag("BottomListDialog").requireView(), control.getString(R.string.str_edit));
        CustomSymphonyModeEditActivity editor = Robolectric.buildActivity(CustomSymphonyModeEditActivity.class, shadowOf(control).getNextStartedActivity()).setup().get();
        EditText name = editor.findViewById(ViewIds.a_custom_symphony_mode_txtName);
        assertEquals("Party", name.getText().toString());
        name.setText("Disco");
        shadowOf(editor).clickMenuItem(R.id.menu_symphoy_edit_Save);
        waitFor(() -> find(modes, "Disco") != null);
        assertEquals(null, find(modes, "Party"));
        assertEquals(kept, modes.getAdapter().getCount());

        DeviceControlMainActivityTest.longPressOrTap(modes, "Disco", true);
        DeviceControlMainActivityTest.tapMenuRow(tab.getChildFragmentManager().findFragmentByTag("BottomListDialog").requireView(), control.getString(R.string.str_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> modes.getAdapter().getCount() == kept - 1 && find(modes, "Disco") == null);
    }
}
