/*
 * Defines the SQLite schema behind ZenggerDataBase as eleven tables and keeps it in step with the
 * Room runtime. createOpenHelper hands a RoomOpenHelper delegate to the configured SQLite factory,
 * and that delegate creates, drops, opens and validates the tables when the library asks. Once a
 * connection is open, onOpen stores it in mDatabase, switches on foreign-key enforcement and
 * starts the invalidation tracker, whose table list comes from createInvalidationTracker. Each DAO
 * accessor builds its implementation lazily on first call and then returns the same cached object,
 * guarded by this instance's lock. clearAllTables empties every table inside one transaction and
 * then checkpoints and compacts the file.
 */
package welrerio.smarthomekit.localrepository;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.BaseDao;
import app.data.dao.NetworkDaoImpl;
import app.data.dao.DeviceDao;
import app.data.dao.DeviceDao2;
import app.data.dao.UserDaoImpl;
import app.data.dao.DeviceDaoImpl;
import app.data.dao.DeviceGroupDao;
import app.data.dao.DeviceGroupDaoImpl;
import app.data.dao.EmptyDao;
import app.data.dao.FamilyDao;
import app.data.dao.FamilyDaoImpl;
import app.data.dao.GroupDao;
import app.data.dao.GroupDaoImpl;
import app.data.dao.GroupDeviceLoader;
import app.data.dao.MeshInfoDao;
import app.data.dao.MeshInfoDaoImpl;
import app.data.dao.RoomDao;
import app.data.dao.RoomDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All nine DAO fields are public and volatile. The accessors in this class write each field only
 * while holding this object's lock, so a thread that reads a non-null value without the lock still
 * sees a fully constructed object.
 */
public final class ZenggerDataBase_Impl extends ZenggerDataBase {
  /**
   * Cache for familyDao(), and through it getGroupDao(); holds a FamilyDaoImpl after first use.
   */
  public volatile FamilyDao _familyDao1;

  /**
   * Cache filled by getUserDao() with a MeshInfoDaoImpl.
   */
  public volatile MeshInfoDao _familyDao2;

  /**
   * Cache filled by roomDao() with a RoomDaoImpl.
   */
  public volatile RoomDao _deviceDao1;

  /**
   * Cache filled by baseDao() with a NetworkDaoImpl.
   */
  public volatile BaseDao room;

  /**
   * Cache for deviceDao() and getCacheDao(), so both return the same DeviceDaoImpl.
   */
  public volatile DeviceDao _meshDao1;

  /**
   * Cache for deviceGroupDao() and getDeviceDao(), so both return the same DeviceGroupDaoImpl.
   */
  public volatile DeviceGroupDao _deviceDao2;

  /**
   * Cache filled by getSceneDao() with a GroupDaoImpl.
   */
  public volatile GroupDao _userDao1;

  /**
   * Cache filled by deviceDao2() with a UserDaoImpl, held under the DeviceDao2 type.
   */
  public volatile DeviceDao2 _vbleNetworkDao1;

  /**
   * Cache filled by getSettingDao() with a GroupDeviceLoader, held under the EmptyDao type.
   */
  public volatile EmptyDao _sharedDao1;

