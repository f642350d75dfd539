package welrerio.smartapp.main.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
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
import welrerio.smartapp.R;
import welrerio.smartapp.main.MainActivity;

/**
 * DeviceManagerActivity and RoomDeviceManagerActivity: the signed-in user's home "Flat"
 * holds "Desk lamp" in the room "Study" and "Hall lamp" in no room, both known to the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {
    static final long DESK = 5003, HALL = 5005;
    static CloudStandIn cloud;
    MainActivity main;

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
        newRun();
        putHome(cloud, "ADMIN");
        putLamp(DESK, "Desk lamp", "ACCF23A1B2C3", ROOM, 0);
        putLamp(HALL, "Hall lamp", "ACCF23A1B2C4", 0, 1);
        bindMqttService();
        // The login screen signs in; the main screen, which opens both manager screens, loads the home.
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main.getWindow().getDecorView(), "Desk lamp") != null);
    }

    /** A Wi-Fi lamp of product 0x33 in the cloud, in the room roomId (0: none), at this place in the home's order. */
    static void putLamp(long id, String name, String mac, long roomId, int order) {
        JsonObject lamp = putWifiLamp(cloud, id, name, mac, 0x33);
        synchronized (cloud) {
            lamp.addProperty("roomId", roomId);
            lamp.addProperty("homeDisplayOrder", order);
            lamp.getAsJsonObject("entityData").add("property", new JsonObject()); // no module ID
        }
    }

    /** As SignedInHome.waitFor, but for up to 400 steps (20 s of the main looper), as these tests have always waited. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** As SignedInHome.find, but only a view that is shown: a lamp gone from the list must not be found. */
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

    /** As the user does: the home page's list-type button, then "Device sort" in its menu. */
    DeviceManagerActivity openManager() throws InterruptedException {
        tap(main.findViewById(R.id.btn_list_type));
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames(); // the menu's is the last
        tap(find(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]), main.getString(R.string.str_device_sort)));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null); // the menu's list clicks after the pressed state
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceManagerActivity.class.getName(), opened.getComponent().getClassName());
        DeviceManagerActivity screen = Robolectric.buildActivity(DeviceManagerActivity.class, opened).setup().get();
        waitFor(() -> screen.adapter.getItems().size() == 2);
        return screen;
    }

    /** DeviceManagerActivity, delete: the selected lamp is removed from the cloud, the local database and the list. */
    @Test
    public void deletesTheSelectedLamp() throws Exception {
        DeviceManagerActivity screen = openManager();
        assertFalse(screen.findViewById(ViewIds.delete_btn).isEnabled());
        clickRow(screen, "Desk lamp");
        assertTrue(screen.findViewById(ViewIds.delete_btn).isEnabled());
        tap(screen.findViewById(ViewIds.delete_btn));
        confirm(null);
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
        tap(screen.findViewById(ViewIds.delete_btn));
        confirm(null);
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), "Desk lamp") != null;
        });
        assertEquals(2, screen.adapter.getItems().size());
    }

    /** DeviceManagerActivity, sort: the row dragged to the top is saved first in the cloud, and the screen closes. */
    @Test
    public void savesTheDraggedOrder() throws Exception {
        DeviceManagerActivity screen = openManager();
        long top = screen.adapter.getItems().get(0).deviceAndGroupItem.getDataId();
        long second = screen.adapter.getItems().get(1).deviceAndGroupItem.getDataId();
        screen.adapter.onItemMove(1, 0);   // what the drag callback hands the adapter

        tap(screen.findViewById(ViewIds.btn_save));
        waitFor(screen::isFinishing);
        synchronized (cloud) {
            assertTrue(cloud.devices.get(second).get("homeDisplayOrder").getAsLong()
                    < cloud.devices.get(top).get("homeDisplayOrder").getAsLong());
        }
    }

    /** RoomDeviceManagerActivity: the room's title and lamps only; a lamp handed back from the group screen moves into it. */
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
