package welrerio.smartapp.family_manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import welrerio.smartapp.family_manager.fragments.AddFamilyFragment;
import welrerio.smartapp.family_manager.fragments.HomeManagerFragment;

import cloudstandin.CloudStandIn;
import welrerio.smartapp.main.MainActivity;

/**
 * HomeManagerFragment/AddFamilyFragment, HomeSettingFragment, AddMemberFragment,
 * MemberDetailFragment/RoleSelectSheet and the invitation answer, all in FamilyMainActivity (opened from
 * MeFragment and HomeFragment once MainActivity has loaded the current home): ann owns the home "Flat"
 * with the room "Study"; bob has an account.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMainActivityTest {
    static final String BOB = "bob@example.com";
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
        newRun();
        putHome(cloud, "OWNER");
        synchronized (cloud) {
            JsonObject b = cloud.accounts.get(EMAIL).deepCopy();
            b.addProperty("uid", 78);
            b.addProperty("username", BOB);
            b.addProperty("name", "bob");
            b.addProperty("accountEmail", BOB);
            cloud.accounts.put(BOB, b);
        }
        bindMqttService();
        signIn(EMAIL);
    }

    /** What the login screen does: UserRepository signs in and publishes the user the family screens read. */
    static void signIn(String account) throws InterruptedException {
        boolean[] done = {false};
        welrerio.smartapp.core.user.UserRepository.INSTANCE.loginWithEmail(account, PASSWORD, new app.server.callback.ApiVoidCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        waitFor(() -> done[0]);
    }

    static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }

    /** As the program does: the main screen loads the current home, then its Me tab opens the homes screen. */
    FamilyMainActivity open() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(welrerio.smartapp.R.id.main_content).getVisibility() == View.VISIBLE
                || main.findViewById(welrerio.smartapp.R.id.error_view).getVisibility() == View.VISIBLE);
        FamilyMainActivity screen = Robolectric.buildActivity(FamilyMainActivity.class).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Flat") != null);
        return screen;
    }

    /** Taps the home's row in the list and waits for its settings with the given number of rows (members and the add row). */
    static app.family.ui.HomeSettingFragment openSettings(FamilyMainActivity screen, String home, int rows) throws InterruptedException {
        tap(find(screen.getWindow().getDecorView(), home));
        waitFor(() -> shown(screen, app.family.ui.HomeSettingFragment.class) != null);
        app.family.ui.HomeSettingFragment settings = shown(screen, app.family.ui.HomeSettingFragment.class);
        waitFor(() -> settings.roomAdapter.getItemCount() == rows);
        return settings;
    }

    static void putMember(long id, long uid, String name, String account, String role) {
        synchronized (cloud) {
            JsonObject m = new JsonObject();
            m.addProperty("homeUserId", id);
            m.addProperty("homeId", HOME);
            m.addProperty("uid", uid);
            m.addProperty("name", name);
            m.addProperty("accountEmail", account);
            m.addProperty("role", role);
            m.addProperty("admin", !"NORMAL".equals(role));
            m.addProperty("status", true);
            cloud.members.put(id, m);
        }
    }

    static void clickDeleteAndConfirm(app.family.ui.HomeSettingFragment settings) {
        tap(settings.binding.addButton);
        shadowOf(Looper.getMainLooper()).idle();
        app.ui.bottomdialog.BottomDialogFragment dialog = null;
        for (Fragment f : settings.getChildFragmentManager().getFragments()) {
            if (f instanceof app.ui.bottomdialog.BottomDialogFragment) dialog = (app.ui.bottomdialog.BottomDialogFragment) f;
        }
        assertNotNull("no confirmation", dialog);
        tap(dialog.getBinding().confirmButton);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home gone was the current one: the main screen is started again to load a home from the cloud. */
    boolean homeReloadAsked() {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName()) && "ACTION_LOAD_HOME_BY_COULD".equals(next.getAction())) reloadSeen = true;
        }
        return reloadSeen;
    }

    boolean reloadSeen;

    JsonObject memberNamed(String account) {
        synchronized (cloud) {
            for (JsonObject m : cloud.members.values()) {
                if (account.equals(m.has("accountEmail") && !m.get("accountEmail").isJsonNull() ? m.get("accountEmail").getAsString() : null)) return m;
            }
        }
        return null;
    }

    /** Rules: a blank home name is refused with a toast; nothing reaches the cloud. */
    @Test
    public void blankHomeNameIsRefused() throws Exception {
        FamilyMainActivity screen = open();
        tap(screen.findViewById(welrerio.smartapp.R.id.add_home_btn));
        shadowOf(Looper.getMainLooper()).idle();
        shown(screen, AddFamilyFragment.class).mEditText.setText("   ");
        shadowOf(screen).clickMenuItem(welrerio.smartapp.R.id.save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(welrerio.smartapp.R.string.toast_homename_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, cloud.homes.size());
    }

    /** Rules and error paths of the invitation: a malformed address is refused; an unknown account comes back from the cloud as an error. */
    @Test
    public void badInvitationsAreRefused() throws Exception {
        FamilyMainActivity screen = open();
        app.family.ui.HomeSettingFragment settings = openSettings(screen, "Flat", 2);
        tap(((androidx.recyclerview.widget.RecyclerView) settings.binding.listView).findViewHolderForAdapterPosition(1).itemView);
        shadowOf(Looper.getMainLooper()).idle();
        app.family.ui.AddMemberFragment add = shown(screen, app.family.ui.AddMemberFragment.class);

        add.emailInput.setText("not-an-address");
        shadowOf(screen).clickMenuItem(welrerio.smartapp.R.id.save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(welrerio.smartapp.R.string.str_email_format_error), ShadowToast.getTextOfLatestToast());

        add.emailInput.setText("nobody@example.com");
        shadowOf(screen).clickMenuItem(welrerio.smartapp.R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cloud.members.size());
        assertTrue(add.isVisible());   // the screen stays for another try
    }

    /** The invitation answered. Bob, invited to Flat, sees it in his list, accepts, and becomes a member. */
    @Test
    public void invitedUserAcceptsTheInvitation() throws Exception {
        synchronized (cloud) {
            JsonObject invite = new JsonObject();
            invite.addProperty("homeUserId", 5010);
            invite.addProperty("homeId", HOME);
            invite.addProperty("uid", 78);
            invite.addProperty("name", "Bob");
            invite.addProperty("accountEmail", BOB);
            invite.addProperty("role", "NORMAL");
            invite.addProperty("admin", false);
            invite.addProperty("status", false);
            cloud.members.put(5010L, invite);
        }
        signIn(BOB);
        FamilyMainActivity screen = open();
        tap(find(screen.getWindow().getDecorView(), "Flat"));
        confirm(null);
        waitFor(() -> cloud.members.get(5010L).get("status").getAsBoolean());
    }

    /** Create a home. Ann names it "Cabin", unticks the recommended "Kitchen", adds "Garage" on the add-room screen and saves: the cloud holds the home with those rooms and the list shows it. */
    @Test
    public void createsAHomeWithItsRooms() throws Exception {
        FamilyMainActivity screen = open();
        tap(screen.findViewById(welrerio.smartapp.R.id.add_home_btn));
        shadowOf(Looper.getMainLooper()).idle();
        AddFamilyFragment add = shown(screen, AddFamilyFragment.class);
        add.mEditText.setText("Cabin");
        tap(find(add.roomList, "Kitchen"));
        tap(screen.findViewById(welrerio.smartapp.R.id.btn));
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        AddRoomActivity naming = Robolectric.buildActivity(AddRoomActivity.class, asked.intent).setup().get();
        ((EditText) naming.findViewById(welrerio.smartapp.R.id.editText)).setText("Garage");
        tap(naming.findViewById(welrerio.smartapp.R.id.save));
        shadowOf(screen).receiveResult(asked.intent, shadowOf(naming).getResultCode(), shadowOf(naming).getResultIntent());
        shadowOf(screen).clickMenuItem(welrerio.smartapp.R.id.save);

        waitFor(() -> shown(screen, HomeManagerFragment.class) != null && find(shown(screen, HomeManagerFragment.class).getView(), "Cabin") != null);
        java.util.Set<String> rooms = new java.util.TreeSet<>();
        synchronized (cloud) {
            assertEquals(2, cloud.homes.size());
            long cabin = 0;
            for (JsonObject h : cloud.homes.values()) if ("Cabin".equals(h.get("name").getAsString())) cabin = h.get("homeId").getAsLong();
            for (JsonObject r : cloud.rooms.values()) if (r.get("homeId").getAsLong() == cabin) rooms.add(r.get("name").getAsString());
        }
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("Living room", "Bedroom", "Dining room", "Study", "Bathroom", "Garage")), rooms);
    }

    /** Rename the home. The owner taps the title in the settings, types a new name: the cloud and the settings title take it. */
    @Test
    public void renamesTheHome() throws Exception {
        FamilyMainActivity screen = open();
        app.family.ui.HomeSettingFragment settings = openSettings(screen, "Flat", 2);
        tap(settings.binding.topLayout);
        shadowOf(Looper.getMainLooper()).idle();
        confirm("Loft");
        waitFor(() -> "Loft".equals(cloud.homes.get(HOME).get("name").getAsString()));
        waitFor(() -> "Loft".contentEquals(settings.binding.titleText.getText()));
    }

    /** From the settings the owner opens the rooms. */
    RoomManagerActivity openRooms() throws InterruptedException {
        FamilyMainActivity screen = open();
        app.family.ui.HomeSettingFragment settings = openSettings(screen, "Flat", 2);
        tap(settings.binding.bottomLayout);
        RoomManagerActivity rooms = Robolectric.buildActivity(RoomManagerActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> find(rooms.getWindow().getDecorView(), "Study") != null);
        return rooms;
    }

    /** From the settings the owner opens the rooms and taps "Study": its own screen. */
    RoomSettingActivity openStudy() throws InterruptedException {
        RoomManagerActivity rooms = openRooms();
        tap(find(rooms.getWindow().getDecorView(), "Study"));
        RoomSettingActivity room = Robolectric.buildActivity(RoomSettingActivity.class,
                shadowOf(rooms).getNextStartedActivity()).setup().get();
        waitFor(() -> find(room.getWindow().getDecorView(), "Study") != null);
        return room;
    }

    /** Rename a room. The owner taps the name on "Study"'s screen and types a new one: the cloud and the room's screen take it. */
    @Test
    public void renamesARoom() throws Exception {
        RoomSettingActivity room = openStudy();
        tap(room.findViewById(welrerio.smartapp.R.id.roomName_parent));
        shadowOf(Looper.getMainLooper()).idle();
        confirm("Den");
        waitFor(() -> "Den".equals(cloud.rooms.get(ROOM).get("name").getAsString()));
        waitFor(() -> find(room.getWindow().getDecorView(), "Den") != null);
    }

    /** Move a lamp out of a room. On "Study"'s screen the owner removes its lamp and saves: the cloud's room no longer holds it. */
    @Test
    public void movesALampOutOfARoom() throws Exception {
        putWifiLamp(cloud, 5003, "Desk lamp", "ACCF23A1B2C3", 0x33);
        RoomSettingActivity room = openStudy();
        waitFor(() -> find(room.getWindow().getDecorView(), "Desk lamp") != null);
        tap(inRowOf(room, "Desk lamp", welrerio.smartapp.R.id.remove_room_device));
        tap(room.findViewById(welrerio.smartapp.R.id.meun_save));
        waitFor(() -> cloud.devices.get(5003L).get("roomId").getAsLong() != ROOM);
    }

    /** Move a lamp into a room. The lamp is in "Kitchen"; on "Study"'s screen the owner adds it and saves: the cloud's room holds it. */
    @Test
    public void movesALampIntoARoom() throws Exception {
        synchronized (cloud) {
            cloud.rooms.put(5006L, json("{id:5006,homeId:" + HOME + ",name:'Kitchen'}"));
        }
        putWifiLamp(cloud, 5003, "Desk lamp", "ACCF23A1B2C3", 0x33).addProperty("roomId", 5006);
        RoomSettingActivity room = openStudy();
        waitFor(() -> find(room.getWindow().getDecorView(), "Desk lamp") != null);
        tap(inRowOf(room, "Desk lamp", welrerio.smartapp.R.id.add_btn));
        tap(room.findViewById(welrerio.smartapp.R.id.meun_save));
        waitFor(() -> cloud.devices.get(5003L).get("roomId").getAsLong() == ROOM);
    }

    /** The view of the given id in the row that shows text. */
    static View inRowOf(android.app.Activity screen, String text, int id) {
        View row = find(screen.getWindow().getDecorView(), text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    /** Delete a room. The owner taps the delete icon on "Study"'s row and confirms: the room leaves the cloud. */
    @Test
    public void deletesARoom() throws Exception {
        RoomManagerActivity rooms = openRooms();
        androidx.recyclerview.widget.RecyclerView list = rooms.findViewById(welrerio.smartapp.R.id.room_rv);
        // the row's title is the room's name
        assertEquals("Study", ((family.manager.adapter.RoomManagerAdapter.RoomManagerViewHolder) list.findViewHolderForAdapterPosition(0)).binding.titleText.getText().toString());
        tap(((family.manager.adapter.RoomManagerAdapter.RoomManagerViewHolder) list.findViewHolderForAdapterPosition(0)).binding.statusIcon);
        confirm(null);
        waitFor(() -> !cloud.rooms.containsKey(ROOM));
    }

    /** Delete the home. The owner's button reads "Delete home"; confirmed, the home leaves the cloud with its rooms and members, and as it was the current home the main screen reloads. */
    @Test
    public void ownerDeletesTheHome() throws Exception {
        FamilyMainActivity screen = open();
        app.family.ui.HomeSettingFragment settings = openSettings(screen, "Flat", 2);
        assertEquals(screen.getString(welrerio.smartapp.R.string.str_delect_home), settings.binding.addButton.getText().toString());
        clickDeleteAndConfirm(settings);
        // under the stand-in's lock, so that its dismiss has removed the rooms and members too
        waitFor(() -> { synchronized (cloud) { return cloud.homes.isEmpty(); } });
        assertTrue(cloud.rooms.isEmpty());
        assertTrue(cloud.members.isEmpty());
        waitFor(() -> homeReloadAsked());
    }

    /** Leave the home. Bob, a member of ann's Flat, sees "Leave home"; confirmed, only his membership goes, the home stays, and the main screen reloads. */
    @Test
    public void memberLeavesTheHome() throws Exception {
        putMember(5010, 78, "bob", BOB, "NORMAL");
        signIn(BOB);
        FamilyMainActivity screen = open();
        app.family.ui.HomeSettingFragment settings = openSettings(screen, "Flat", 3);
        assertEquals(screen.getString(welrerio.smartapp.R.string.str_leave_home), settings.binding.addButton.getText().toString());
        clickDeleteAndConfirm(settings);
        waitFor(() -> !cloud.members.containsKey(5010L));
        assertTrue(cloud.homes.containsKey(HOME));
        assertTrue(cloud.members.containsKey(5004L));
        waitFor(() -> homeReloadAsked());
    }

    /** Leave a home that is not the current one. Bob, in his own home, leaves ann's Flat: only his membership goes and the settings close to the list. */
    @Test
    public void memberLeavesAHomeNotShown() throws Exception {
        putMember(5010, 78, "bob", BOB, "NORMAL");
        synchronized (cloud) {
            cloud.homes.put(5020L, json("{homeId:5020,name:'Cabin',ownerUid:78}"));
            cloud.members.put(5021L, json("{homeUserId:5021,homeId:5020,uid:78,name:'bob',role:'OWNER',admin:true,status:true}"));
        }
        signIn(BOB);
        app.data.AppPrefs.getPrefs().edit().putLong("LAST_SELECT_HOME_ID", 5020).commit();
        FamilyMainActivity screen = open();
        clickDeleteAndConfirm(openSettings(screen, "Flat", 3));
        waitFor(() -> !cloud.members.containsKey(5010L));
        assertTrue(cloud.homes.containsKey(HOME));
        waitFor(() -> shown(screen, HomeManagerFragment.class) != null);
    }

    /** Change a member's role and remove the member. Ann (owner) opens bob's page, picks "Manager" in the role sheet, then removes him: the cloud follows and the member list shrinks. */
    @Test
    public void ownerChangesARoleAndRemovesTheMember() throws Exception {
        putMember(5010, 78, "bob", BOB, "NORMAL");
        FamilyMainActivity screen = open();
        app.family.ui.HomeSettingFragment settings = openSettings(screen, "Flat", 3);
        int bob = settings.roomAdapter.getMemberAt(0).joinTime == 78 ? 0 : 1;
        tap(((androidx.recyclerview.widget.RecyclerView) settings.binding.listView).findViewHolderForAdapterPosition(bob).itemView);
        shadowOf(Looper.getMainLooper()).idle();
        app.family.ui.MemberDetailFragment detail = shown(screen, app.family.ui.MemberDetailFragment.class);

        tap(detail.binding.inviteLayout);
        shadowOf(Looper.getMainLooper()).idle();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Manager"));
        waitFor(() -> "MANAGER".equals(cloud.members.get(5010L).get("role").getAsString()));
        assertTrue(cloud.members.get(5010L).get("admin").getAsBoolean());

        tap(detail.binding.nameText);
        shadowOf(Looper.getMainLooper()).idle();
        confirm(null);
        waitFor(() -> !cloud.members.containsKey(5010L));
        waitFor(() -> shown(screen, app.family.ui.HomeSettingFragment.class) != null);
        waitFor(() -> shown(screen, app.family.ui.HomeSettingFragment.class).roomAdapter.getItemCount() == 2);
    }
}
