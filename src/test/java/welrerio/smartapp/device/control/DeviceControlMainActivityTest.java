package welrerio.smartapp.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.EMAIL;
import static welrerio.smartapp.SignedInHome.HOME;
import static welrerio.smartapp.SignedInHome.PASSWORD;
import static welrerio.smartapp.SignedInHome.bindMqttService;
import static welrerio.smartapp.SignedInHome.clickRow;
import static welrerio.smartapp.SignedInHome.newRun;
import static welrerio.smartapp.SignedInHome.putHome;
import static welrerio.smartapp.SignedInHome.putWifiLamp;
import static welrerio.smartapp.SignedInHome.waitFor;
import static welrerio.smartapp.SignedInHome.wifiOnTheLoopback;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.camera.run.ActionDialog;
import app.control.function.ui.RgbSelectorDialog;
import app.core.ViewIds;
import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.server.common.AppHelper;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import welrerio.smartapp.core.CommandTarget;
import cloudstandin.CloudStandIn;
import devicestandin.LedDeviceStandIn;
import welrerio.smartapp.R;
import welrerio.smartapp.SignedInHome;
import welrerio.smartapp.device.control.fragments.ColorControlFragment;
import welrerio.smartapp.device.control.view.Color16View;
import welrerio.smartapp.device.control.view.HSVColorWheel;
import welrerio.smartapp.device.control.view.RGBView;
import welrerio.smartapp.device.info.DeviceInfoActivity;
import welrerio.smartapp.main.MainActivity;

