package welrerio.smartapp.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.clickRow;
import static welrerio.smartapp.SignedInHome.find;
import static welrerio.smartapp.SignedInHome.slide;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.waitFor;
import static welrerio.smartapp.device.control.DeviceControlMainActivityTest.LAMP;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.control.function.ui.ModeSelectorDialog;
import app.control.model.TimerItem;
import app.core.ViewIds;
import app.data.AppPrefs;
import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.ZenngeTimerPick;
import welrerio.smartapp.core.CommandTarget;

/**
 * Timers: the rules of the timer list for a light that the app does not know, and without
 * extras; timers set up for "Desk lamp", set up as in DeviceControlMainActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerListActivityTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        DeviceControlMainActivityTest.startStandIns(0x33);
    }

    @AfterClass
    public static void stopStandIns() {
        DeviceControlMainActivityTest.stopStandIns();
    }

    /**
     * Timers: the list shows the light's own time; two timers set up on TimerSetupActivity,
     * 07:30 Monday to Friday on and 23:05 Saturday and Sunday off, reach the light, which keeps
     * them, and the list opened again shows both as the light lists them.
     */
    @Test
    public void twoTimersSetUpReachTheLightAndShowAfterReopening() throws Exception {
        new DeviceControlMainActivityTest().signInWithALamp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerListActivity.class).putExtra("ARG_OPERA_ID", LAMP)
                .putExtra("ARG_TARGET", DeviceControlMainActivityTest.open(LAMP).viewModel.commandTarget.ordinal());
        TimerListActivity list = Robolectric.buildActivity(TimerListActivity.class, intent).setup().get();
        TextView time = list.findViewById(ViewIds.a_timer_list_tvTime);
        waitFor(() -> time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")
                && AppPrefs.getString(LAMP + "TIMER_LIST") != null);
        addTimer(list, 7, 30, 1, 0, 6); // on; Sunday and Saturday unpicked
        addTimer(list, 23, 5, 0, 1, 2, 3, 4, 5); // off; Monday to Friday unpicked

        TimerListActivity reopened = Robolectric.buildActivity(TimerListActivity.class, intent).setup().get();
        waitFor(() -> reopened.viewModel.getTimers().getValue().size() == 2);
        assertEquals(2, ((android.widget.ListView) reopened.findViewById(ViewIds.a_timer_list_listView)).getAdapter().getCount());
        TimerItem on = reopened.viewModel.getTimers().getValue().get(0), off = reopened.viewModel.getTimers().getValue().get(1);
        assertEquals("7:30 1 [false, true, true, true, true, true, false]", on.hour + ":" + on.minute + " " + on.getMode() + " " + Arrays.toString(on.repeatDays));
        assertEquals("23:5 0 [true, false, false, false, false, false, true]", off.hour + ":" + off.minute + " " + off.getMode() + " " + Arrays.toString(off.repeatDays));
    }

    /** As the user does: add, set the time, unpick days, pick the action (0 off, 1 on), save. */
    static void addTimer(TimerListActivity list, int hour, int minute, int action, int... unpicked) throws Exception {
        addTimer(list, hour, minute, setup -> TimerSetupActivity.getViewModel(setup).getEditingItem().getValue().setMode(action), unpicked);
    }

    /** As the user does: add, set the time, unpick days, pick the action on the timer's screen, save. */
    static void addTimer(TimerListActivity list, int hour, int minute, Consumer<TimerSetupActivity> action, int... unpicked) throws Exception {
        tap(list.findViewById(ViewIds.a_timer_list_btnAddTimer));
        TimerSetupActivity setup = Robolectric.buildActivity(TimerSetupActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ZenngeTimerPick pick = setup.findViewById(R.id.timePick);
        pick.setTimeByHourMinute(hour, minute);
        pick.onItemSelected(0);
        for (int day : unpicked) tap(((ViewGroup) setup.findViewById(R.id.a_timer_editor_viewWeek)).getChildAt(day));
        action.accept(setup);
        tap(setup.findViewById(R.id.saveButton));
        waitFor(setup::isFinishing);
    }

    /** The lamp is a light of this product: stand-ins of it in place of those running. */
    static void lampOf(int product) throws Exception {
        if (DeviceControlMainActivityTest.light.productId == product) return;
        DeviceControlMainActivityTest.stopStandIns();
        DeviceControlMainActivityTest.startStandIns(product);
    }

    /**
     * The class's lamp is a 0x33 again after a test that made it another light; a light is swapped
     * only once the app has closed its link for answers, 10 s after the link's last use.
     */
    @After
    public void backToThe0x33() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        lampOf(0x33);
    }

    /** Signs in with the lamp, a light of this product, and opens its timer list once it has loaded them. */
    static TimerListActivity openTimers(int product) throws Exception {
        lampOf(product);
        new DeviceControlMainActivityTest().signInWithALamp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerListActivity.class).putExtra("ARG_OPERA_ID", LAMP)
                .putExtra("ARG_TARGET", DeviceControlMainActivityTest.open(LAMP).viewModel.commandTarget.ordinal());
        TimerListActivity list = Robolectric.buildActivity(TimerListActivity.class, intent).setup().get();
        waitFor(() -> AppPrefs.getString(LAMP + "TIMER_LIST") != null);
        return list;
    }

    /** The list opened again, once a row shows this text. */
    static void reopenedShows(TimerListActivity list, String text) throws Exception {
        TimerListActivity reopened = Robolectric.buildActivity(TimerListActivity.class, list.getIntent()).setup().get();
        waitFor(() -> find(reopened.findViewById(ViewIds.a_timer_list_listView), text) != null);
    }

    /**
     * Warm-white timers on Wi-Fi lamps: on an RGBW bulb (0x44) a timer picked as warm
     * white at 60% reaches the light with its level, and the list opened again shows that action.
     */
    @Test
    public void aWarmWhiteTimerShowsItsActionAfterReopening() throws Exception {
        TimerListActivity list = openTimers(0x44);
        addTimer(list, 7, 30, setup -> {
            tap(setup.findViewById(R.id.rl_timer_action));
            clickRow(setup.getSupportFragmentManager().findFragmentByTag("BottomListDialog").requireView(), "Warm white");
            View warm = setup.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ModeSelectorDialog).findFirst().get().requireView();
            slide(warm.findViewById(ViewIds.pop_mode_seekBar_warm), 60);
            tap(warm.findViewById(ViewIds.pop_mode_seletor_rgb_btnConfirm));
        });
        reopenedShows(list, "Warm white 60%");
    }

    /**
     * Lamps with colour and two whites (0x35; 0x07 and 0x0E alike), whose slots take a
     * fifth value: their timer list opens, and a timer set up shows after reopening it.
     */
    @Test
    public void aTwoWhitesLampsTimerShowsAfterReopening() throws Exception {
        TimerListActivity list = openTimers(0x35);
        addTimer(list, 7, 30, 1);
        reopenedShows(list, "Turn on");
    }

    /** A timer at noon: set to 12:00 PM on the 12-hour wheel, it is listed as 12:00 PM. */
    @Test
    public void aTimerAtNoonIsListedAsNoon() throws Exception {
        TimerListActivity list = openTimers(0x33);
        addTimer(list, 12, 0, 1);
        reopenedShows(list, "12:00 PM");
    }

    /**
     * Editing a timer: a colour timer's edit, handed to TimerSetupActivity through a parcel as
     * Android hands extras between screens, opens with its colour action and colour.
     */
    @Test
    public void aColourTimerOpensForEditingWithItsColour() throws Exception {
        TimerListActivity list = openTimers(0x33);
        addTimer(list, 8, 15, setup -> {
            TimerItem item = TimerSetupActivity.getViewModel(setup).getEditingItem().getValue();
            item.setMode(4);
            item.setColor(0xFFFF8000);
        });
        TimerListActivity reopened = Robolectric.buildActivity(TimerListActivity.class, list.getIntent()).setup().get();
        waitFor(() -> reopened.viewModel.getTimers().getValue().stream().anyMatch(t -> t.getMode() == 4));
        List<TimerItem> timers = reopened.viewModel.getTimers().getValue();
        TimerItem colour = timers.stream().filter(t -> t.getMode() == 4).findFirst().get();
        android.widget.ListView rows = reopened.findViewById(ViewIds.a_timer_list_listView);
        tap(rows.getChildAt(timers.indexOf(colour) - rows.getFirstVisiblePosition()).findViewById(ViewIds.timer_item_content));
        DeviceControlMainActivityTest.tapMenuRow(reopened.getSupportFragmentManager().findFragmentByTag("BottomListDialog").requireView(),
                reopened.getString(R.string.str_edit));
        Parcel parcel = Parcel.obtain();
        shadowOf(reopened).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TimerSetupActivity setup = Robolectric.buildActivity(TimerSetupActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        TimerItem edited = TimerSetupActivity.getViewModel(setup).getEditingItem().getValue();
        assertEquals(setup.getString(R.string.TIMER_Edit_Action_RGB), ((TextView) setup.findViewById(R.id.action_name)).getText().toString());
        assertEquals(colour.getColor(), edited.getColor());
        assertTrue(edited.getColor() != 0);
    }

    /**
     * Timers on a lamp of type 9: a CCT timer with warm and cool both at 0 is still sent to the
     * light and kept, and the list opened again shows it.
     */
    @Test
    public void aType9LampsCctTimerWithBothWhitesAtZeroIsSaved() throws Exception {
        TimerListActivity list = openTimers(0x09);
        addTimer(list, 6, 45, setup -> {
            TimerItem item = TimerSetupActivity.getViewModel(setup).getEditingItem().getValue();
            item.setMode(3);
            item.warmWhite = item.white = 0;
        });
        reopenedShows(list, "6:45 AM");
    }

    /** Rule: no device to ask: the time row says so, the list stays empty, and adding a timer is refused. */
    @Test
    public void unknownLightShowsTheFailureAndRefusesAdding() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerListActivity.class)
                .putExtra("ARG_OPERA_ID", 424242L).putExtra("ARG_TARGET", CommandTarget.Device.ordinal());
        TimerListActivity screen = Robolectric.buildActivity(TimerListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("load device time failed", ((TextView) screen.findViewById(ViewIds.a_timer_list_tvTime)).getText().toString());
        assertTrue(screen.viewModel.getTimers().getValue().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.a_timer_list_tvNoTimer).getVisibility());

        tap(screen.findViewById(ViewIds.a_timer_list_btnAddTimer));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.operate_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Rule: opened without extras, the screen has no light: it tells so and closes once confirmed. */
    @Test
    public void withoutExtrasItClosesAfterTheNotice() {
        TimerListActivity screen = Robolectric.buildActivity(TimerListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimerListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(screen.isFinishing());
    }
}
