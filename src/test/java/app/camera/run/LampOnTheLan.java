package app.camera.run;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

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
import welrerio.smartapp.core.CommandTarget;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.device.control.DeviceControlMainActivity;
import welrerio.smartapp.main.MainDataLayer;
import welrerio.smarthomekit.device.sdk.mqtt.MqttService;

/**
 * The setup the effect screen tests share (as in MainActivityTest): the cloud stand-in with a
 * signed-in user whose home "Flat" holds one Wi-Fi lamp, "Desk lamp", of a given product, and the
 * light stand-in of that product on the LAN (127.0.0.1), which the phone's Wi-Fi reaches.
 */
final class LampOnTheLan {
    static final String EMAIL = "ann@example.com", PASSWORD = "secret12";
    static final long HOME = 5001, ROOM = 5002, LAMP = 5003;
    static CloudStandIn cloud;
    static LedDeviceStandIn light;
    static String mac;
    static int product;

    private LampOnTheLan() {
    }

    static void start(String lampMac, int productId) throws Exception {
        mac = lampMac;
        product = productId;
        cloud = new CloudStandIn().start(0);
        light = new LedDeviceStandIn(mac, productId, 0, 0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        System.setProperty("welrerio.lan.searchPort", String.valueOf(light.udpPort()));
        System.setProperty("welrerio.lan.tcpPort", String.valueOf(light.tcpPort()));
        System.setProperty("welrerio.lan.broadcast", "127.0.0.1");
    }

    static void stop() {
        light.close();
        cloud.stop();
    }

    /** Each test is a new run of the program: the home held in memory goes, the cloud holds the lamp. */
    static void signIn() {
        MainDataLayer.setInstance(null);
        if (HomeManager.getInstance() != null) HomeManager.getInstance().release();
        synchronized (cloud) {
            cloud.accounts.clear();
            cloud.homes.clear();
            cloud.members.clear();
            cloud.rooms.clear();
            cloud.devices.clear();
            JsonObject a = new JsonObject();
            a.addProperty("uid", 77);
            a.addProperty("username", EMAIL);
            a.addProperty("name", "ann");
            a.addProperty("type", "EMAIL");
            a.addProperty("serverCode", "US");
            a.addProperty("serverName", "America");
            for (String k : new String[]{"webApi", "webPathOta", "faqApi"}) a.addProperty(k, "127.0.0.1:" + cloud.port());
            a.addProperty("appMqttApi", "127.0.0.1");
            a.addProperty("deviceMqttApi", "127.0.0.1:1883");
            a.addProperty("accountEmail", EMAIL);
            a.addProperty("guest", false);
            a.addProperty("password", AppHelper.md5Hex(PASSWORD).toUpperCase());
            cloud.accounts.put(EMAIL, a);
            JsonObject home = new JsonObject();
            home.addProperty("homeId", HOME);
            home.addProperty("name", "Flat");
            home.addProperty("ownerUid", 77);
            home.addProperty("role", "ADMIN");
            cloud.homes.put(HOME, home);
            JsonObject member = new JsonObject();
            member.addProperty("homeUserId", 5004);
            member.addProperty("homeId", HOME);
            member.addProperty("uid", 77);
            member.addProperty("name", "ann");
            member.addProperty("role", "ADMIN");
            member.addProperty("admin", true);
            member.addProperty("status", true);
            cloud.members.put(5004L, member);
            JsonObject room = new JsonObject();
            room.addProperty("id", ROOM);
            room.addProperty("homeId", HOME);
            room.addProperty("name", "Study");
            cloud.rooms.put(ROOM, room);
            JsonObject lamp = new JsonObject();
            lamp.addProperty("deviceId", LAMP);
            lamp.addProperty("homeId", HOME);
            lamp.addProperty("roomId", ROOM);
            lamp.addProperty("name", "Desk lamp");
            lamp.addProperty("macAddress", mac);
            lamp.addProperty("productId", product);
            lamp.addProperty("deviceType", product);
            lamp.addProperty("entityType", "TCP_WF");
            lamp.addProperty("version", 5);
            lamp.addProperty("online", true);
            JsonObject entity = new JsonObject();
            entity.addProperty("online", true);
            entity.add("attributes", new JsonObject());
            JsonObject property = new JsonObject();
            property.addProperty("moduleID", "HF-LPB100-ZJ200"); // a module that takes the old commands
            entity.add("property", property);
            lamp.add("entityData", entity);
            cloud.devices.put(LAMP, lamp);
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class),
                Robolectric.buildService(MqttService.class).create().get().onBind(new Intent()));
        synchronized (light) {
            light.received.clear();
        }
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network wifi = network.getAllNetworks()[0];
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(wifi, capabilities);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("127.0.0.1/8"));
        shadowOf(network).setLinkProperties(wifi, link);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** As the home page does: the home loaded from the cloud, the lamp found on the LAN, its control screen started. */
    static DeviceControlMainActivity openControlScreen() throws Exception {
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

    /** Selects the control screen's tab with this title and returns the fragment it shows. */
    static <T extends Fragment> T selectTab(DeviceControlMainActivity screen, int title, Class<T> shown) throws InterruptedException {
        TabLayout tabs = screen.binding.tabLayout;
        waitFor(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_tvItemText);
            if (screen.getString(title).contentEquals(text.getText())) tabs.getTabAt(i).select();
        }
        waitFor(() -> shown.isInstance(screen.getSupportFragmentManager().findFragmentById(R.id.control_control)));
        return shown.cast(screen.getSupportFragmentManager().findFragmentById(R.id.control_control));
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

    /** The last frame the light got whose first byte is this one, or null. */
    static byte[] last(int first) {
        synchronized (light) {
            for (int i = light.received.size() - 1; i >= 0; i--) {
                if ((light.received.get(i)[0] & 0xFF) == first) return light.received.get(i);
            }
            return null;
        }
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