  /**
   * Lists every table whose writes should notify observers. The names must match the CREATE TABLE
   * statements exactly; writes to a table left off this list are not reported to observers.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is the shadow table of an FTS table; createAllTables creates no
    // virtual tables.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views, so no view has to be mapped onto its underlying
    // tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Eleven names, one per table created in createAllTables; room_master_table is left out since
    // it holds only the schema identity hash.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "familys", "rooms", "sigMeshInfo", "privateMeshInfo", "sharedGroups", "sharedDevices", "groups", "user", "deviceGroup", "vble_networks", "devices");
  }

  /**
   * Builds the helper that the base class uses for every connection. The RoomOpenHelper delegate
   * decides what happens on first creation, on upgrade and on open, while the factory taken from
   * the configuration supplies the SQLite implementation.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to Delegate is the schema version; a database file at a lower version is
    // upgraded according to the configuration before onOpen runs.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs on a fresh database file. Every statement uses IF NOT EXISTS, so a repeated run
      // leaves existing tables and their rows untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // home_id is the key that every home-scoped table points at; this table declares no
        // foreign keys of its own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `familys` (`home_id` INTEGER NOT NULL, `owner_uid` INTEGER NOT NULL, `role` TEXT, `display_order` INTEGER NOT NULL, `admin` INTEGER NOT NULL, `name` TEXT, `activated` INTEGER NOT NULL, `status` INTEGER NOT NULL, `create_time` TEXT, `update_time` TEXT, `homeUserId` INTEGER NOT NULL, `device_count` INTEGER NOT NULL, PRIMARY KEY(`home_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rooms` (`room_id` INTEGER NOT NULL, `name` TEXT, `display_order` INTEGER NOT NULL, `home_id` INTEGER NOT NULL, PRIMARY KEY(`room_id`), FOREIGN KEY(`home_id`) REFERENCES `familys`(`home_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The home_id index lets the cascade and filters by home find child rows without scanning
        // the whole table; onValidateSchema expects this exact index name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_rooms_home_id` ON `rooms` (`home_id`)");
        // mesh_id is a TEXT key here, unlike the INTEGER mesh_id columns in privateMeshInfo and
        // groups.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sigMeshInfo` (`mesh_id` TEXT NOT NULL, `name` TEXT, `mesh_key` INTEGER NOT NULL, `password` TEXT, `home_id` INTEGER NOT NULL, PRIMARY KEY(`mesh_id`), FOREIGN KEY(`home_id`) REFERENCES `familys`(`home_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sigMeshInfo_home_id` ON `sigMeshInfo` (`home_id`)");
        // Same cascade on home_id as the other home-scoped tables; mesh_key, mess_pwd and mesh_Ltk
        // are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `privateMeshInfo` (`mesh_id` INTEGER NOT NULL, `home_id` INTEGER NOT NULL, `mesh_key` TEXT, `mess_pwd` TEXT, `mesh_Ltk` TEXT, PRIMARY KEY(`mesh_id`), FOREIGN KEY(`home_id`) REFERENCES `familys`(`home_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_privateMeshInfo_home_id` ON `privateMeshInfo` (`home_id`)");
        // sharedGroups has no foreign keys, so deleting a home or a group leaves its rows in
        // place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sharedGroups` (`share_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, PRIMARY KEY(`share_id`))");
        // dev_id here is not tied to devices by a foreign key, unlike deviceGroup.dev_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sharedDevices` (`share_id` INTEGER NOT NULL, `dev_id` INTEGER NOT NULL, PRIMARY KEY(`share_id`))");
        // room_id is stored but has no foreign key to rooms; only home_id is enforced, so deleting
        // a room does not touch its groups.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`group_id` INTEGER NOT NULL, `product_id` TEXT, `entity_type` TEXT, `group_adress` INTEGER NOT NULL, `mesh_id` INTEGER NOT NULL, `name` TEXT, `home_display_order` INTEGER NOT NULL, `room_display_order` INTEGER NOT NULL, `room_id` INTEGER NOT NULL, `home_id` INTEGER NOT NULL, `device_type` INTEGER NOT NULL, PRIMARY KEY(`group_id`), FOREIGN KEY(`home_id`) REFERENCES `familys`(`home_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_groups_home_id` ON `groups` (`home_id`)");
        // user stands alone with no foreign keys or indexes, keyed by uid; guest is the only other
        // NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uid` INTEGER NOT NULL, `web_api` TEXT, `faq_api` TEXT, `web_path_oat` TEXT, `sever_code` TEXT, `sever_name` TEXT, `account_email` TEXT, `account_phone` TEXT, `mqtt_user_name` TEXT, `mqtt_passowrd` TEXT, `app_mqtt_api` TEXT, `device_token` TEXT, `name` TEXT, `head_pic` TEXT, `type` TEXT, `channelUser` TEXT, `channel` TEXT, `token` TEXT, `guest` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // Link table between devices and groups: the three-column primary key allows one row per
        // home, device and group, and deleting either the group or the device removes the link
        // through the two cascades. It references devices, which is created further down; SQLite
        // accepts this because foreign keys are resolved when rows are written, not when the table
        // is created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deviceGroup` (`home_id` INTEGER NOT NULL, `dev_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, PRIMARY KEY(`home_id`, `dev_id`, `group_id`), FOREIGN KEY(`group_id`) REFERENCES `groups`(`group_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`dev_id`) REFERENCES `devices`(`device_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Both foreign-key columns are indexed, so each cascade finds the affected links by index
        // rather than by a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_deviceGroup_group_id` ON `deviceGroup` (`group_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_deviceGroup_dev_id` ON `deviceGroup` (`dev_id`)");
        // The primary key is home_id, not network_id, so a home holds at most one row here and a
        // second row for the same home collides on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vble_networks` (`network_id` INTEGER NOT NULL, `home_id` INTEGER NOT NULL, PRIMARY KEY(`home_id`), FOREIGN KEY(`home_id`) REFERENCES `familys`(`home_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_vble_networks_home_id` ON `vble_networks` (`home_id`)");
        // device_id is the parent key referenced by deviceGroup.dev_id; room_id again has no
        // foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`device_id` INTEGER NOT NULL, `entity_type` TEXT, `product_id` INTEGER NOT NULL, `device_type` INTEGER NOT NULL, `time_zone` TEXT, `create_time` TEXT, `active_time` TEXT, `home_id` INTEGER NOT NULL, `room_id` INTEGER NOT NULL, `self_attributes` TEXT, `custom_attributes` TEXT, `room_display_order` INTEGER NOT NULL, `home_display_order` INTEGER NOT NULL, `mac` TEXT, `version` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`device_id`), FOREIGN KEY(`home_id`) REFERENCES `familys`(`home_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_devices_home_id` ON `devices` (`home_id`)");
        // Bookkeeping table for Room: a single row with id 42 stores the schema identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed to RoomOpenHelper; on later opens the
        // helper compares the stored value with it to detect a schema that changed without a
        // version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10758cee385c312dc3b3387c62e97dda')");
      }

      // Used when the schema must be rebuilt without a migration. It removes all eleven tables but
      // not room_master_table, whose row createAllTables later replaces.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `familys`");
        _db.execSQL("DROP TABLE IF EXISTS `rooms`");
        _db.execSQL("DROP TABLE IF EXISTS `sigMeshInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `privateMeshInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `sharedGroups`");
        _db.execSQL("DROP TABLE IF EXISTS `sharedDevices`");
        _db.execSQL("DROP TABLE IF EXISTS `groups`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `deviceGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `vble_networks`");
        _db.execSQL("DROP TABLE IF EXISTS `devices`");
        // The list is read from the base class and may be null, in which case the loop is skipped.
        final List<RoomDatabase.Callback> _callbacks = ZenggerDataBase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          // registered callbacks are only checked for null here
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (_callbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Called after createAllTables on a new file; a null entry in mCallbacks stops it with a
      // NullPointerException.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List<RoomDatabase.Callback> _callbacks = ZenggerDataBase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (_callbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Runs on every open. Order matters: mDatabase must be set before the base class works with
      // the connection, and foreign keys must be on before any DAO writes so that the cascades
      // apply.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection that the base class's transaction and query helpers work with.
        ZenggerDataBase_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection so that writes to the tables listed
        // in createInvalidationTracker can be reported to observers.
        ZenggerDataBase_Impl.this.internalInitInvalidationTracker(_db);
        final List<RoomDatabase.Callback> _callbacks = ZenggerDataBase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (_callbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Called before migrations run; it removes any FTS sync triggers so migration statements do
      // not fire them, and this schema creates none.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Called after creation or migration to compare the live schema with what the entities
      // expect. It checks the tables in a fixed order and returns a failure for the first table
      // that differs, with both the expected and the found description.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes the name, declared type, NOT NULL flag and primary-key position,
        // which is 0 when the column is not part of the key. For home_id, true and 1 mean NOT NULL
        // and first key column, matching PRIMARY KEY(`home_id`).
        final HashMap<String, TableInfo.Column> _columnsFamilys = new HashMap<String, TableInfo.Column>(12);
        _columnsFamilys.put("home_id", new TableInfo.Column("home_id", "INTEGER", true, 1, null, 1));
        _columnsFamilys.put("owner_uid", new TableInfo.Column("owner_uid", "INTEGER", true, 0, null, 1));
        _columnsFamilys.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, 1));
        _columnsFamilys.put("display_order", new TableInfo.Column("display_order", "INTEGER", true, 0, null, 1));
        _columnsFamilys.put("admin", new TableInfo.Column("admin", "INTEGER", true, 0, null, 1));
        _columnsFamilys.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsFamilys.put("activated", new TableInfo.Column("activated", "INTEGER", true, 0, null, 1));
        _columnsFamilys.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsFamilys.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, 1));
        _columnsFamilys.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, 1));
        _columnsFamilys.put("homeUserId", new TableInfo.Column("homeUserId", "INTEGER", true, 0, null, 1));
        _columnsFamilys.put("device_count", new TableInfo.Column("device_count", "INTEGER", true, 0, null, 1));
        // The empty sets state that familys has no foreign keys or indexes; an index added in
        // createAllTables without being added here would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFamilys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFamilys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFamilys = new TableInfo("familys", _columnsFamilys, _foreignKeysFamilys, _indicesFamilys);
        // Reads the table as it exists in the file; a missing table cannot equal the expected
        // info, so validation fails.
        final TableInfo _existingFamilys = TableInfo.read(_db, "familys");
        // equals compares the name, columns, foreign keys and indexes. A mismatch returns at once,
        // so later tables are not checked.
        if (! _infoFamilys.equals(_existingFamilys)) {
          return new RoomOpenHelper.ValidationResult(false, "familys(welrerio.smarthomekit.localrepository.po.FamilyPO).\n"
                  + " Expected:\n" + _infoFamilys + "\n"
                  + " Found:\n" + _existingFamilys);
        }
        final HashMap<String, TableInfo.Column> _columnsRooms = new HashMap<String, TableInfo.Column>(4);
        _columnsRooms.put("room_id", new TableInfo.Column("room_id", "INTEGER", true, 1, null, 1));
        _columnsRooms.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsRooms.put("display_order", new TableInfo.Column("display_order", "INTEGER", true, 0, null, 1));
        _columnsRooms.put("home_id", new TableInfo.Column("home_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRooms = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the parent table, the ON DELETE action, the ON UPDATE action, the child
        // columns and the parent columns, so this mirrors FOREIGN KEY(home_id) REFERENCES
        // familys(home_id) ON UPDATE NO ACTION ON DELETE CASCADE.
        _foreignKeysRooms.add(new TableInfo.ForeignKey("familys", "CASCADE", "NO ACTION", Arrays.asList("home_id"), Arrays.asList("home_id")));
        final HashSet<TableInfo.Index> _indicesRooms = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, matching CREATE INDEX rather than CREATE UNIQUE
        // INDEX.
        _indicesRooms.add(new TableInfo.Index("index_rooms_home_id", false, Arrays.asList("home_id")));
        final TableInfo _infoRooms = new TableInfo("rooms", _columnsRooms, _foreignKeysRooms, _indicesRooms);
        final TableInfo _existingRooms = TableInfo.read(_db, "rooms");
        if (! _infoRooms.equals(_existingRooms)) {
          return new RoomOpenHelper.ValidationResult(false, "rooms(welrerio.smarthomekit.localrepository.po.RoomPO).\n"
                  + " Expected:\n" + _infoRooms + "\n"
                  + " Found:\n" + _existingRooms);
        }
        final HashMap<String, TableInfo.Column> _columnsSigMeshInfo = new HashMap<String, TableInfo.Column>(5);
        // The key is TEXT here; changing its type would require changing both this entry and the
        // CREATE statement, plus a migration for existing files.
        _columnsSigMeshInfo.put("mesh_id", new TableInfo.Column("mesh_id", "TEXT", true, 1, null, 1));
        _columnsSigMeshInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSigMeshInfo.put("mesh_key", new TableInfo.Column("mesh_key", "INTEGER", true, 0, null, 1));
        _columnsSigMeshInfo.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsSigMeshInfo.put("home_id", new TableInfo.Column("home_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSigMeshInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSigMeshInfo.add(new TableInfo.ForeignKey("familys", "CASCADE", "NO ACTION", Arrays.asList("home_id"), Arrays.asList("home_id")));
        final HashSet<TableInfo.Index> _indicesSigMeshInfo = new HashSet<TableInfo.Index>(1);
        _indicesSigMeshInfo.add(new TableInfo.Index("index_sigMeshInfo_home_id", false, Arrays.asList("home_id")));
        final TableInfo _infoSigMeshInfo = new TableInfo("sigMeshInfo", _columnsSigMeshInfo, _foreignKeysSigMeshInfo, _indicesSigMeshInfo);
        final TableInfo _existingSigMeshInfo = TableInfo.read(_db, "sigMeshInfo");
        if (! _infoSigMeshInfo.equals(_existingSigMeshInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "sigMeshInfo(welrerio.smarthomekit.localrepository.po.mesh.SigMeshInfoPO).\n"
                  + " Expected:\n" + _infoSigMeshInfo + "\n"
                  + " Found:\n" + _existingSigMeshInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsPrivateMeshInfo = new HashMap<String, TableInfo.Column>(5);
        // Here mesh_id is the INTEGER key of privateMeshInfo.
        _columnsPrivateMeshInfo.put("mesh_id", new TableInfo.Column("mesh_id", "INTEGER", true, 1, null, 1));
        _columnsPrivateMeshInfo.put("home_id", new TableInfo.Column("home_id", "INTEGER", true, 0, null, 1));
        _columnsPrivateMeshInfo.put("mesh_key", new TableInfo.Column("mesh_key", "TEXT", false, 0, null, 1));
        _columnsPrivateMeshInfo.put("mess_pwd", new TableInfo.Column("mess_pwd", "TEXT", false, 0, null, 1));
        _columnsPrivateMeshInfo.put("mesh_Ltk", new TableInfo.Column("mesh_Ltk", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrivateMeshInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPrivateMeshInfo.add(new TableInfo.ForeignKey("familys", "CASCADE", "NO ACTION", Arrays.asList("home_id"), Arrays.asList("home_id")));
        final HashSet<TableInfo.Index> _indicesPrivateMeshInfo = new HashSet<TableInfo.Index>(1);
        _indicesPrivateMeshInfo.add(new TableInfo.Index("index_privateMeshInfo_home_id", false, Arrays.asList("home_id")));
        final TableInfo _infoPrivateMeshInfo = new TableInfo("privateMeshInfo", _columnsPrivateMeshInfo, _foreignKeysPrivateMeshInfo, _indicesPrivateMeshInfo);
        final TableInfo _existingPrivateMeshInfo = TableInfo.read(_db, "privateMeshInfo");
        if (! _infoPrivateMeshInfo.equals(_existingPrivateMeshInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "privateMeshInfo(welrerio.smarthomekit.localrepository.po.mesh.PrivateMeshInfoPO).\n"
                  + " Expected:\n" + _infoPrivateMeshInfo + "\n"
                  + " Found:\n" + _existingPrivateMeshInfo);
        }
        // Both shared tables are checked with empty foreign-key and index sets, matching their
        // plain CREATE statements.
        final HashMap<String, TableInfo.Column> _columnsSharedGroups = new HashMap<String, TableInfo.Column>(2);
        _columnsSharedGroups.put("share_id", new TableInfo.Column("share_id", "INTEGER", true, 1, null, 1));
        _columnsSharedGroups.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSharedGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSharedGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSharedGroups = new TableInfo("sharedGroups", _columnsSharedGroups, _foreignKeysSharedGroups, _indicesSharedGroups);
        final TableInfo _existingSharedGroups = TableInfo.read(_db, "sharedGroups");
        if (! _infoSharedGroups.equals(_existingSharedGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "sharedGroups(welrerio.smarthomekit.localrepository.po.group.SharedGroupPO).\n"
                  + " Expected:\n" + _infoSharedGroups + "\n"
                  + " Found:\n" + _existingSharedGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsSharedDevices = new HashMap<String, TableInfo.Column>(2);
        _columnsSharedDevices.put("share_id", new TableInfo.Column("share_id", "INTEGER", true, 1, null, 1));
        _columnsSharedDevices.put("dev_id", new TableInfo.Column("dev_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSharedDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSharedDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSharedDevices = new TableInfo("sharedDevices", _columnsSharedDevices, _foreignKeysSharedDevices, _indicesSharedDevices);
        final TableInfo _existingSharedDevices = TableInfo.read(_db, "sharedDevices");
        if (! _infoSharedDevices.equals(_existingSharedDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "sharedDevices(welrerio.smarthomekit.localrepository.po.devices.SharedDevicePO).\n"
                  + " Expected:\n" + _infoSharedDevices + "\n"
                  + " Found:\n" + _existingSharedDevices);
        }
        // groups expects eleven columns, with a single foreign key and a single index, both on
        // home_id.
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(11);
        _columnsGroups.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 1, null, 1));
        _columnsGroups.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, 1));
        _columnsGroups.put("entity_type", new TableInfo.Column("entity_type", "TEXT", false, 0, null, 1));
        _columnsGroups.put("group_adress", new TableInfo.Column("group_adress", "INTEGER", true, 0, null, 1));
        _columnsGroups.put("mesh_id", new TableInfo.Column("mesh_id", "INTEGER", true, 0, null, 1));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsGroups.put("home_display_order", new TableInfo.Column("home_display_order", "INTEGER", true, 0, null, 1));
        _columnsGroups.put("room_display_order", new TableInfo.Column("room_display_order", "INTEGER", true, 0, null, 1));
        _columnsGroups.put("room_id", new TableInfo.Column("room_id", "INTEGER", true, 0, null, 1));
        _columnsGroups.put("home_id", new TableInfo.Column("home_id", "INTEGER", true, 0, null, 1));
        _columnsGroups.put("device_type", new TableInfo.Column("device_type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGroups.add(new TableInfo.ForeignKey("familys", "CASCADE", "NO ACTION", Arrays.asList("home_id"), Arrays.asList("home_id")));
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(1);
        _indicesGroups.add(new TableInfo.Index("index_groups_home_id", false, Arrays.asList("home_id")));
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(_db, "groups");
        if (! _infoGroups.equals(_existingGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "groups(welrerio.smarthomekit.localrepository.po.group.GroupPO).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        // Nineteen columns are expected; only uid and guest are NOT NULL, and every other column
        // accepts null.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(19);
        _columnsUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsUser.put("web_api", new TableInfo.Column("web_api", "TEXT", false, 0, null, 1));
        _columnsUser.put("faq_api", new TableInfo.Column("faq_api", "TEXT", false, 0, null, 1));
        _columnsUser.put("web_path_oat", new TableInfo.Column("web_path_oat", "TEXT", false, 0, null, 1));
        _columnsUser.put("sever_code", new TableInfo.Column("sever_code", "TEXT", false, 0, null, 1));
        _columnsUser.put("sever_name", new TableInfo.Column("sever_name", "TEXT", false, 0, null, 1));
        _columnsUser.put("account_email", new TableInfo.Column("account_email", "TEXT", false, 0, null, 1));
        _columnsUser.put("account_phone", new TableInfo.Column("account_phone", "TEXT", false, 0, null, 1));
        _columnsUser.put("mqtt_user_name", new TableInfo.Column("mqtt_user_name", "TEXT", false, 0, null, 1));
        _columnsUser.put("mqtt_passowrd", new TableInfo.Column("mqtt_passowrd", "TEXT", false, 0, null, 1));
        _columnsUser.put("app_mqtt_api", new TableInfo.Column("app_mqtt_api", "TEXT", false, 0, null, 1));
        _columnsUser.put("device_token", new TableInfo.Column("device_token", "TEXT", false, 0, null, 1));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUser.put("head_pic", new TableInfo.Column("head_pic", "TEXT", false, 0, null, 1));
        _columnsUser.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsUser.put("channelUser", new TableInfo.Column("channelUser", "TEXT", false, 0, null, 1));
        _columnsUser.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, 1));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        _columnsUser.put("guest", new TableInfo.Column("guest", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(welrerio.smarthomekit.localrepository.po.user.UserPO).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Key positions 1, 2 and 3 follow the order in PRIMARY KEY(home_id, dev_id, group_id);
        // swapping them would fail validation even though the columns are the same.
        final HashMap<String, TableInfo.Column> _columnsDeviceGroup = new HashMap<String, TableInfo.Column>(3);
        _columnsDeviceGroup.put("home_id", new TableInfo.Column("home_id", "INTEGER", true, 1, null, 1));
        _columnsDeviceGroup.put("dev_id", new TableInfo.Column("dev_id", "INTEGER", true, 2, null, 1));
        _columnsDeviceGroup.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 3, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceGroup = new HashSet<TableInfo.ForeignKey>(2);
        // The group link uses the same column name, group_id, on both sides.
        _foreignKeysDeviceGroup.add(new TableInfo.ForeignKey("groups", "CASCADE", "NO ACTION", Arrays.asList("group_id"), Arrays.asList("group_id")));
        // For the device link the names differ: dev_id here references device_id in devices.
        _foreignKeysDeviceGroup.add(new TableInfo.ForeignKey("devices", "CASCADE", "NO ACTION", Arrays.asList("dev_id"), Arrays.asList("device_id")));
        final HashSet<TableInfo.Index> _indicesDeviceGroup = new HashSet<TableInfo.Index>(2);
        _indicesDeviceGroup.add(new TableInfo.Index("index_deviceGroup_group_id", false, Arrays.asList("group_id")));
        _indicesDeviceGroup.add(new TableInfo.Index("index_deviceGroup_dev_id", false, Arrays.asList("dev_id")));
        final TableInfo _infoDeviceGroup = new TableInfo("deviceGroup", _columnsDeviceGroup, _foreignKeysDeviceGroup, _indicesDeviceGroup);
        final TableInfo _existingDeviceGroup = TableInfo.read(_db, "deviceGroup");
        if (! _infoDeviceGroup.equals(_existingDeviceGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "deviceGroup(welrerio.smarthomekit.localrepository.po.group.DeviceGroupPO).\n"
                  + " Expected:\n" + _infoDeviceGroup + "\n"
                  + " Found:\n" + _existingDeviceGroup);
        }
        // Two columns are expected, with the key on home_id alone.
        final HashMap<String, TableInfo.Column> _columnsVbleNetworks = new HashMap<String, TableInfo.Column>(2);
        // network_id has key position 0 and home_id has 1, because the key is home_id alone.
        _columnsVbleNetworks.put("network_id", new TableInfo.Column("network_id", "INTEGER", true, 0, null, 1));
        _columnsVbleNetworks.put("home_id", new TableInfo.Column("home_id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVbleNetworks = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysVbleNetworks.add(new TableInfo.ForeignKey("familys", "CASCADE", "NO ACTION", Arrays.asList("home_id"), Arrays.asList("home_id")));
        final HashSet<TableInfo.Index> _indicesVbleNetworks = new HashSet<TableInfo.Index>(1);
        _indicesVbleNetworks.add(new TableInfo.Index("index_vble_networks_home_id", false, Arrays.asList("home_id")));
        final TableInfo _infoVbleNetworks = new TableInfo("vble_networks", _columnsVbleNetworks, _foreignKeysVbleNetworks, _indicesVbleNetworks);
        final TableInfo _existingVbleNetworks = TableInfo.read(_db, "vble_networks");
        if (! _infoVbleNetworks.equals(_existingVbleNetworks)) {
          return new RoomOpenHelper.ValidationResult(false, "vble_networks(welrerio.smarthomekit.localrepository.po.mesh.VirtuaBleNetworkPO).\n"
                  + " Expected:\n" + _infoVbleNetworks + "\n"
                  + " Found:\n" + _existingVbleNetworks);
        }
        // devices expects sixteen columns; product_id, device_type and version are INTEGER NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(16);
        _columnsDevices.put("device_id", new TableInfo.Column("device_id", "INTEGER", true, 1, null, 1));
        _columnsDevices.put("entity_type", new TableInfo.Column("entity_type", "TEXT", false, 0, null, 1));
        _columnsDevices.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        _columnsDevices.put("device_type", new TableInfo.Column("device_type", "INTEGER", true, 0, null, 1));
        _columnsDevices.put("time_zone", new TableInfo.Column("time_zone", "TEXT", false, 0, null, 1));
        _columnsDevices.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, 1));
        _columnsDevices.put("active_time", new TableInfo.Column("active_time", "TEXT", false, 0, null, 1));
        _columnsDevices.put("home_id", new TableInfo.Column("home_id", "INTEGER", true, 0, null, 1));
        _columnsDevices.put("room_id", new TableInfo.Column("room_id", "INTEGER", true, 0, null, 1));
        _columnsDevices.put("self_attributes", new TableInfo.Column("self_attributes", "TEXT", false, 0, null, 1));
        _columnsDevices.put("custom_attributes", new TableInfo.Column("custom_attributes", "TEXT", false, 0, null, 1));
        _columnsDevices.put("room_display_order", new TableInfo.Column("room_display_order", "INTEGER", true, 0, null, 1));
        _columnsDevices.put("home_display_order", new TableInfo.Column("home_display_order", "INTEGER", true, 0, null, 1));
        _columnsDevices.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, 1));
        _columnsDevices.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        _columnsDevices.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDevices.add(new TableInfo.ForeignKey("familys", "CASCADE", "NO ACTION", Arrays.asList("home_id"), Arrays.asList("home_id")));
        final HashSet<TableInfo.Index> _indicesDevices = new HashSet<TableInfo.Index>(1);
        _indicesDevices.add(new TableInfo.Index("index_devices_home_id", false, Arrays.asList("home_id")));
        final TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        final TableInfo _existingDevices = TableInfo.read(_db, "devices");
        if (! _infoDevices.equals(_existingDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "devices(welrerio.smarthomekit.localrepository.po.devices.DeviceBeanPO).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        // Reached only when all eleven tables match; true with no message lets the open go ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "10758cee385c312dc3b3387c62e97dda", "642a192d97959a7691736b7dc90d99d5");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The SupportSQLiteOpenHelper configuration builder needs a context; failing here gives a
    // clear message instead of a later failure inside the factory.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The callback is the RoomOpenHelper built above, so every create, upgrade and open event from
    // the factory's helper is routed through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The database is not opened here; the first getWritableDatabase or getReadableDatabase call
    // on the returned helper opens it.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Double-checked lazy creation: once the field is set, the unlocked read returns it quickly, and
   * the second check inside synchronized(this) stops two racing threads from both building one, so
   * every caller gets the same RoomDaoImpl.
   */
  @Override
  public RoomDao roomDao() {
    if (_deviceDao1 != null) {
      return _deviceDao1;
    } else {
      synchronized(this) {
        if(_deviceDao1 == null) {
          _deviceDao1 = new RoomDaoImpl(this);
        }
        return _deviceDao1;
      }
    }
  }

