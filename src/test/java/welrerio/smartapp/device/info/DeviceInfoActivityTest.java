package welrerio.smartapp.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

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

import app.core.ViewIds;
import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import welrerio.smartapp.main.MainActivity;

/**
 * Issue 14, jobs DeviceInfoActivity and DeviceAssistActivity: a signed-in user's home holds one Wi-Fi
 * controller (product 0x33) that the cloud knows and that is not on the LAN.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {
    static final String EMAIL = "ann@example.com", PASSWORD = "secret12";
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
    public void signInWithAHomeAndALamp() throws Exception {
        // Each test is a new run of the program: the home held in memory goes, the cache stays.
        welrerio.smartapp.main.MainDataLayer.setInstance(null);
        if (welrerio.smartapp.core.home.HomeManager.getInstance() != null) welrerio.smartapp.core.home.HomeManager.getInstance().release();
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
            a.addProperty("webApi", "127.0.0.1:" + cloud.port());
            a.addProperty("appMqttApi", "127.0.0.1");
            a.addProperty("deviceMqttApi", "127.0.0.1:1883");
            a.addProperty("webPathOta", "127.0.0.1:" + cloud.port());
            a.addProperty("faqApi", "127.0.0.1:" + cloud.port());
            a.addProperty("accountEmail", EMAIL);
            a.addProperty("guest", false);
            a.addProperty("password", AppHelper.md5Hex(PASSWORD).toUpperCase());
            cloud.accounts.put(EMAIL, a);
            JsonObject home = new JsonObject();
            home.addProperty("homeId", HOME);
            home.addProperty("name", "Flat");
            home.addProperty("ownerUid", 77);
            cloud.homes.put(HOME, home);
            JsonObject member = new JsonObject();
            member.addProperty("homeUserId", 5004);
            member.addProperty("homeId", HOME);
            member.addProperty("uid", 77);
            member.addProperty("name", "ann");
            member.addProperty("role", "OWNER");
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
            lamp.addProperty("macAddress", "ACCF23A1B2C3");
            lamp.addProperty("productId", 0x33);
            lamp.addProperty("deviceType", 0x33);
            lamp.addProperty("entityType", "TCP_WF");
            lamp.addProperty("version", 5);
            JsonObject entity = new JsonObject();
            entity.addProperty("online", true);
            entity.add("attributes", new JsonObject());
            entity.add("property", new JsonObject());
            lamp.add("entityData", entity);
            cloud.devices.put(LAMP, lamp);
        }
        // Android hands the app's own MQTT service to a bind; Robolectric needs to be told which.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), welrerio.smarthomekit.device.sdk.mqtt.MqttService.class),
                Robolectric.buildService(welrerio.smarthomekit.device.sdk.mqtt.MqttService.class).create().get().onBind(new Intent()));
        // The login screen signs in; the main screen, under the screens that open the device info, loads the home.
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getWindow().getDecorView(), "Desk lamp") != null);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void clickRow(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", v);
        View target = null;
        for (View at = v; target == null && at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            target = at.hasOnClickListeners() ? at : clickable(at);
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View clickable(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View found = child.hasOnClickListeners() ? child : clickable(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void confirm(String typed) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (typed != null) {
            EditText input = findEdit(dialog.getWindow().getDecorView());
            input.setText(typed);
        }
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static android.widget.CompoundButton findToggle(View view) {
        if (view instanceof android.widget.CompoundButton) return (android.widget.CompoundButton) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.CompoundButton found = findToggle(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    DeviceInfoActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("DEVICE_INFO_ACTIVITY_ARG_DEVICE_ID", LAMP);
        DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Desk lamp") != null);
        return screen;
    }

    /** Job DeviceInfoActivity: name, firmware version, online state and MAC shown; rename and remove reach the cloud. */
    @Test
    public void showsRenamesAndRemovesTheDevice() throws Exception {
        DeviceInfoActivity screen = open();
        View root = screen.getWindow().getDecorView();
        assertNotNull(find(root, "33.v5"));                                   // type 0x33, version 5
        assertNotNull(find(root, screen.getString(welrerio.smartapp.R.string.device_local_online)));

        clickRow(screen, screen.getString(welrerio.smartapp.R.string.str_device_info_view_more));
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(details, "Desk lamp"));
        assertTrue(((TextView) details.findViewById(ViewIds.deviceInfoText)).getText().toString().contains("ACCF23A1B2C3"));

        clickRow(screen, "Desk lamp");
        confirm("Reading lamp");
        waitFor(() -> "Reading lamp".equals(cloud.devices.get(LAMP).get("name").getAsString()));

        screen.findViewById(ViewIds.delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(null);
        waitFor(() -> !cloud.devices.containsKey(LAMP));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertNull(AppHelper.getDeviceService().getCachedDevice(LAMP));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job DeviceAssistActivity: the help list of an RGB controller offers the imitate-CCT switch, kept per device. */
    @Test
    public void assistListOffersImitateCctAndKeepsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAssistActivity.class).putExtra("deviceId", LAMP);
        DeviceAssistActivity screen = Robolectric.buildActivity(DeviceAssistActivity.class, intent).setup().get();
        String title = screen.getString(welrerio.smartapp.R.string.zg_device_accessibility_cct_title);
        waitFor(() -> find(screen.getWindow().getDecorView(), title) != null);
        android.widget.CompoundButton toggle = findToggle(screen.getWindow().getDecorView());
        boolean was = toggle.isChecked();
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!was, AppHelper.getBoolean(LAMP + "RGB_IMITATE_CCT", was));
    }

    /** Rule: a device that the cloud does not know cannot have an info screen; a failed cloud rename keeps the name. */
    @Test
    public void unknownDeviceAndFailedRename() throws Exception {
        DeviceInfoActivity screen = open();
        synchronized (cloud) {
            cloud.devices.remove(LAMP); // the cloud answers "Record does not exist."
        }
        clickRow(screen, "Desk lamp");
        confirm("Reading lamp");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Record does not exist."));
        assertFalse("Reading lamp".equals(((DeviceManager) ServiceLocator.getDeviceManager()).findDevice(LAMP, false).getName()));

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("DEVICE_INFO_ACTIVITY_ARG_DEVICE_ID", 1L);
        try {
            Robolectric.buildActivity(DeviceInfoActivity.class, unknown).setup();
            throw new AssertionError("an unknown device opened an info screen");
        } catch (IllegalArgumentException expected) {
        }
    }
}