/**
 * DeviceControlMainActivity: a signed-in user's home holds "Desk lamp", a Wi-Fi controller
 * (0x33) that the cloud keeps and that stands in on the LAN. The control screen is opened with the
 * extras that the home page gives it, once the lamp answers on the LAN.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlMainActivityTest {
    static final String MAC = "ACCF23A1B2C3";
    static final long LAMP = 5003;
    static CloudStandIn cloud;
    static LedDeviceStandIn light;

    @BeforeClass
    public static void startStandIns() throws Exception {
        startStandIns(0x33);
    }

    /** The cloud and a light of this product on loopback; the other control tests start theirs here too. */
    static void startStandIns(int productId) throws Exception {
        cloud = new CloudStandIn().start(0);
        light = new LedDeviceStandIn(MAC, productId, 0, 0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        System.setProperty("welrerio.lan.searchPort", String.valueOf(light.udpPort()));
        System.setProperty("welrerio.lan.tcpPort", String.valueOf(light.tcpPort()));
        System.setProperty("welrerio.lan.broadcast", "127.0.0.1");
    }

    @AfterClass
    public static void stopStandIns() {
        light.close();
        cloud.stop();
    }

    @Before
    public void signInWithALamp() {
        // Each test is a new run of the program: the home held in memory goes, the cache stays.
        newRun();
        putHome(cloud, "ADMIN");
        synchronized (cloud) {
            cloud.homes.get(HOME).addProperty("role", "ADMIN");
            // on a module that takes the 0x71/0x31 commands
            putWifiLamp(cloud, LAMP, "Desk lamp", MAC, light.productId).addProperty("online", true);
        }
        // Android hands the app's own MQTT service to a bind; Robolectric needs to be told which.
        bindMqttService();
        synchronized (light) {
            light.received.clear();
            light.power = true;
            light.mode = 0x61;
            light.speed = 0x10;
            light.red = light.green = light.blue = light.warmWhite = light.coolWhite = 0;
            light.colorFlag = 0xF0;
        }
        // The phone's Wi-Fi is on the light's network (127.0.0.1/8), so the app reaches it on the LAN.
        wifiOnTheLoopback();
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * What the main screen and the home page do: load the current home from the cloud, search the LAN
     * then start the control screen with the home page's extras.
     */
    static DeviceControlMainActivity open(long device) throws Exception {
        // the home's copy on the phone first (setCurrentHome reads the local copy before the cloud)
        Deferred<?> sync = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetail(HOME, false, c));
        waitFor(sync::isCompleted);
        if (sync.getCompletionExceptionOrNull() != null) sync.getCompletionExceptionOrNull().printStackTrace();
        Deferred<?> load = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetailAndSetToCurrentHome(HOME, false, c));
        waitFor(load::isCompleted);
        if (load.getCompletionExceptionOrNull() != null) load.getCompletionExceptionOrNull().printStackTrace();
        DeviceManager manager = (DeviceManager) ServiceLocator.getDeviceManager();
        waitFor(() -> manager.findDevice(LAMP, false) != null);
        // The lamp is reached on the LAN with the next status query (every 30 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> manager.findDevice(LAMP, false).isLocalOnline());
        CommandTarget target = ServiceLocator.getDeviceRepository().hasDevice(device) ? CommandTarget.WifiLocalDevice : CommandTarget.Device;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceControlMainActivity.class)
                .putExtra("ARGE_KEY_CONTROL_ID", device).putExtra("ARGE_KEY_COMMAND_TAGER", target.ordinal());
        DeviceControlMainActivity screen = Robolectric.buildActivity(DeviceControlMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static void tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static int powerIcon(DeviceControlMainActivity screen) {
        MenuItem power = screen.binding.toolbar.getMenu().findItem(R.id.menu_command_power);
        return shadowOf(power.getIcon()).getCreatedFromResId();
    }

    /**
     * DeviceControlMainActivity, power: opened the way the home page opens it, it shows the lamp's
     * name and its control tabs; its power button switches the light off and on, and the button's
     * icon follows the power state that the light reports back; its back arrow closes it.
     */
    @Test
    public void opensWithTheLampAndItsPowerButtonSwitchesIt() throws Exception {
        DeviceControlMainActivity screen = open(LAMP);
        waitFor(() -> "Desk lamp".equals(String.valueOf(screen.getSupportActionBar().getTitle())));
        assertTrue(screen.binding.tabLayout.getTabCount() > 0);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.control_control) instanceof ColorControlFragment);
        assertEquals(R.drawable.ic_power_open, powerIcon(screen));
        // the button toggles the state that the screen knows, so it is pressed once the lamp's is known
        waitFor(() -> Boolean.TRUE.equals(screen.viewModel.online.getValue()));

        screen.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_command_power, 0);
        waitFor(() -> !light.power && powerIcon(screen) == R.drawable.ic_power_close);
        screen.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_command_power, 0);
        waitFor(() -> light.power && powerIcon(screen) == R.drawable.ic_power_open);
        // the toolbar's back arrow closes the screen, back to the home page
        SignedInHome.tap(SignedInHome.navigationButton(screen.binding.toolbar));
        assertTrue(screen.isFinishing());
    }

    /** Whether the light got a frame that starts with these bytes. */
    static boolean sent(int... start) {
        synchronized (light) {
            return light.received.stream().anyMatch(f -> {
                for (int i = 0; i < start.length; i++) if (i >= f.length || (f[i] & 0xFF) != start[i]) return false;
                return true;
            });
        }
    }

    /**
     * DeviceControlMainActivity, colour and brightness: the colour tab shows the colour that the
     * light reports; a touch on the wheel sends the colour picked there at the light's brightness,
     * and the brightness bar at its end sends it at full brightness.
     */
    @Test
    public void colourTabShowsTheLightsColourAndSendsTheWheelsAndBrightness() throws Exception {
        synchronized (light) {
            light.red = 0x20;
            light.green = 0x40;
            light.blue = 0x80; // half brightness
        }
        DeviceControlMainActivity screen = open(LAMP);
        View tab = screen.getSupportFragmentManager().findFragmentById(R.id.control_control).getView();
        RGBView shown = tab.findViewById(R.id.rgbView);
        waitFor(() -> shown.red == 0x20 && shown.green == 0x40 && shown.blue == 0x80);

        HSVColorWheel wheel = tab.findViewById(R.id.hsvColorWheel);
        tap(wheel, wheel.centerX + wheel.radius, wheel.centerY); // hue 0 at the rim: red
        waitFor(() -> sent(0x41, 0x80, 0, 0)); // the colour command of a 0x33 controller: 41 R G B 00 F0 0F
        assertEquals(0x80, shown.red);

        SeekBar brightness = tab.findViewById(R.id.control_seekbar);
        tap(brightness, brightness.getWidth() - 1, brightness.getHeight() / 2f);
        waitFor(() -> sent(0x41, 0xFF, 0, 0));
        assertEquals(0xFF, shown.red);
    }

    /**
     * Colour read-back: the colour picked on the wheel is what the light reports back,
     * as the colour tab shows once the screen is opened again.
     */
    @Test
    public void aColourSetFromTheWheelIsWhatTheLightReportsBack() throws Exception {
        synchronized (light) {
            light.red = 0x20;
            light.green = 0x40;
            light.blue = 0x80;
        }
        View tab = open(LAMP).getSupportFragmentManager().findFragmentById(R.id.control_control).getView();
        waitFor(() -> ((RGBView) tab.findViewById(R.id.rgbView)).blue == 0x80);
        HSVColorWheel wheel = tab.findViewById(R.id.hsvColorWheel);
        tap(wheel, wheel.centerX + wheel.radius, wheel.centerY);
        waitFor(() -> sent(0x41, 0x80, 0, 0));

        RGBView shown = open(LAMP).getSupportFragmentManager().findFragmentById(R.id.control_control).getView().findViewById(R.id.rgbView);
        waitFor(() -> shown.red == 0x80 && shown.green == 0 && shown.blue == 0);
    }

    /**
     * Saved colours: a long press keeps the colour shown in a slot, a tap on that slot later
     * sends it to the light again; rule: a tap on an empty slot sends nothing and says so.
     */
    @Test
    public void aSavedColourSlotSendsItsColourAgain() throws Exception {
        synchronized (light) {
            light.red = 0x20;
            light.green = 0x40;
            light.blue = 0x80;
        }
        DeviceControlMainActivity screen = open(LAMP);
        View tab = screen.getSupportFragmentManager().findFragmentById(R.id.control_control).getView();
        RGBView shown = tab.findViewById(R.id.rgbView);
        waitFor(() -> shown.blue == 0x80);
        RecyclerView slots = tab.findViewById(R.id.rvCustomItems);
        slots.getChildAt(1).performClick(); // empty
        waitFor(() -> find(screen.getWindow().getDecorView(), screen.getString(R.string.DIY_note)) != null);
        slots.getChildAt(0).performLongClick();

        HSVColorWheel wheel = tab.findViewById(R.id.hsvColorWheel);
        tap(wheel, wheel.centerX + wheel.radius, wheel.centerY);
        waitFor(() -> sent(0x41, 0x80, 0, 0));
        slots.getChildAt(0).performClick();
        waitFor(() -> sent(0x41, 0x20, 0x40, 0x80));
        assertEquals(0x40, shown.green);
        synchronized (light) {
            assertEquals(2, light.received.stream().filter(f -> (f[0] & 0xFF) == 0x41).count());
        }
    }

    /**
     * DeviceControlMainActivity, built-in modes and speed: on the function tab a tap on a
     * built-in function sends that mode (a Wi-Fi controller's numbers start at 37) with the speed
     * bar's value, and the light runs it.
     */
    @Test
    public void functionTabSendsTheTappedModeWithTheSpeed() throws Exception {
        DeviceControlMainActivity screen = open(LAMP);
        SignedInHome.tap(screen.binding.tabLayout.getTabAt(1).view);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.control_control) instanceof ActionDialog);
        View tab = screen.getSupportFragmentManager().findFragmentById(R.id.control_control).requireView();
        SeekBar speed = tab.findViewById(ViewIds.speedSeekBar);
        tap(speed, speed.getWidth() - 1, speed.getHeight() / 2f); // fastest
        waitFor(() -> find(tab, "Red gradual change") != null);
        View red = find(tab, "Red gradual change");
        while (!red.hasOnClickListeners()) red = (View) red.getParent();
        red.performClick();
        waitFor(() -> light.mode == 0x26 && light.speed == 1); // 61 mode speed 0F, speed 1 the fastest
    }

    /**
     * Custom modes: a new mode, made on CustomModeActivity opened as the mode picker's add
     * button opens it, goes to the light at each edit (an orange first colour, then strobe) and is kept
     * on save; the function tab's custom page lists it, and a tap there sends it to the light again.
     */
    @Test
    public void aCustomModeIsMadeSentAndPlayedFromTheFunctionTab() throws Exception {
        DeviceControlMainActivity screen = open(LAMP);
        Intent add = new Intent(RuntimeEnvironment.getApplication(), CustomModeActivity.class)
                .putExtra("target_id", LAMP).putExtra("target", screen.viewModel.commandTarget.ordinal());
        CustomModeActivity editor = Robolectric.buildActivity(CustomModeActivity.class, add).setup().get();
        Color16View colours = editor.findViewById(ViewIds.a_custom_mode_colorView1);
        colours.cells[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RgbSelectorDialog picker = (RgbSelectorDialog) editor.getSupportFragmentManager().findFragmentByTag("Color16View");
        picker.requireView().findViewById(R.id.view_16color_tv_c2).performClick(); // orange
        waitFor(() -> sent(0x51, 0xFF, 0x80, 0, 0, 0, 0xFF, 0, 0)); // 51, then 16 colours R G B 00: orange, a new mode's green...
        editor.findViewById(ViewIds.a_custom_mode_rb_Strobe).performClick();
        waitFor(() -> {
            synchronized (light) {
                return light.received.stream().anyMatch(f -> (f[0] & 0xFF) == 0x51 && f.length == 70 && f[66] == 0x3C); // strobe
            }
        });
        ((EditText) editor.findViewById(ViewIds.modeNameEditText)).setText("Orange flash");
        shadowOf(editor).clickMenuItem(R.id.save);
        waitFor(editor::isFinishing);

        synchronized (light) {
            light.received.clear();
        }
        SignedInHome.tap(screen.binding.tabLayout.getTabAt(1).view);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.control_control) instanceof ActionDialog);
        ActionDialog tab = (ActionDialog) screen.getSupportFragmentManager().findFragmentById(R.id.control_control);
        ((TabLayout) tab.requireView().findViewById(ViewIds.tab_layout)).getTabAt(1).select();
        waitFor(() -> find(tab.customFunctionView, "Orange flash") != null);
        longPressOrTap(tab.customFunctionView, "Orange flash", false);
        waitFor(() -> sent(0x51, 0xFF, 0x80, 0, 0, 0, 0xFF, 0, 0));
    }

    /** Long-presses or taps the row of a list (kept modes of earlier tests stay in it) that shows this text. */
    static void longPressOrTap(ListView list, String text, boolean longPress) {
        View row = find(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        int position = list.getPositionForView(row);
        if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        else list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a bottom menu that shows this text. */
    static void tapMenuRow(View menu, String text) throws InterruptedException {
        waitFor(() -> find(menu, text) != null);
        View row = find(menu, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Custom modes, edit and delete: a kept mode's menu on the function tab opens it on
     * CustomModeActivity with its name; saved under a new name it stays one mode, and its menu's
     * delete takes it off the list.
     */
    @Test
    public void aCustomModesMenuEditsItUnderANewNameAndDeletesIt() throws Exception {
        DeviceControlMainActivity screen = open(LAMP);
        Intent add = new Intent(RuntimeEnvironment.getApplication(), CustomModeActivity.class)
                .putExtra("target_id", LAMP).putExtra("target", screen.viewModel.commandTarget.ordinal());
        CustomModeActivity maker = Robolectric.buildActivity(CustomModeActivity.class, add).setup().get();
        ((EditText) maker.findViewById(ViewIds.modeNameEditText)).setText("Party");
        shadowOf(maker).clickMenuItem(R.id.save);
        waitFor(maker::isFinishing);

        SignedInHome.tap(screen.binding.tabLayout.getTabAt(1).view);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.control_control) instanceof ActionDialog);
        ActionDialog tab = (ActionDialog) screen.getSupportFragmentManager().findFragmentById(R.id.control_control);
        ((TabLayout) tab.requireView().findViewById(ViewIds.tab_layout)).getTabAt(1).select();
        ListView modes = tab.customFunctionView;
        waitFor(() -> find(modes, "Party") != null);
        int kept = modes.getAdapter().getCount();
        longPressOrTap(modes, "Party", true);
        tapMenuRow(tab.getChildFragmentManager().findFragmentByTag("BottomListDialog").requireView(), screen.getString(R.string.str_edit));
        CustomModeActivity editor = Robolectric.buildActivity(CustomModeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText name = editor.findViewById(ViewIds.modeNameEditText);
        waitFor(() -> "Party".contentEquals(name.getText()));
        name.setText("Disco");
        shadowOf(editor).clickMenuItem(R.id.save);
        waitFor(editor::isFinishing);
        waitFor(() -> find(modes, "Disco") != null);
        assertEquals(null, find(modes, "Party"));
        assertEquals(kept, modes.getAdapter().getCount());

        longPressOrTap(modes, "Disco", true);
        tapMenuRow(tab.getChildFragmentManager().findFragmentByTag("BottomListDialog").requireView(), screen.getString(R.string.str_delete));
        waitFor(() -> modes.getAdapter().getCount() == kept - 1 && find(modes, "Disco") == null);
    }

    /**
     * Rule of the custom mode editors: opened without a light to edit for (no extras), the custom
     * mode and the custom symphony mode screens tell so and close once the notice is confirmed.
     */
    @Test
    public void customModeEditorsWithoutExtrasCloseAfterTheNotice() {
        for (Class<? extends android.app.Activity> editor : java.util.List.of(CustomModeActivity.class, CustomSymphonyModeEditActivity.class)) {
            android.app.Activity screen = Robolectric.buildActivity(editor, new Intent(RuntimeEnvironment.getApplication(), editor)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(editor.getSimpleName(), find(notice.getWindow().getDecorView(), screen.getString(R.string.toast_system_failde)) != null);
            assertFalse(screen.isFinishing());
            notice.findViewById(android.R.id.button1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(editor.getSimpleName(), screen.isFinishing());
        }
    }

    /**
     * Device info of a lamp on the LAN, opened from the control screen's menu: once the
     * search of the LAN has found the lamp, "View more" shows the address at which the app found it,
     * and the firmware row what the lamp tells over the LAN (33_10_20231201: commit 10, day 8735
     * since 2000, on an HF module).
     */
    @Test
    public void theDeviceInfoOfALampOnTheLanShowsItsAddressAndItsFirmware() throws Exception {
        DeviceControlMainActivity screen = open(LAMP);
        DeviceManager manager = (DeviceManager) ServiceLocator.getDeviceManager();
        waitFor(() -> manager.findDevice(LAMP, false).isLocalOnline() && "127.0.0.1".equals(manager.findDevice(LAMP, false).getSelfAttrValue("localIP")));
        screen.binding.toolbar.getMenu().performIdentifierAction(R.id.device_info, 0);
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> find(info.getWindow().getDecorView(), "33.v5.10.8735-H") != null);
        clickRow(info, info.getString(R.string.str_device_info_view_more));
        TextView details = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(ViewIds.deviceInfoText);
        assertTrue(details.getText().toString().contains("127.0.0.1"));
    }

    /**
     * Device info right after a fresh sign-in: the main screen loads the home once (no
     * pull to refresh) and reaches the lamp on the LAN; the lamp's device info then shows the firmware
     * that the lamp tells over the LAN, and under "View more" the address at which the app reaches it.
     */
    @Test
    public void rightAfterSignInTheDeviceInfoShowsTheLampsLanAddressAndFirmware() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getWindow().getDecorView(), "Desk lamp") != null);
        DeviceManager manager = (DeviceManager) ServiceLocator.getDeviceManager();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> manager.findDevice(LAMP, false).isLocalOnline());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("DEVICE_INFO_ACTIVITY_ARG_DEVICE_ID", LAMP);
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        waitFor(() -> find(info.getWindow().getDecorView(), "33.v5.10.8735-H") != null);
        clickRow(info, info.getString(R.string.str_device_info_view_more));
        TextView details = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(ViewIds.deviceInfoText);
        assertTrue(details.getText().toString().contains("IP: 127.0.0.1"));
    }

    /** Rule: a device that the home does not hold (removed on another phone) closes the screen with a tip. */
    @Test
    public void aDeviceTheHomeDoesNotHoldClosesTheScreen() throws Exception {
        DeviceControlMainActivity screen = open(9999);
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.zg_error_data_miss), ShadowToast.getTextOfLatestToast());
    }
}