  /**
   * Same pattern for DeviceDaoImpl; getCacheDao delegates here and so returns this same object.
   */
  @Override
  public DeviceDao deviceDao() {
    if (_meshDao1 != null) {
      return _meshDao1;
    } else {
      synchronized(this) {
        if(_meshDao1 == null) {
          _meshDao1 = new DeviceDaoImpl(this);
        }
        return _meshDao1;
      }
    }
  }

  /**
   * Same pattern for DeviceGroupDaoImpl; getDeviceDao delegates here and returns this same object.
   */
  @Override
  public DeviceGroupDao deviceGroupDao() {
    if (_deviceDao2 != null) {
      return _deviceDao2;
    } else {
      synchronized(this) {
        if(_deviceDao2 == null) {
          _deviceDao2 = new DeviceGroupDaoImpl(this);
        }
        return _deviceDao2;
      }
    }
  }

  /**
   * The object handed out is a NetworkDaoImpl seen through the BaseDao type.
   */
  @Override
  public BaseDao baseDao() {
    // One NetworkDaoImpl per database instance, built on first request.
    if (room != null) {
      return room;
    } else {
      synchronized(this) {
        if(room == null) {
          room = new NetworkDaoImpl(this);
        }
        return room;
      }
    }
  }

  /**
   * Same pattern for FamilyDaoImpl; getGroupDao delegates here and returns this same object.
   */
  @Override
  public FamilyDao familyDao() {
    if (_familyDao1 != null) {
      return _familyDao1;
    } else {
      synchronized(this) {
        if(_familyDao1 == null) {
          _familyDao1 = new FamilyDaoImpl(this);
        }
        return _familyDao1;
      }
    }
  }

