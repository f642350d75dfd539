package welrerio.smartapp.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ViewIds;
import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.group.GroupManager;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import welrerio.smartapp.core.home.HomeManager;

/**
 * CreateGroupActivity, GroupManagerActivity and GroupDeviceRemoveOrAddDialogActivity: a
 * signed-in user's home holds two Wi-Fi controllers (product 0x33) and a Wi-Fi group "Pair" of the first.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupActivitiesTest {
    static final long LAMP = 5003, LAMP_B = 5005, PAIR = 5006;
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
        newRun();
        putHome(cloud, "OWNER");
        putWifiLamp(cloud, LAMP, "Desk lamp", "ACCF23A1B2C3", 0x33); // a module that takes the 0x71 power command
        putWifiLamp(cloud, LAMP_B, "Floor lamp", "ACCF23A1B2C4", 0x33);
        synchronized (cloud) {
            cloud.groups.clear();
            cloud.groups.put(PAIR, json("{groupId:" + PAIR + ",homeId:" + HOME + ",name:'Pair',entityType:'TCP_WF',deviceType:51,"
                    + "devices:[" + LAMP + "]}"));
        }
        bindMqttService();
        signInAndLoadHome();
        HomeManager.getInstance().getMappedHomeLiveData().observeForever(mainScreen);
        waitFor(() -> ((DeviceManager) ServiceLocator.getDeviceManager()).findDevice(LAMP_B, false) != null);
        waitFor(() -> GroupManager.INSTANCE.findGroup(PAIR) != null);
        // Only an online lamp can join a group: both report their status over the cloud's MQTT, again and again as lamps do.
        DeviceManager devices = (DeviceManager) ServiceLocator.getDeviceManager();
        waitFor(() -> {
            reportsOnline(LAMP);
            reportsOnline(LAMP_B);
            return devices.findDevice(LAMP, false).isOnline() && devices.findDevice(LAMP_B, false).isOnline();
        });
    }

    /** What the MQTT service hands MqttManager when a lamp's status report (online) arrives from the broker. */
    static void reportsOnline(long lamp) {
        android.os.Bundle received = new android.os.Bundle();
        received.putParcelable("ON_RECEIVE_KEY", new mqtt.model.MqttTopicMessage("TCP_WF/" + HOME + "/" + lamp + "/device",
                "{\"type\":\"device.status\",\"body\":{\"online\":true,\"state\":\"813324612301102030000A00F0B7\"}}"));
        mqtt.MqttManager.getInstance().messageListener.onEvent(10, received);
    }

    @After
    public void leaveTheMainScreen() {
        HomeManager.getInstance().getMappedHomeLiveData().removeObserver(mainScreen);
    }

    static java.util.List<Long> members(long groupId) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        synchronized (cloud) {
            for (com.google.gson.JsonElement e : cloud.groups.get(groupId).getAsJsonArray("devices")) ids.add(e.getAsLong());
        }
        java.util.Collections.sort(ids);
        return ids;
    }

    /** CreateGroupActivity for the lamp LAMP, with the other lamp picked too or not; returns the new group's id. */
    static long createGroup(boolean withFloorLamp) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class)
                .putExtra("CREATE_GROUP_DEVICE_ID_KEY", LAMP).putExtra("CREATE_GROUP_ENTITY_TYPE", "TCP_WF");
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Floor lamp") != null);
        // The lamp is picked with a tap on its row's "Select" box.
        if (withFloorLamp) tap(findOf((View) find(screen.getWindow().getDecorView(), "Floor lamp").getParent(), android.widget.CheckBox.class));
        tap(screen.findViewById(welrerio.smartapp.R.id.createButton));
        confirm("Living");

        waitFor(() -> shadowOf(screen).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getLongExtra("CREATE_GROUP_ACTIVITY_RESULT_KEY", 0);
    }

    /** CreateGroupActivity: pick a second lamp of the same kind, name the group; cloud, database and home keep it, the caller gets its id. */
    @Test
    public void createsAWifiGroupOfThePickedLamps() throws Exception {
        long groupId = createGroup(true);
        assertEquals("Living", cloud.groups.get(groupId).get("name").getAsString());
        assertEquals(HOME, cloud.groups.get(groupId).get("homeId").getAsLong());
        assertEquals(java.util.Arrays.asList(LAMP, LAMP_B), members(groupId));
        assertNotNull(AppHelper.getDatabase().getSceneDao().getGroupById(groupId));
        waitFor(() -> GroupManager.INSTANCE.findGroup(groupId) != null);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(LAMP, LAMP_B)), new java.util.HashSet<>(HomeManager.getInstance().getGroupById(groupId).deviceIds));
    }

    /** A new group of one lamp offers the other lamp of its kind on its manage screen, and takes it in. */
    @Test
    public void aNewGroupGainsAMember() throws Exception {
        long groupId = createGroup(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class)
                .putExtra("GroupManagerActivity_GROUPID_KEY", groupId);
        GroupManagerActivity screen = Robolectric.buildActivity(GroupManagerActivity.class, intent).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Floor lamp") != null);
        clickRow(screen, "Floor lamp");
        tap(screen.findViewById(ViewIds.save_btn));
        waitFor(() -> members(groupId).size() == 2);
    }

    /** Rule: the create screen without its device extras fails at once and shows nothing. */
    @Test
    public void createScreenWithoutDeviceCloses() {
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(welrerio.smartapp.R.string.toast_system_failde), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** GroupManagerActivity: move the other lamp into the group and save, the cloud group holds both; then take it out again. */
    @Test
    public void addsAMemberToTheGroupAndTakesItOut() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class)
                .putExtra("GroupManagerActivity_GROUPID_KEY", PAIR);
        GroupManagerActivity screen = Robolectric.buildActivity(GroupManagerActivity.class, intent).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Floor lamp") != null);
        clickRow(screen, "Floor lamp");
        tap(screen.findViewById(ViewIds.save_btn));
        waitFor(() -> members(PAIR).size() == 2);
        assertEquals(java.util.Arrays.asList(LAMP, LAMP_B), members(PAIR));
        waitFor(screen::isFinishing);
        // The app learns the new member: the home's group holds it, and the manage screen no longer offers it.
        waitFor(() -> HomeManager.getInstance().getGroupById(PAIR).deviceIds.contains(LAMP_B));
        View again = Robolectric.buildActivity(GroupManagerActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> find(again, "Floor lamp") != null);
        assertNull(find((View) find(again, "Other devices").getParent(), "Floor lamp"));
        // There it has the remove icon: a tap takes it out again.
        clickRow(again, "Floor lamp");
        tap(again.findViewById(ViewIds.save_btn));
        waitFor(() -> members(PAIR).size() == 1);
        assertEquals(java.util.Collections.singletonList(LAMP), members(PAIR));
    }

    static welrerio.smartapp.main.MainActivity openHome() {
        return Robolectric.buildActivity(welrerio.smartapp.main.MainActivity.class).setup().get();
    }

    /** The home screen main's menu of the group card with this name: long press on the card, then the entry with this text. */
    static welrerio.smartapp.main.MainActivity pickInGroupMenu(welrerio.smartapp.main.MainActivity main, String group, String entry) throws InterruptedException {
        waitFor(() -> find(main.getWindow().getDecorView(), group) != null);
        View card = find(main.getWindow().getDecorView(), group);
        while (!card.isLongClickable()) card = (View) card.getParent();
        card.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof welrerio.smartapp.base.ui.BottomListDialog) {
                View item = find(((welrerio.smartapp.base.ui.BottomListDialog) f).getDialog().getWindow().getDecorView(), entry);
                while (!item.hasOnClickListeners()) item = (View) item.getParent();
                tap(item);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Delete the group: the home screen's group menu deletes it from the cloud, and the home drops it. */
    @Test
    public void theHomeMenuDeletesTheGroup() throws Exception {
        pickInGroupMenu(openHome(), "Pair", RuntimeEnvironment.getApplication().getString(welrerio.smartapp.R.string.str_delete));
        waitFor(() -> { synchronized (cloud) { return !cloud.groups.containsKey(PAIR); } });
        waitFor(() -> GroupManager.INSTANCE.findGroup(PAIR) == null && GroupManager.INSTANCE.getGroupSDK(PAIR) == null);
    }

    /** Rename the group: the home screen's group menu asks for the name; the cloud and the database keep it, the home shows it. */
    @Test
    public void theHomeMenuRenamesTheGroup() throws Exception {
        View home = pickInGroupMenu(openHome(), "Pair", RuntimeEnvironment.getApplication().getString(welrerio.smartapp.R.string.str_rename)).getWindow().getDecorView();
        confirm("Reading");
        waitFor(() -> { synchronized (cloud) { return "Reading".equals(cloud.groups.get(PAIR).get("name").getAsString()); } });
        waitFor(() -> "Reading".equals(AppHelper.getDatabase().getSceneDao().getGroupById(PAIR).name));
        waitFor(() -> find(home, "Reading") != null);
    }

    /** A group made after the home screen loaded has the home's listener too: renamed from the home's menu, the home shows its new name. */
    @Test
    public void theHomeMenuRenamesANewGroup() throws Exception {
        welrerio.smartapp.main.MainActivity main = openHome();
        View home = main.getWindow().getDecorView();
        waitFor(() -> find(home, "Pair") != null);
        createGroup(false);
        pickInGroupMenu(main, "Living", RuntimeEnvironment.getApplication().getString(welrerio.smartapp.R.string.str_rename));
        confirm("Night");
        waitFor(() -> find(home, "Night") != null);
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
     * GroupDeviceRemoveOrAddDialogActivity, error path: a Wi-Fi group's control refuses the one-by-one mesh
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
        tap(complete);
        assertTrue(screen.isFinishing());
    }
}
