package welrerio.smartapp.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import org.junit.After;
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
import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.group.GroupManager;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.main.MainDataLayer;

/**
 * Issue 15, jobs CreateGroupActivity, GroupManagerActivity and GroupDeviceRemoveOrAddDialogActivity: a
 * signed-in user's home holds two Wi-Fi controllers (product 0x33) and a Wi-Fi group "Pair" of the first.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupActivitiesTest {
    static final String EMAIL = "ann@example.com", PASSWORD = "secret12";
    static final long HOME = 5001, ROOM = 5002, LAMP = 5003, LAMP_B = 5005, PAIR = 5006, BOTH = 5007;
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

    /** The main screen's home tab, under the group screens, keeps observing the current home. */
    final androidx.lifecycle.Observer<Object> mainScreen = home -> { };

    @Before
    public void signInWithAHomeAndALamp() throws Exception {
        // Each test is a new run of the program: the home held in memory goes, the cache stays.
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
            JsonObject property = new JsonObject();
            property.addProperty("moduleID", "HF-LPB100-ZJ200"); // a module that takes the 0x71 power command
            entity.add("property", property);
            lamp.add("entityData", entity);
            cloud.devices.put(LAMP, lamp);
            JsonObject lampB = lamp.deepCopy();
            lampB.addProperty("deviceId", LAMP_B);
            lampB.addProperty("name", "Floor lamp");
            lampB.addProperty("macAddress", "ACCF23A1B2C4");
            cloud.devices.put(LAMP_B, lampB);
            cloud.groups.clear();
            JsonObject pair = new JsonObject();
            pair.addProperty("groupId", PAIR);
            pair.addProperty("homeId", HOME);
            pair.addProperty("name", "Pair");
            pair.addProperty("entityType", "TCP_WF");
            pair.addProperty("deviceType", 0x33);
            com.google.gson.JsonArray members = new com.google.gson.JsonArray();
            members.add(LAMP);
            pair.add("devices", members);
            cloud.groups.put(PAIR, pair);
            JsonObject both = pair.deepCopy();
            both.addProperty("groupId", BOTH);
            both.addProperty("name", "Both");
            both.getAsJsonArray("devices").add(LAMP_B);
            cloud.groups.put(BOTH, both);
        }
        // What the login screen and then the main screen do: sign in, list the homes, then load the home and make it current.
        // Android hands the app's own MQTT service to a bind; Robolectric needs to be told which.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), welrerio.smarthomekit.device.sdk.mqtt.MqttService.class),
                Robolectric.buildService(welrerio.smarthomekit.device.sdk.mqtt.MqttService.class).create().get().onBind(new Intent()));
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        Deferred<?> list = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().getHomeList(false, c));
        waitFor(list::isCompleted);
        Deferred<?> load = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetailAndSetToCurrentHome(HOME, false, c));
        waitFor(load::isCompleted);
        HomeManager.getInstance().getMappedHomeLiveData().observeForever(mainScreen);
        waitFor(() -> ((DeviceManager) ServiceLocator.getDeviceManager()).findDevice(LAMP_B, false) != null);
        waitFor(() -> GroupManager.INSTANCE.findGroup(PAIR) != null && GroupManager.INSTANCE.findGroup(BOTH) != null);
    }

    @After
    public void leaveTheMainScreen() {
        HomeManager.getInstance().getMappedHomeLiveData().removeObserver(mainScreen);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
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

    static java.util.List<Long> members(long groupId) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        synchronized (cloud) {
            for (com.google.gson.JsonElement e : cloud.groups.get(groupId).getAsJsonArray("devices")) ids.add(e.getAsLong());
        }
        java.util.Collections.sort(ids);
        return ids;
    }

    /** Job CreateGroupActivity: pick a second lamp of the same kind, name the group; cloud and database keep it, the caller gets its id. */
    @Test
    public void createsAWifiGroupOfThePickedLamps() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class)
                .putExtra("CREATE_GROUP_DEVICE_ID_KEY", LAMP).putExtra("CREATE_GROUP_ENTITY_TYPE", "TCP_WF");
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Floor lamp") != null);
        clickRow(screen, "Floor lamp");
        screen.findViewById(welrerio.smartapp.R.id.createButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm("Living");

        waitFor(() -> shadowOf(screen).getResultIntent() != null);
        long groupId = shadowOf(screen).getResultIntent().getLongExtra("CREATE_GROUP_ACTIVITY_RESULT_KEY", 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Living", cloud.groups.get(groupId).get("name").getAsString());
        assertEquals(HOME, cloud.groups.get(groupId).get("homeId").getAsLong());
        assertEquals(java.util.Arrays.asList(LAMP, LAMP_B), members(groupId));
        assertNotNull(AppHelper.getDatabase().getSceneDao().getGroupById(groupId));
        waitFor(() -> GroupManager.INSTANCE.findGroup(groupId) != null);
    }

    /** Rule: the create screen without its device extras fails at once and shows nothing. */
    @Test
    public void createScreenWithoutDeviceCloses() {
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(welrerio.smartapp.R.string.toast_system_failde), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Job GroupManagerActivity: move the other lamp into the group and save; the cloud group holds both. */
    @Test
    public void addsAMemberToTheGroup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class)
                .putExtra("GroupManagerActivity_GROUPID_KEY", PAIR);
        GroupManagerActivity screen = Robolectric.buildActivity(GroupManagerActivity.class, intent).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Floor lamp") != null);
        clickRow(screen, "Floor lamp");
        screen.findViewById(ViewIds.save_btn).performClick();
        waitFor(() -> members(PAIR).size() == 2);
        assertEquals(java.util.Arrays.asList(LAMP, LAMP_B), members(PAIR));
        waitFor(screen::isFinishing);
    }

    /** The home screen's menu of the group card "Pair": long press on the card, then the entry with this text. */
    static void pickInGroupMenu(String entry) throws InterruptedException {
        welrerio.smartapp.main.MainActivity main = Robolectric.buildActivity(welrerio.smartapp.main.MainActivity.class).setup().get();
        waitFor(() -> find(main.getWindow().getDecorView(), "Pair") != null);
        View card = find(main.getWindow().getDecorView(), "Pair");
        while (!card.isLongClickable()) card = (View) card.getParent();
        card.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof welrerio.smartapp.base.ui.BottomListDialog) {
                View item = find(((welrerio.smartapp.base.ui.BottomListDialog) f).getDialog().getWindow().getDecorView(), entry);
                while (!item.hasOnClickListeners()) item = (View) item.getParent();
                item.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job delete the group: the home screen's group menu deletes it from the cloud, and the home drops it. */
    @Test
    public void theHomeMenuDeletesTheGroup() throws Exception {
        pickInGroupMenu(RuntimeEnvironment.getApplication().getString(welrerio.smartapp.R.string.str_delete));
        waitFor(() -> { synchronized (cloud) { return !cloud.groups.containsKey(PAIR); } });
        waitFor(() -> GroupManager.INSTANCE.findGroup(PAIR) == null && GroupManager.INSTANCE.getGroupSDK(PAIR) == null);
    }

    /** Job rename the group: the home screen's group menu asks for the name; the cloud and the database keep it. */
    @Test
    public void theHomeMenuRenamesTheGroup() throws Exception {
        pickInGroupMenu(RuntimeEnvironment.getApplication().getString(welrerio.smartapp.R.string.str_rename));
        confirm("Reading");
        waitFor(() -> { synchronized (cloud) { return "Reading".equals(cloud.groups.get(PAIR).get("name").getAsString()); } });
        waitFor(() -> "Reading".equals(AppHelper.getDatabase().getSceneDao().getGroupById(PAIR).name));
    }

    /** Rule: the last member cannot be taken out of a group; nothing reaches the cloud. */
    @Test
    public void lastMemberStays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class)
                .putExtra("GroupManagerActivity_GROUPID_KEY", PAIR);
        GroupManagerActivity screen = Robolectric.buildActivity(GroupManagerActivity.class, intent).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Desk lamp") != null);
        clickRow(screen, "Desk lamp");
        assertEquals(screen.getString(welrerio.smartapp.R.string.toast_group_device), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Collections.singletonList(LAMP), members(PAIR));
    }

    /**
     * Job GroupDeviceRemoveOrAddDialogActivity, error path: a Wi-Fi group's control refuses the one-by-one mesh
     * calls, so each device ends as failed, the title counts the failures and the complete button shows.
     */
    @Test
    public void addRemoveDialogReportsEachFailure() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDeviceRemoveOrAddDialogActivity.class)
                .putExtra("GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_GROUP_ID", PAIR)
                .putExtra("GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_NEED_ADD_DEVICE_IDS", new long[]{LAMP_B})
                .putExtra("GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_REMOVE_DEVICE_IDS", new long[]{LAMP});
        GroupDeviceRemoveOrAddDialogActivity screen = Robolectric.buildActivity(GroupDeviceRemoveOrAddDialogActivity.class, intent).setup().get();
        View complete = screen.findViewById(ViewIds.btn_complete);
        waitFor(() -> complete.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(welrerio.smartapp.R.string.group_device_operate, 1, 1, 2),
                ((TextView) screen.findViewById(ViewIds.device_state_tips)).getText().toString());
        assertEquals(java.util.Collections.singletonList(LAMP), members(PAIR));
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        complete.performClick();
        assertTrue(screen.isFinishing());
    }
}
