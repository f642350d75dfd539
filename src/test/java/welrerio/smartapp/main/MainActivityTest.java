package welrerio.smartapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.EMAIL;
import static welrerio.smartapp.SignedInHome.HOME;
import static welrerio.smartapp.SignedInHome.PASSWORD;
import static welrerio.smartapp.SignedInHome.ROOM;
import static welrerio.smartapp.SignedInHome.bindMqttService;
import static welrerio.smartapp.SignedInHome.newRun;
import static welrerio.smartapp.SignedInHome.putHome;
import static welrerio.smartapp.SignedInHome.putWifiLamp;
import static welrerio.smartapp.SignedInHome.waitFor;
import static welrerio.smartapp.SignedInHome.wifiOnTheLoopback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.ViewIds;
import app.data.AppPrefs;
import app.home.fragment.HomeFragment;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import devicestandin.LedDeviceStandIn;
import mesh.MeshConnector;
import welrerio.smartapp.R;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.SignedInHome;
import welrerio.smartapp.account.GoToLoginOrRegisterActivity;
import welrerio.smartapp.device.add.activity.ChooseDeviceActivity;
import welrerio.smartapp.device.control.DeviceControlMainActivity;
import welrerio.smartapp.family_manager.activity.FamilyMainActivity;
import welrerio.smartapp.main.home.activity.RoomDeviceManagerActivity;
import welrerio.smartapp.setting.activity.CustomSkinActivity;
import welrerio.smartapp.setting.activity.SkinSettingActivity;

