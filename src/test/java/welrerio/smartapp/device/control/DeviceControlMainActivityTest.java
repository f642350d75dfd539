package welrerio.smartapp.device.control;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.server.common.AppHelper;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import welrerio.smartapp.core.CommandTarget;
import welrerio.smarthomekit.device.sdk.mqtt.MqttService;
import cloudstandin.CloudStandIn;
import welrerio.smartapp.R;

/**
 * Issue 12, DeviceControlMainActivity: a signed-in user's home holds "Desk lamp", a Wi-Fi controller
 * (0x33) that the cloud keeps. The control screen is opened with the extras that the home page gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlMainActivityTest {
    static final String EMAIL = "ann@example.com", PASSWORD = "secret12", MAC = "ACCF23A1B2C3";
    static final long HOME = 5001, ROOM = 5002, LAMP = 5003;
    static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void signInWithALamp() {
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
            a.addProperty("appMqttApi", "127.0.0.1"); // the app adds tcp:// and :1883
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
            lamp.addProperty("macAddress", MAC);
            lamp.addProperty("productId", 0x33);
            lamp.addProperty("deviceType", 0x33);
            lamp.addProperty("entityType", "TCP_WF");
            lamp.addProperty("version", 5);
            lamp.addProperty("online", true);
            JsonObject entity = new JsonObject();
            entity.addProperty("online", true);
            entity.add("attributes", new JsonObject());
            entity.add("property", new JsonObject());
            lamp.add("entityData", entity);
            cloud.devices.put(LAMP, lamp);
        }
        // Android hands the app's own MQTT service to a bind; Robolectric needs to be told which.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class),
                Robolectric.buildService(MqttService.class).create().get().onBind(new Intent()));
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
    static DeviceControlMainActivity open() throws Exception {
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
        CommandTarget target = ServiceLocator.getDeviceRepository().hasDevice(LAMP) ? CommandTarget.WifiLocalDevice : CommandTarget.Device;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceControlMainActivity.class)
                .putExtra("ARGE_KEY_CONTROL_ID", LAMP).putExtra("ARGE_KEY_COMMAND_TAGER", target.ordinal());
        DeviceControlMainActivity screen = Robolectric.buildActivity(DeviceControlMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Job DeviceControlMainActivity: opened the way the home page opens it, it shows the lamp's name and its control tabs. */
    @Test
    public void opensWithTheLampsNameAndTabs() throws Exception {
        DeviceControlMainActivity screen = open();
        waitFor(() -> "Desk lamp".equals(String.valueOf(screen.getSupportActionBar().getTitle())));
        TabLayout tabs = screen.binding.tabLayout;
        assertTrue(tabs.getTabCount() > 0);
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.control_control));
    }
}