  /**
   * The object handed out is a UserDaoImpl seen through the DeviceDao2 type.
   */
  @Override
  public DeviceDao2 deviceDao2() {
    // One UserDaoImpl per database instance, built on first request.
    if (_vbleNetworkDao1 != null) {
      return _vbleNetworkDao1;
    } else {
      synchronized(this) {
        if(_vbleNetworkDao1 == null) {
          _vbleNetworkDao1 = new UserDaoImpl(this);
        }
        return _vbleNetworkDao1;
      }
    }
  }

  /**
   * Returns the FamilyDao from familyDao(), sharing its cached instance rather than building a
   * separate one.
   */
  @Override
  public FamilyDao getGroupDao() {
    return familyDao();
  }

  /**
   * Returns the DeviceDao from deviceDao(), the same instance held in _meshDao1.
   */
  @Override
  public DeviceDao getCacheDao() {
    return deviceDao();
  }

  /**
   * Returns the DeviceGroupDao from deviceGroupDao(), the same instance held in _deviceDao2.
   */
  @Override
  public DeviceGroupDao getDeviceDao() {
    return deviceGroupDao();
  }

  /**
   * Lazily builds a GroupDaoImpl, caches it in _userDao1 and locks on this, like the other
   * accessors.
   */
  @Override
  public GroupDao getSceneDao() {
    if (_userDao1 != null) {
      return _userDao1;
    } else {
      synchronized(this) {
        if(_userDao1 == null) {
          _userDao1 = new GroupDaoImpl(this);
        }
        return _userDao1;
      }
    }
  }