/**
 * The main screen: a signed-in user with two homes, "Flat" (room "Study" with the lamp
 * "Desk lamp", a Wi-Fi controller that stands in on the LAN) and "Cabin" (empty); MainActivity loads
 * the home from the cloud stand-in by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String MAC = "ACCF23A1B2C3";
    static final long LAMP = 5003, HOME2 = 5011;
    static CloudStandIn cloud;
    static LedDeviceStandIn light;

    ActivityController<MainActivity> controller;
    MainActivity screen;

    @BeforeClass
    public static void startStandIns() throws Exception {
        cloud = new CloudStandIn().start(0);
        light = new LedDeviceStandIn(MAC, 0x33, 0, 0);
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
    public void signInWithTwoHomes() {
        // Each test is a new run of the program: the home held in memory goes, the cache stays.
        newRun();
        synchronized (cloud) {
            putHome(cloud, "ADMIN");
            cloud.homes.get(HOME).addProperty("online", true);
            home(HOME2, "Cabin", 5014);
            lamp(LAMP, MAC, true);
            cloud.groups.clear();
        }
        synchronized (light) {
            light.received.clear();
        }
        // Android hands the app's own MQTT service to a bind; Robolectric needs to be told which.
        bindMqttService();
        // The phone's Wi-Fi is on the light's network (127.0.0.1/8), so the app reaches it on the LAN.
        wifiOnTheLoopback();
        // What the login screen does before it opens MainActivity.
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
    }

    static void home(long id, String name, long memberId) {
        JsonObject home = new JsonObject();
        home.addProperty("homeId", id);
        home.addProperty("name", name);
        home.addProperty("ownerUid", 77);
        home.addProperty("online", true);
        cloud.homes.put(id, home);
        JsonObject member = new JsonObject();
        member.addProperty("homeUserId", memberId);
        member.addProperty("homeId", id);
        member.addProperty("uid", 77);
        member.addProperty("name", "ann");
        member.addProperty("role", "ADMIN");
        member.addProperty("admin", true);
        member.addProperty("status", true);
        cloud.members.put(memberId, member);
    }

    /** The lamp "Desk lamp" in the cloud, online or not; its module takes the 0x71 power command. */
    static JsonObject lamp(long id, String mac, boolean online) {
        JsonObject lamp = putWifiLamp(cloud, id, "Desk lamp", mac, 0x33);
        lamp.addProperty("online", online);
        lamp.getAsJsonObject("entityData").addProperty("online", online);
        return lamp;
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

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    View root() {
        return screen.getWindow().getDecorView();
    }

    boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The device card: the clickable view that holds the lamp's name. */
    View card() {
        View v = find(root(), "Desk lamp");
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = controller.get();
        waitFor(() -> shown(ViewIds.main_content) || shown(ViewIds.error_view));
    }

    void startWithHomeShown() throws InterruptedException {
        start();
        waitFor(() -> find(root(), "Desk lamp") != null);
    }

    HomeFragment homeFragment() {
        Fragment content = screen.getSupportFragmentManager().findFragmentById(R.id.main_content);
        return (HomeFragment) content.getChildFragmentManager().findFragmentByTag("HomeFragment");
    }

    /** MainActivity: the home picked from the cloud's list loads and its devices show in the content view. */
    @Test
    public void loadsTheHomeFromTheCloudAndShowsIt() throws Exception {
        startWithHomeShown();
        assertTrue(shown(ViewIds.main_content));
        assertFalse(shown(ViewIds.mainLoadingView));
        assertFalse(shown(ViewIds.error_view));
        assertNotNull(find(root(), "Flat"));
        assertEquals(HOME, AppPrefs.getPrefs().getLong("LAST_SELECT_HOME_ID", 0));
    }

    /** MainActivity, error view with retry: no home to load shows the error view; retry loads once there is one. */
    @Test
    public void noHomeShowsTheErrorViewAndRetryLoads() throws Exception {
        JsonObject[] kept;
        synchronized (cloud) {
            kept = cloud.members.values().toArray(new JsonObject[0]);
            cloud.members.clear();
        }
        start();
        assertTrue(shown(ViewIds.error_view));
        assertFalse(shown(ViewIds.main_content));

        synchronized (cloud) {
            for (JsonObject m : kept) cloud.members.put(m.get("homeUserId").getAsLong(), m);
        }
        screen.findViewById(ViewIds.btnRetry).performClick();
        waitFor(() -> shown(ViewIds.main_content) && find(root(), "Desk lamp") != null);
        assertFalse(shown(ViewIds.error_view));
    }

    /** Switch home: the home dropdown switches to "Cabin". */
    @Test
    public void switchesHomeFromTheDropdown() throws Exception {
        startWithHomeShown();
        HomeFragment home = homeFragment();
        home.listContainer.performClick();
        waitFor(() -> home.popupWindow != null && home.dropdownAdapter.getCount() == 2);
        int cabin = home.dropdownAdapter.items.get(0).id == HOME2 ? 0 : 1;
        ListView list = home.popupWindow.getContentView().findViewById(R.id.list_home);
        home.dropdownAdapter.getView(cabin, null, list).performClick();
        waitFor(() -> find(root(), "Cabin") != null && find(root(), "Desk lamp") == null);
        assertEquals(HOME2, AppPrefs.getPrefs().getLong("LAST_SELECT_HOME_ID", 0));
    }

    /** Pull to refresh: each pull loads the home from the cloud, so a lamp renamed there shows its new name. */
    @Test
    public void pullToRefreshLoadsTheHomeFromTheCloud() throws Exception {
        startWithHomeShown();
        for (String name : new String[]{"Reading lamp", "Bed lamp"}) {
            synchronized (cloud) {
                cloud.devices.get(LAMP).addProperty("name", name);
            }
            homeFragment().binding.swipeRefreshLayout.refreshDispatcher.onRefresh();
            waitFor(() -> find(root(), name) != null);
        }
    }

    /** Pull to refresh in a home with a mesh bulb: the home's mesh, connected at the start, stays connected. */
    @Test
    public void pullToRefreshKeepsTheHomesMeshConnected() throws Exception {
        synchronized (cloud) {
            cloud.devices.put(5005L, SignedInHome.json("{deviceId:5005,homeId:" + HOME + ",roomId:" + ROOM + ",entityType:'PVT_M_D',"
                    + "name:'Hall bulb',macAddress:'A4:C1:38:11:22:33',productId:24,deviceType:24,version:5,"
                    + "entityData:{online:true,attributes:{},property:{meshAddress:'1'}}}"));
        }
        MeshConnector.Companion.setCurrentBlueMesh(null);
        startWithHomeShown();
        waitFor(() -> MeshConnector.Companion.getCurrentBlueMesh() != null);
        synchronized (cloud) {
            cloud.devices.get(LAMP).addProperty("name", "Bed lamp");
        }
        homeFragment().binding.swipeRefreshLayout.refreshDispatcher.onRefresh();
        waitFor(() -> find(root(), "Bed lamp") != null);
        assertNotNull(MeshConnector.Companion.getCurrentBlueMesh());
        // Leaving the program disconnects the mesh, so that the next test starts without it.
        HomeManager.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The skin on the home page: the colour and picture saved on the custom skin screen tint the tabs and fill the background. */
    @Test
    public void theSavedSkinShowsOnTheHomePage() throws Exception {
        startWithHomeShown();
        CustomSkinActivity skin = Robolectric.buildActivity(CustomSkinActivity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        CustomSkinActivity.applyBitmap(skin, picture);
        skin.jianbianSb.setProgress(50);
        shadowOf(skin).clickMenuItem(R.id.save);
        TabLayout tabs = homeFragment().binding.tabLayout;
        waitFor(() -> tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0) == skin.hue);
        waitFor(() -> ((BitmapDrawable) homeFragment().getView().getBackground()).getBitmap() == picture);
    }

    /** The home page's filter: tapping Group shows only the groups, tapping Device only the devices. */
    @Test
    public void theFilterShowsOnlyGroupsOrOnlyDevices() throws Exception {
        synchronized (cloud) {
            cloud.groups.put(5021L, SignedInHome.json("{groupId:5021,homeId:" + HOME + ",name:'Pair',entityType:'TCP_WF',deviceType:51,devices:[" + LAMP + "]}"));
        }
        startWithHomeShown();
        waitFor(() -> find(root(), "Pair") != null);
        tap(screen.findViewById(R.id.group));
        waitFor(() -> find(root(), "Desk lamp") == null && find(root(), "Pair") != null);
        tap(screen.findViewById(R.id.device));
        waitFor(() -> find(root(), "Desk lamp") != null && find(root(), "Pair") == null);
    }

    /** Add a device: the home page's Add device opens the add screen. */
    @Test
    public void addDeviceOpensTheAddScreen() throws Exception {
        startWithHomeShown();
        SignedInHome.tap(homeFragment().addButton);
        assertEquals(ChooseDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Two back presses exit; rule: a press after the two-second window starts over. */
    @Test
    public void twoBackPressesWithinTwoSecondsExit() throws Exception {
        startWithHomeShown();
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** On the home page: tapping the lamp's card opens its control screen; its button switches the light. */
    @Test
    public void tappingTheLampOpensItsControlAndItsButtonSwitchesIt() throws Exception {
        startWithHomeShown();
        // The light's state reaches the card with the next status query on the LAN (every 30 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> card().findViewById(ViewIds.btn_device_ctrl).isShown());
        card().performClick();
        Intent control = nextStarted();
        assertEquals(DeviceControlMainActivity.class.getName(), control.getComponent().getClassName());
        assertEquals(LAMP, control.getLongExtra("ARGE_KEY_CONTROL_ID", 0));

        card().findViewById(ViewIds.btn_device_ctrl).performClick();
        waitFor(() -> {
            synchronized (light) {
                return light.received.stream().anyMatch(f -> (f[0] & 0xFF) == 0x71);
            }
        });
    }

    /** Rule: an offline lamp opens no control screen but the offline dialog, and has no switch on its card. */
    @Test
    public void anOfflineLampOpensTheOfflineDialogInstead() throws Exception {
        synchronized (cloud) {
            lamp(LAMP, "ACCF23000000", false); // not the light on the LAN
        }
        startWithHomeShown();
        // the card first shows the lamp as the last run left it, until the home's load says it is offline
        waitFor(() -> !card().findViewById(ViewIds.btn_device_ctrl).isShown());
        card().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), screen.getString(R.string.zg_wifi_offline_tips)));
    }

    /** Rooms on the home page: the rooms tab lists "Study", and tapping it opens that room's devices. */
    @Test
    public void roomsTabOpensTheRoomsDevices() throws Exception {
        startWithHomeShown();
        TabLayout tabs = first(root(), TabLayout.class);
        tabs.getTabAt(1).select();
        waitFor(() -> find(root(), "Study") != null);
        View room = find(root(), "Study");
        while (!room.hasOnClickListeners()) room = (View) room.getParent();
        tap(room);
        Intent opened = nextStarted();
        assertEquals(RoomDeviceManagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ROOM, opened.getLongExtra("ARG_ROOM_ID", 0));
    }

    /** The Me tab: the user's name, its rows' labels, the entries to homes and skins, and log out by its label. */
    @Test
    public void meTabShowsTheUserItsEntriesAndLogsOut() throws Exception {
        startWithHomeShown();
        ((BottomNavigationView) screen.findViewById(R.id.bv)).setSelectedItemId(R.id.menu_me);
        waitFor(() -> find(root(), "ann") != null);
        for (int label : new int[]{R.string.str_login_account, R.string.str_home_manage, R.string.label_message_center,
                R.string.label_third_party_services, R.string.label_faq, R.string.label_feedback, R.string.label_skin,
                R.string.label_about, R.string.label_log_out}) {
            assertTrue(find(root(), screen.getString(label)).getHeight() > 0);
        }

        tap(screen.findViewById(R.id.homeManage));
        assertEquals(FamilyMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(screen.findViewById(R.id.ll_skin_setting));
        assertEquals(SkinSettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        SignedInHome.clickRow(screen, screen.getString(R.string.label_log_out));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(GoToLoginOrRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(app.user.UserManager.getInstance().getCurrentUser());
    }
}
