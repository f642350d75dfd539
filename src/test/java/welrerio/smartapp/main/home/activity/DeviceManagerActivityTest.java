package welrerio.smartapp.main.home.activity;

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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import java.lang.reflect.Method;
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
import org.robolectric.shadows.ShadowDialog;

import app.core.ViewIds;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import welrerio.smarthomekit.device.sdk.mqtt.MqttService;
import welrerio.smartapp.R;
import welrerio.smartapp.main.MainActivity;

/**
 * Issue 9, jobs DeviceManagerActivity and RoomDeviceManagerActivity: the signed-in user's home "Flat"
 * holds "Desk lamp" in the room "Study" and "Hall lamp" in no room, both known to the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {
    static final String EMAIL = "ann@example.com", PASSWORD = "secret12";
    static final long HOME = 5001, ROOM = 5002, DESK = 5003, HALL = 5005;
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
    public void signInWithAHomeAndTwoLamps() throws Exception {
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
            for (String k : new String[]{"webApi", "webPathOta", "faqApi"}) a.addProperty(k, "127.0.0.1:" + cloud.port());
            a.addProperty("appMqttApi", "127.0.0.1"); // GroupPresenter adds the port
            a.addProperty("deviceMqttApi", "127.0.0.1:1883");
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
            member.addProperty("role", "ADMIN");
            member.addProperty("admin", true);
            member.addProperty("status", true);
            cloud.members.put(5004L, member);
            JsonObject room = new JsonObject();
            room.addProperty("id", ROOM);
            room.addProperty("homeId", HOME);
            room.addProperty("name", "Study");
            cloud.rooms.put(ROOM, room);
            cloud.devices.put(DESK, lamp(DESK, "Desk lamp", "ACCF23A1B2C3", ROOM, 0));
            cloud.devices.put(HALL, lamp(HALL, "Hall lamp", "ACCF23A1B2C4", 0, 1));
        }
        // Android hands the app's own MQTT service to a bind; Robolectric needs to be told which.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), MqttService.class),
                Robolectric.buildService(MqttService.class).create().get().onBind(new Intent()));
        // The login screen signs in; the main screen, which opens both manager screens, loads the home.
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getWindow().getDecorView(), "Desk lamp") != null);
    }

    static JsonObject lamp(long id, String name, String mac, long roomId, int order) {
        JsonObject lamp = new JsonObject();
        lamp.addProperty("deviceId", id);
        lamp.addProperty("homeId", HOME);
        lamp.addProperty("roomId", roomId);
        lamp.addProperty("homeDisplayOrder", order);
        lamp.addProperty("name", name);
        lamp.addProperty("macAddress", mac);
        lamp.addProperty("productId", 0x33);
        lamp.addProperty("deviceType", 0x33);
        lamp.addProperty("entityType", "TCP_WF");
        lamp.addProperty("version", 5);
        JsonObject entity = new JsonObject();
        entity.addProperty("online", true);
        entity.add("attributes", new JsonObject());
        entity.add("property", new JsonObject());
        lamp.add("entityData", entity);
        return lamp;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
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

    static void clickRow(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    DeviceManagerActivity openManager() throws InterruptedException {
        DeviceManagerActivity screen = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        waitFor(() -> screen.adapter.getItems().size() == 2);
        return screen;
    }

    /** Job DeviceManagerActivity, delete: the selected lamp is removed from the cloud, the local database and the list. */
    @Test
    public void deletesTheSelectedLamp() throws Exception {
        DeviceManagerActivity screen = openManager();
        assertFalse(screen.findViewById(ViewIds.delete_btn).isEnabled());
        clickRow(screen, "Desk lamp");
        assertTrue(screen.findViewById(ViewIds.delete_btn).isEnabled());
        screen.findViewById(ViewIds.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        waitFor(() -> !cloud.devices.containsKey(DESK));
        waitFor(() -> screen.adapter.getItems().size() == 1);
        assertEquals(HALL, screen.adapter.getItems().get(0).deviceAndGroupItem.getDataId());
        assertNull(find(screen.getWindow().getDecorView(), "Desk lamp"));
        assertNull(AppHelper.getDeviceService().getCachedDevice(DESK));
        assertTrue(cloud.devices.containsKey(HALL));
    }

    /** Error path: a delete that the cloud answers with an error keeps the lamp listed and names it in the failure dialog. */
    @Test
    public void aFailedDeleteIsReported() throws Exception {
        DeviceManagerActivity screen = openManager();
        synchronized (cloud) {
            cloud.devices.remove(DESK); // the cloud answers "Record does not exist."
        }
        clickRow(screen, "Desk lamp");
        screen.findViewById(ViewIds.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), "Desk lamp") != null;
        });
        assertEquals(2, screen.adapter.getItems().size());
    }

    /** Job DeviceManagerActivity, sort: the row dragged to the top is saved first in the cloud, and the screen closes. */
    @Test
    public void savesTheDraggedOrder() throws Exception {
        DeviceManagerActivity screen = openManager();
        long top = screen.adapter.getItems().get(0).deviceAndGroupItem.getDataId();
        long second = screen.adapter.getItems().get(1).deviceAndGroupItem.getDataId();
        screen.adapter.onItemMove(1, 0);   // what the drag callback hands the adapter

        screen.findViewById(ViewIds.btn_save).performClick();
        waitFor(screen::isFinishing);
        synchronized (cloud) {
            assertTrue(cloud.devices.get(second).get("homeDisplayOrder").getAsLong()
                    < cloud.devices.get(top).get("homeDisplayOrder").getAsLong());
        }
    }

    /** Job RoomDeviceManagerActivity: the room's title and lamps only; a lamp handed back from the group screen moves into it. */
    @Test
    public void roomScreenShowsItsLampsAndTakesANewOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomDeviceManagerActivity.class).putExtra("ARG_ROOM_ID", ROOM);
        RoomDeviceManagerActivity screen = Robolectric.buildActivity(RoomDeviceManagerActivity.class, intent).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Desk lamp") != null);
        assertEquals("Study", String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle()));
        assertNull(find(screen.getWindow().getDecorView(), "Hall lamp"));

        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(screen, 120, Activity.RESULT_OK, new Intent().putExtra("CREATE_GROUP_ACTIVITY_RESULT_KEY", HALL));
        waitFor(() -> cloud.devices.get(HALL).get("roomId").getAsLong() == ROOM);
        waitFor(() -> find(screen.getWindow().getDecorView(), "Hall lamp") != null);
    }
}
