/*
 * Checks the app's on-device database under Robolectric, reaching it through AppHelper.getDatabase
 * after clearing the static ZenggerDataBase.instance, so that each build acts like the database
 * opening on a new start. open() closes any handle still held in instance and builds a fresh one,
 * and close() shuts whatever db holds when a test ends. Tests that close and rebuild partway must
 * therefore store the new handle in db. The tests cover rows surviving a reopen, a deleted home
 * taking its devices, groups, links and mesh with it, foreign keys and updates by key, and a
 * hand-built version 1 file being migrated.
 */
package welrerio.smarthomekit.localrepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.server.common.AppHelper;
import app.data.dao.DeviceDaoImpl;
import app.data.dao.DeviceGroupDaoImpl;
import app.data.dao.FamilyDaoImpl;
import app.data.dao.GroupDaoImpl;
import app.data.dao.GroupDeviceLoader;
import app.data.dao.MeshInfoDaoImpl;
import app.data.dao.NetworkDaoImpl;
import app.data.dao.RoomDaoImpl;
import app.data.dao.UserDaoImpl;
import app.store.device.Device2;
import app.store.group.DeviceGroup;
import app.store.group.Group2;
import app.store.home.Family;
import app.store.mesh.PrivateMeshInfo;
import app.store.mesh.VbleNetwork;
import app.store.relation.GroupWithDevices;
import app.store.user.UserAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database: homes, rooms, devices, groups, meshes and the user, kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class ZenggerDataBaseTest {
    /**
     * The file name that the migration test deletes and then rewrites by hand; it must be the name
     * the app opens, or the rebuilt file would never be read.
     */
    private static final String NAME = "welrerio_DB";

    private Context context;
    private ZenggerDataBase db;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        // A new run: the database that an earlier run held open is gone.
        if (ZenggerDataBase.instance != null) {
            ZenggerDataBase.instance.close();
        }
        db = build();
    }

    @After
    public void close() {
        db.close();
    }

    /** Opened where the program opens it, as on a new start. */
    private ZenggerDataBase build() {
        // Clearing the cached instance first keeps the handle that was just closed from being
        // handed back, so the next line opens the file anew.
        ZenggerDataBase.instance = null;
        return AppHelper.getDatabase();
    }

    private static Family family(long homeId, String name) {
        Family family = new Family();
        family.homeId = homeId;
        family.homeName = name;
        family.isDefault = true;
        // A non-zero sync time, which the first test reads back after the reopen, so an unsaved
        // column would show up as a mismatch.
        family.lastSyncTime = 77L;
        return family;
    }

    private static Device2 device(long deviceId, long homeId, long roomId) {
        Device2 device = new Device2();
        device.deviceId = deviceId;
        device.homeId = homeId;
        device.roomId = roomId;
        device.name = "Lamp " + deviceId;
        device.macAddress = "AA:BB:CC:00:00:0" + deviceId;
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("power", true);
        // A Boolean in the attribute map; after the reopen it must compare equal to Boolean.TRUE.
        device.selfAttributes = attributes;
        return device;
    }

    private static Group2 group(long groupId, long homeId, long roomId) {
        Group2 group = new Group2();
        group.groupId = groupId;
        group.homeId = homeId;
        group.roomId = roomId;
        group.name = "Group " + groupId;
        // A negative address, so the group test also checks that a signed value is stored and read
        // back unchanged.
        group.groupAddress = -3;
        return group;
    }

    @Test
    public void whatOneStartSavesTheNextStartReads() {
        ((FamilyDaoImpl) db.familyDao()).insert(family(42L, "Home"));
        app.store.home.Room room = new app.store.home.Room();
        room.roomId = 5L;
        room.homeId = 42L;
        room.name = "Kitchen";
        ((RoomDaoImpl) db.roomDao()).insertRooms(Collections.singletonList(room));
        ((DeviceDaoImpl) db.deviceDao()).insert(device(7L, 42L, 5L));
        UserAccount user = new UserAccount();
        user.uid = 9L;
        user.extra = "channel";
        user.region = "token";
        user.isGuest = true;
        ((UserDaoImpl) db.deviceDao2()).insert(user);
        // Closing here and building again below mirrors a restart: every value asserted afterwards
        // must come from the file.
        db.close();

        db = build();
        Family family = db.getGroupDao().getFamilyByHomeId(42L);
        assertEquals("Home", family.homeName);
        assertTrue(family.isDefault);
        assertEquals(77L, family.lastSyncTime);
        assertEquals("Kitchen", db.roomDao().findRoomById(5L).name);
        Device2 device = ((DeviceDaoImpl) db.getCacheDao()).findById(7L);
        assertEquals("Lamp 7", device.name);
        assertEquals(Boolean.TRUE, device.selfAttributes.get("power"));
        UserAccount stored = ((UserDaoImpl) db.deviceDao2()).getAll().get(0);
        assertEquals(9L, stored.uid);
        assertEquals("channel", stored.extra);
        assertEquals("token", stored.region);
        assertTrue(stored.isGuest);
    }

    @Test
    public void groupsKeepTheirDevicesAndDeleteWithTheirHome() {
        ((FamilyDaoImpl) db.familyDao()).insert(family(1L, "A"));
        ((DeviceDaoImpl) db.deviceDao()).insertAll(Arrays.asList(device(10L, 1L, 0L), device(11L, 1L, 0L)));
        ((GroupDaoImpl) db.getSceneDao()).insertAll(Collections.singletonList(group(20L, 1L, 0L)));
        DeviceGroupDaoImpl links = (DeviceGroupDaoImpl) db.getDeviceDao();
        // Links devices 10 and 11 to group 20; the lookups below show that the last two arguments
        // are the device id and then the group id.
        links.insert(new DeviceGroup(1L, 10L, 20L));
        links.insert(new DeviceGroup(1L, 11L, 20L));
        ((MeshInfoDaoImpl) db.getUserDao()).insert(mesh(3L, 1L));
        VbleNetwork network = new VbleNetwork();
        network.homeId = 1L;
        network.networkId = 4;
        ((NetworkDaoImpl) db.baseDao()).insert(network);

        assertEquals(-3, db.getSceneDao().getGroupById(20L).groupAddress);
        // A list comparison, so the ids must come back in this order, 10 before 11.
        assertEquals(Arrays.asList(10L, 11L), db.getDeviceDao().getDeviceIdsByGroup(20L));
        assertEquals(Collections.singletonList(20L), db.getDeviceDao().getGroupIdsByDevice(11L));
        GroupWithDevices loaded = ((GroupDeviceLoader) db.getSettingDao()).loadGroupWithDevices(20L);
        assertEquals("Group 20", loaded.group.name);
        assertEquals(2, loaded.deviceIds.size());
        assertEquals(3L, db.getUserDao().getByHomeId(1L).meshId);

        ((FamilyDaoImpl) db.familyDao()).delete(db.getGroupDao().getFamilyByHomeId(1L));

        assertTrue(db.getGroupDao().getAllFamilies().isEmpty());
        assertNull(((DeviceDaoImpl) db.getCacheDao()).findById(10L));
        assertNull(db.getSceneDao().getGroupById(20L));
        assertTrue(db.getDeviceDao().getDeviceIdsByGroup(20L).isEmpty());
        assertNull(db.getUserDao().getByHomeId(1L));
        assertNull(((GroupDeviceLoader) db.getSettingDao()).loadGroupWithDevices(20L));
    }

    @Test
    public void aDeviceNeedsItsHomeAndUpdatesMatchTheKey() {
        try {
            ((DeviceDaoImpl) db.deviceDao()).insert(device(1L, 99L, 0L));
            fail("a device of an unknown home was stored");
        } catch (RuntimeException expected) {
            // FOREIGN KEY constraint failed: the transaction was rolled back
        }
        // The failed insert must also leave no row behind.
        assertNull(((DeviceDaoImpl) db.getCacheDao()).findById(1L));

        ((FamilyDaoImpl) db.familyDao()).insert(family(2L, "B"));
        // Has the same homeId as the stored home but a new name: the update finds the row by
        // homeId, and the name becomes C.
        Family renamed = family(2L, "C");
        ((FamilyDaoImpl) db.familyDao()).update(renamed);
        assertEquals("C", db.getGroupDao().getFamilyByHomeId(2L).homeName);
        // An update of a home that is not stored changes nothing.
        ((FamilyDaoImpl) db.familyDao()).update(family(3L, "D"));
        // Still only one home, so the update for homeId 3 inserted nothing.
        assertEquals(1, db.getGroupDao().getAllFamilies().size());
        assertFalse(db.getDeviceDao().getDeviceIdsByGroup(5L).iterator().hasNext());
    }

    @Test
    public void aVersionOneFileIsMigratedAndPassesTheSchemaCheck() {
        // The tables as this version creates them, with the user table as version 1 had it.
        List<String> tables = new ArrayList<>();
        // Reads the CREATE statements of the current schema, skipping Room's identity table,
        // android_metadata and sqlite_sequence; ORDER BY type DESC sorts 'table' ahead of 'index',
        // so each table exists before its indexes are replayed.
        Cursor cursor = db.getOpenHelper().getReadableDatabase()
                .query("SELECT sql FROM sqlite_master WHERE sql IS NOT NULL AND name NOT IN ('room_master_table', 'android_metadata', 'sqlite_sequence') ORDER BY type DESC");
        while (cursor.moveToNext()) {
            // The text must match exactly for the column to be dropped from the user table's
            // statement.
            tables.add(cursor.getString(0).replace(", `faq_api` TEXT", ""));
        }
        cursor.close();
        db.close();
        // The path is taken before deletion; deleteDatabase must return true, showing that the
        // file the app wrote existed and is gone before the old one is written.
        File file = context.getDatabasePath(NAME);
        assertTrue(context.deleteDatabase(NAME));
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : tables) {
            old.execSQL(sql);
        }
        old.execSQL("INSERT INTO user (uid, name, guest) VALUES (5, 'Ann', 0)");
        // Stamping user_version 1 makes the next open see an old file and migrate it up from
        // version 1.
        old.setVersion(1);
        old.close();

        // This open must migrate the hand-built file: the single user row keeps its name, and
        // faqApi, absent from the version 1 table, reads as null.
        db = build();
        List<UserAccount> users = ((UserDaoImpl) db.deviceDao2()).getAll();
        assertEquals(1, users.size());
        assertEquals("Ann", users.get(0).name);
        assertNull(users.get(0).faqApi);
    }

    private static PrivateMeshInfo mesh(long meshId, long homeId) {
        PrivateMeshInfo mesh = new PrivateMeshInfo();
        mesh.meshId = meshId;
        mesh.homeId = homeId;
        mesh.meshKey = "key";
        return mesh;
    }
}
