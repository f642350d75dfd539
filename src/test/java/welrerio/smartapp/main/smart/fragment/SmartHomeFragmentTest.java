package welrerio.smartapp.main.smart.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static welrerio.smartapp.main.smart.SmartHome.AUTO;
import static welrerio.smartapp.main.smart.SmartHome.PERFORM;
import static welrerio.smartapp.main.smart.SmartHome.bool;
import static welrerio.smartapp.main.smart.SmartHome.find;
import static welrerio.smartapp.main.smart.SmartHome.waitFor;
import static welrerio.smartapp.SignedInHome.tap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import cloudstandin.CloudStandIn;
import scene.SceneManager;
import devicestandin.LedDeviceStandIn;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.view.SwitchButton;
import welrerio.smartapp.main.MainActivity;
import welrerio.smartapp.main.smart.SmartHome;

/**
 * The smart tab: MainActivity's smart tab (SmartHomeFragment with SceneFragment and
 * SmartSceneFragment) lists the home's scenes from the cloud stand-in, runs a scene and switches an
 * automation.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeFragmentTest {
    static CloudStandIn cloud;
    static LedDeviceStandIn light;
    MainActivity screen;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = new CloudStandIn().start(0);
        light = new LedDeviceStandIn("ACCF23A1B2C3", 0x33, 0, 0); // the lamp, on the LAN
        System.setProperty("welrerio.cloud.url", cloud.url());
        System.setProperty("welrerio.lan.searchPort", String.valueOf(light.udpPort()));
        System.setProperty("welrerio.lan.tcpPort", String.valueOf(light.tcpPort()));
        System.setProperty("welrerio.lan.broadcast", "127.0.0.1");
    }

    @AfterClass
    public static void stopCloud() {
        light.close();
        cloud.stop();
    }

    @Before
    public void openSmartTab() throws Exception {
        // the phone's Wi-Fi is on the lamp's network (127.0.0.1/8)
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network wifi = network.getAllNetworks()[0];
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(wifi, capabilities);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("127.0.0.1/8"));
        shadowOf(network).setLinkProperties(wifi, link);
        screen = SmartHome.openSmartTab(cloud);
    }

    View root() {
        return screen.getWindow().getDecorView();
    }

    /** The clickable view around the shown text. */
    View row(String text) {
        View v = find(root(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** List: the tap-to-run tab lists the scene, the automation tab the automation, both from the cloud. */
    @Test
    public void listsScenesAndAutomationsFromTheCloud() throws Exception {
        assertNotNull(find(root(), "Flat"));
        assertNull(find(root(), "Wake up")); // automations have their own tab
        automationTab();
        waitFor(() -> find(root(), "Wake up") != null);
        assertNull(find(root(), "Movie night"));
    }

    /** Run a scene: tapping its card runs it; its device is not in the home, so the cloud runs it. */
    @Test
    public void tappingASceneRunsIt() throws Exception {
        tap(row("Movie night"));
        waitFor(() -> {
            synchronized (cloud) {
                return cloud.scenes.get(PERFORM).has("lastTrigger");
            }
        });
    }

    /** Error path: a switch that the cloud refuses (the automation was deleted on another phone) is told, not a crash, and the kept automation stays on. */
    @Test
    public void aSwitchTheCloudRefusesIsToldNotThrown() throws Exception {
        automationTab();
        waitFor(() -> find(root(), "Wake up") != null);
        synchronized (cloud) {
            cloud.scenes.remove(AUTO);
        }
        tap(switchOf("Wake up"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The scene does not exist."));
        assertTrue(SceneManager.INSTANCE.scenesData().getValue().stream().filter(s -> s.id == AUTO).findFirst().get().isEnabled());
        assertFalse(screen.isFinishing());
    }

    /** Rule: a scene whose device is in the home runs on the phone: the lamp gets the command, the cloud runs nothing. */
    @Test
    public void aSceneWithTheHomesLampRunsOnThePhone() throws Exception {
        synchronized (cloud) {
            cloud.scenes.get(PERFORM).getAsJsonArray("actions").get(0).getAsJsonObject().addProperty("entityId", SmartHome.LAMP);
        }
        screen = SmartHome.startAtSmartTab(); // a new run of the program that loads the changed scene
        // the lamp's first status query on the LAN (every 30 s) shows it is connected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> {
            synchronized (light) {
                return !light.received.isEmpty();
            }
        });
        synchronized (light) {
            light.power = false;
            light.received.clear();
        }
        tap(row("Movie night"));
        waitFor(() -> light.power);
        synchronized (cloud) {
            assertFalse(cloud.scenes.get(PERFORM).has("lastTrigger"));
        }
    }

    /** Switch an automation: its switch turns it off in the cloud and stays off; on again likewise. */
    @Test
    public void automationSwitchTurnsItOffAndOnInTheCloud() throws Exception {
        automationTab();
        waitFor(() -> find(root(), "Wake up") != null);
        SwitchButton toggle = switchOf("Wake up");
        assertTrue(toggle.isChecked());
        tap(toggle);
        waitFor(() -> !bool(cloud, AUTO, "enable"));
        waitFor(() -> !switchOf("Wake up").isChecked());
        tap(switchOf("Wake up"));
        waitFor(() -> bool(cloud, AUTO, "enable") && switchOf("Wake up").isChecked());
    }

    /** Rule: off, then on again before the app has the cloud's answer to the off, ends on, in the cloud and on the switch. */
    @Test
    public void onTappedBeforeTheAnswerToOffEndsOn() throws Exception {
        automationTab();
        waitFor(() -> find(root(), "Wake up") != null);
        switchOf("Wake up").performClick();
        // the cloud has the off; the main looper has not run, so its answer has not reached the list
        for (int i = 0; i < 400 && bool(cloud, AUTO, "enable"); i++) Thread.sleep(25);
        assertFalse(bool(cloud, AUTO, "enable"));
        switchOf("Wake up").performClick();
        waitFor(() -> bool(cloud, AUTO, "enable") && switchOf("Wake up").isChecked());
    }

    /** Edit: a card's edit icon opens the edit screen of its scene, on the tap-to-run tab and the automation tab. */
    @Test
    public void aCardsEditIconOpensItsScene() throws Exception {
        tap(row("Movie night").findViewById(R.id.edit_scene));
        assertEquals(PERFORM, editedScene());
        automationTab();
        waitFor(() -> find(root(), "Wake up") != null);
        tap(row("Wake up").findViewById(R.id.edit_scene));
        assertEquals(AUTO, editedScene());
    }

    long editedScene() throws InterruptedException {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        android.content.Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(welrerio.smartapp.main.smart.activity.SmartEditActivity.class.getName(), edit.getComponent().getClassName());
        return edit.getLongExtra("ARG_SCENE_ID", 0);
    }

    Fragment smartHome() {
        return SmartHome.smartTab(screen);
    }

    void automationTab() {
        ((TabLayout) smartHome().requireView().findViewById(ViewIds.tab_layout)).getTabAt(1).select();
    }

    /** The switch on the automation tab's row of the named automation. */
    SwitchButton switchOf(String name) {
        for (Fragment page : smartHome().getChildFragmentManager().getFragments()) {
            if (!(page instanceof SmartSceneFragment)) continue;
            View v = find(page.requireView(), name);
            while (v.findViewById(R.id.smart_switch) == null) v = (View) v.getParent();
            return v.findViewById(R.id.smart_switch);
        }
        throw new AssertionError("no automation tab");
    }

    /** Rule: a plain member of the home may not create: the add button tells so and opens nothing. */
    @Test
    public void aPlainMemberMayNotCreate() throws Exception {
        synchronized (cloud) {
            cloud.members.get(5004L).addProperty("role", "NORMAL");
            cloud.members.get(5004L).addProperty("admin", false);
        }
        screen = SmartHome.startAtSmartTab(); // a new run of the program that loads the member's role
        tap(smartHome().requireView().findViewById(ViewIds.iv_add));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.zg_home_none_permission_title)));
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}