  /**
   * Lazily builds a MeshInfoDaoImpl and caches it in _familyDao2.
   */
  @Override
  public MeshInfoDao getUserDao() {
    if (_familyDao2 != null) {
      return _familyDao2;
    } else {
      synchronized(this) {
        if(_familyDao2 == null) {
          _familyDao2 = new MeshInfoDaoImpl(this);
        }
        return _familyDao2;
      }
    }
  }

  /**
   * Lazily builds a GroupDeviceLoader, hands it out as an EmptyDao and caches it in _sharedDao1.
   */
  @Override
  public EmptyDao getSettingDao() {
    if (_sharedDao1 != null) {
      return _sharedDao1;
    } else {
      synchronized(this) {
        if(_sharedDao1 == null) {
          _sharedDao1 = new GroupDeviceLoader(this);
        }
        return _sharedDao1;
      }
    }
  }

  /**
   * Deletes every row from all eleven tables but keeps the tables themselves. assertNotMainThread
   * throws on the main thread unless the configuration allows main-thread queries.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Opening the writable database first means a failure to open surfaces before any transaction
    // starts.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // A single transaction means either all deletes take effect or, if any of them throws,
      // endTransaction rolls them all back because setTransactionSuccessful was not reached.
      super.beginTransaction();
      // Foreign keys are checked at commit, so the child tables may be emptied after `familys`.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With the check deferred, parents and children can be deleted in any order; every table is
      // named here, including sharedGroups, sharedDevices and user, which no cascade from familys
      // reaches.
      _db.execSQL("DELETE FROM `familys`");
      _db.execSQL("DELETE FROM `rooms`");
      _db.execSQL("DELETE FROM `sigMeshInfo`");
      _db.execSQL("DELETE FROM `privateMeshInfo`");
      _db.execSQL("DELETE FROM `sharedGroups`");
      _db.execSQL("DELETE FROM `sharedDevices`");
      _db.execSQL("DELETE FROM `groups`");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `deviceGroup`");
      _db.execSQL("DELETE FROM `vble_networks`");
      _db.execSQL("DELETE FROM `devices`");
      // Success is marked only after the last delete; an exception from any execSQL skips this
      // line and the transaction is rolled back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, ending the transaction before the maintenance
      // steps below.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log content into the main database file; the cursor
      // returned by query is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open, for example when clearAllTables was called from within another transaction.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so that the space freed by the deletes is given back.
        _db.execSQL("VACUUM");
      }
    }
  }
}
