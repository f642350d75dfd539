package app.camera.run;

import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.EMAIL;
import static welrerio.smartapp.SignedInHome.HOME;
import static welrerio.smartapp.SignedInHome.PASSWORD;
import static welrerio.smartapp.SignedInHome.bindMqttService;
import static welrerio.smartapp.SignedInHome.newRun;
import static welrerio.smartapp.SignedInHome.putHome;
import static welrerio.smartapp.SignedInHome.putWifiLamp;
import static welrerio.smartapp.SignedInHome.waitFor;
import static welrerio.smartapp.SignedInHome.wifiOnTheLoopback;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import devicestandin.LedDeviceStandIn;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import welrerio.smartapp.R;
import welrerio.smartapp.SignedInHome;
import welrerio.smartapp.core.CommandTarget;
import welrerio.smartapp.device.control.DeviceControlMainActivity;

/**
 * The setup that the effect screen tests and the control screen's camera and music tab tests share:
 * the cloud stand-in with a signed-in user whose home "Flat" holds one Wi-Fi lamp, "Desk lamp", of a
 * given product, and the light stand-in of that product on the LAN (127.0.0.1), which the phone's
 * Wi-Fi reaches.
 */
public final class LampOnTheLan {
    public static final long LAMP = 5003;
    public static CloudStandIn cloud;
    public static LedDeviceStandIn light;
    static String mac;
    static int product;

    private LampOnTheLan() {
    }

    public static void start(String lampMac, int productId) throws Exception {
        mac = lampMac;
        product = productId;
        cloud = new CloudStandIn().start(0);
        light = new LedDeviceStandIn(mac, productId, 0, 0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        System.setProperty("welrerio.lan.searchPort", String.valueOf(light.udpPort()));
        System.setProperty("welrerio.lan.tcpPort", String.valueOf(light.tcpPort()));
        System.setProperty("welrerio.lan.broadcast", "127.0.0.1");
    }

    public static void stop() {
        light.close();
        cloud.stop();
    }

    /** Each test is a new run of the program: the home held in memory goes, the cloud holds the lamp. */
    public static void signIn() {
        newRun();
        putHome(cloud, "ADMIN");
        synchronized (cloud) {
            cloud.homes.get(HOME).addProperty("role", "ADMIN");
            putWifiLamp(cloud, LAMP, "Desk lamp", mac, product).addProperty("online", true);
        }
        bindMqttService();
        synchronized (light) {
            light.received.clear();
        }
        wifiOnTheLoopback();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
    }

    /** As the home page does: the home loaded from the cloud, the lamp found on the LAN, its control screen started. */
    public static DeviceControlMainActivity openControlScreen() throws Exception {
        Deferred<?> sync = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetail(HOME, false, c));
        waitFor(sync::isCompleted);
        Deferred<?> load = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetailAndSetToCurrentHome(HOME, false, c));
        waitFor(load::isCompleted);
        DeviceManager manager = (DeviceManager) ServiceLocator.getDeviceManager();
        waitFor(() -> manager.findDevice(LAMP, false) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the next status query reaches the LAN
        waitFor(() -> manager.findDevice(LAMP, false).isLocalOnline());
        CommandTarget target = ServiceLocator.getDeviceRepository().hasDevice(LAMP) ? CommandTarget.WifiLocalDevice : CommandTarget.Device;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceControlMainActivity.class)
                .putExtra("ARGE_KEY_CONTROL_ID", LAMP).putExtra("ARGE_KEY_COMMAND_TAGER", target.ordinal());
        DeviceControlMainActivity screen = Robolectric.buildActivity(DeviceControlMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Taps the control screen's tab with this title, as a finger does, and returns the fragment it shows. */
    public static <T extends Fragment> T selectTab(DeviceControlMainActivity screen, int title, Class<T> shown) throws InterruptedException {
        TabLayout tabs = screen.binding.tabLayout;
        waitFor(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_tvItemText);
            if (screen.getString(title).contentEquals(text.getText())) SignedInHome.tap(tabs.getTabAt(i).view);
        }
        waitFor(() -> shown.isInstance(screen.getSupportFragmentManager().findFragmentById(R.id.control_control)));
        return shown.cast(screen.getSupportFragmentManager().findFragmentById(R.id.control_control));
    }

    /** Whether the light got a frame that starts with these bytes. */
    public static boolean sent(int... start) {
        synchronized (light) {
            return light.received.stream().anyMatch(f -> {
                for (int i = 0; i < start.length; i++) if (i >= f.length || (f[i] & 0xFF) != start[i]) return false;
                return true;
            });
        }
    }

    /** The last frame the light got whose first byte is this one, or null. */
    static byte[] last(int first) {
        synchronized (light) {
            for (int i = light.received.size() - 1; i >= 0; i--) {
                if ((light.received.get(i)[0] & 0xFF) == first) return light.received.get(i);
            }
            return null;
        }
    }
}
