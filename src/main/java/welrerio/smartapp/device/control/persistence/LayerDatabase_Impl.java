/*
 * Builds Room's SQLite layer for six tables: it creates and drops them, checks an existing
 * database against the expected schema on open, and clears all rows on request. createOpenHelper
 * wraps a RoomOpenHelper delegate at schema version 2 whose createAllTables, onValidateSchema and
 * dropAllTables must all describe the same tables, columns and indices; createInvalidationTracker
 * must list the same table names. onOpen stores the open connection in mDatabase and starts change
 * tracking on it. getLayerDao lazily creates one shared ModeDao, and clearAllTables empties every
 * table in one transaction before checkpointing and compacting the file.
 */
package welrerio.smartapp.device.control.persistence;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.persistence.dao.ModeDao;
import app.persistence.dao.SymphonyDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import welrerio.smartapp.core.device.data.local.LocalWifiDeviceDao;

public final class LayerDatabase_Impl extends LayerDatabase {
  /**
   * volatile so that the unsynchronised first read in getLayerDao sees a fully built DAO published
   * by another thread.
   */
  public volatile ModeDao _layerDao;

  public volatile LocalWifiDeviceDao _localWifiDeviceDao;

  /**
   * No shadow tables or views are declared, so both maps stay empty; only changes to the six named
   * tables are reported to observers.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE TABLE statements exactly; a table added to the schema but
    // missing here would get no change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LightCustomMode","modeColorItem","local_wifi_devices","customSymphonyMode","customSymphonyModeItem","SceneItemInfo");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version; the first hash string passed after the delegate must equal the one
    // written into room_master_table in createAllTables, so the two change together whenever the
    // schema changes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // recDate is the one nullable column in this table; onValidateSchema expects the same,
        // with notNull false for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LightCustomMode` (`uniID` TEXT NOT NULL, `itemName` TEXT NOT NULL, `recDate` INTEGER, `speed` INTEGER NOT NULL, `runModeType` INTEGER NOT NULL, `entityType` TEXT NOT NULL, PRIMARY KEY(`uniID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modeColorItem` (`uniID` TEXT NOT NULL, `masterUniId` TEXT NOT NULL, `colorInt` INTEGER NOT NULL, `itemNo` INTEGER NOT NULL, PRIMARY KEY(`uniID`))");
        // The masterUniId index is non-unique, so many colour items can share one parent;
        // validation declares it with unique false.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_modeColorItem_masterUniId` ON `modeColorItem` (`masterUniId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_wifi_devices` (`mac` TEXT NOT NULL, `product_id` INTEGER NOT NULL, `module_id` TEXT NOT NULL, `firmware_ver` TEXT NOT NULL, `local_ip` TEXT NOT NULL, `custom_data` TEXT NOT NULL, `name` TEXT NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`mac`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customSymphonyMode` (`uniID` TEXT NOT NULL, `itemName` TEXT NOT NULL, `recDate` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, PRIMARY KEY(`uniID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customSymphonyModeItem` (`uniID` TEXT NOT NULL, `masterUniID` TEXT NOT NULL, `itemIndex` INTEGER NOT NULL, `recDate` INTEGER NOT NULL, `runModeType` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `color` INTEGER NOT NULL, `colorBackground` INTEGER NOT NULL, `isSection` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, PRIMARY KEY(`uniID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_customSymphonyModeItem_masterUniID` ON `customSymphonyModeItem` (`masterUniID`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SceneItemInfo` (`sceneUniId` TEXT NOT NULL, `sceneName` TEXT NOT NULL, `createDate` INTEGER NOT NULL, `defaultColor` INTEGER NOT NULL, `userUniId` TEXT NOT NULL, `fileMd5` TEXT NOT NULL, `fileFormat` TEXT NOT NULL, PRIMARY KEY(`sceneUniId`))");
        // room_master_table keeps one row (id 42) holding the identity hash, which is read back on
        // later opens to check that the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e00d5e5ff660a5d5aba70e3b4d9b56c')");
      }

      // The six DROP statements use IF EXISTS, so the method also works on a partly created
      // database.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LightCustomMode`");
        _db.execSQL("DROP TABLE IF EXISTS `modeColorItem`");
        _db.execSQL("DROP TABLE IF EXISTS `local_wifi_devices`");
        _db.execSQL("DROP TABLE IF EXISTS `customSymphonyMode`");
        _db.execSQL("DROP TABLE IF EXISTS `customSymphonyModeItem`");
        _db.execSQL("DROP TABLE IF EXISTS `SceneItemInfo`");
        // The size is read once before the loop, so the callback list must not change during the
        // walk; a null list skips the check.
        if (LayerDatabase_Impl.this.mCallbacks != null) {
          // every registered callback must be non-null
          for (int _i = 0, _size = LayerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            if (LayerDatabase_Impl.this.mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Runs after createAllTables on a brand-new database; here it only checks the registered
      // callbacks for nulls.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (LayerDatabase_Impl.this.mCallbacks != null) {
          // every registered callback must be non-null
          for (int _i = 0, _size = LayerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            if (LayerDatabase_Impl.this.mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Runs on every open, new or existing, after validation has passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is initialised, so the tracker and later
        // queries work on this same connection.
        LayerDatabase_Impl.this.mDatabase = _db;
        LayerDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (LayerDatabase_Impl.this.mCallbacks != null) {
          // every registered callback must be non-null
          for (int _i = 0, _size = LayerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            if (LayerDatabase_Impl.this.mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      // Runs before any migration step, so no FTS sync triggers remain while tables are altered.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Tables are checked in a fixed order and the first mismatch is returned, so one report
      // names only a single table even if several differ.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's initial capacity equals the column count, six here.
        final HashMap<String, TableInfo.Column> _columnsLightCustomMode = new HashMap<String, TableInfo.Column>(6);
        // The fourth argument is the primary-key position: 1 for the key column and 0 for all
        // others; the third is the not-null flag, and null means no default value.
        _columnsLightCustomMode.put("uniID", new TableInfo.Column("uniID", "TEXT", true, 1, null, 1));
        _columnsLightCustomMode.put("itemName", new TableInfo.Column("itemName", "TEXT", true, 0, null, 1));
        _columnsLightCustomMode.put("recDate", new TableInfo.Column("recDate", "INTEGER", false, 0, null, 1));
        _columnsLightCustomMode.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, 1));
        _columnsLightCustomMode.put("runModeType", new TableInfo.Column("runModeType", "INTEGER", true, 0, null, 1));
        _columnsLightCustomMode.put("entityType", new TableInfo.Column("entityType", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLightCustomMode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLightCustomMode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLightCustomMode = new TableInfo("LightCustomMode", _columnsLightCustomMode, _foreignKeysLightCustomMode, _indicesLightCustomMode);
        final TableInfo _existingLightCustomMode = TableInfo.read(_db, "LightCustomMode");
        // TableInfo equality compares columns, foreign keys and indices, so an extra index or a
        // changed nullability in the file fails validation just as a missing column does.
        if (! _infoLightCustomMode.equals(_existingLightCustomMode)) {
          // The message gives the table, then the expected and found structures, so a mismatch can
          // be diagnosed from one log entry.
          return new RoomOpenHelper.ValidationResult(false, "LightCustomMode(welrerio.smartapp.device.control.persistence.LightCustomModeItem).\n"
                  + " Expected:\n" + _infoLightCustomMode + "\n"
                  + " Found:\n" + _existingLightCustomMode);
        }
        final HashMap<String, TableInfo.Column> _columnsModeColorItem = new HashMap<String, TableInfo.Column>(4);
        _columnsModeColorItem.put("uniID", new TableInfo.Column("uniID", "TEXT", true, 1, null, 1));
        _columnsModeColorItem.put("masterUniId", new TableInfo.Column("masterUniId", "TEXT", true, 0, null, 1));
        _columnsModeColorItem.put("colorInt", new TableInfo.Column("colorInt", "INTEGER", true, 0, null, 1));
        _columnsModeColorItem.put("itemNo", new TableInfo.Column("itemNo", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModeColorItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModeColorItem = new HashSet<TableInfo.Index>(1);
        // Index name, uniqueness and column list must match the CREATE INDEX statement in
        // createAllTables exactly.
        _indicesModeColorItem.add(new TableInfo.Index("index_modeColorItem_masterUniId", false, Arrays.asList("masterUniId")));
        final TableInfo _infoModeColorItem = new TableInfo("modeColorItem", _columnsModeColorItem, _foreignKeysModeColorItem, _indicesModeColorItem);
        final TableInfo _existingModeColorItem = TableInfo.read(_db, "modeColorItem");
        if (! _infoModeColorItem.equals(_existingModeColorItem)) {
          return new RoomOpenHelper.ValidationResult(false, "modeColorItem(welrerio.smartapp.device.control.persistence.ModeColorItem).\n"
                  + " Expected:\n" + _infoModeColorItem + "\n"
                  + " Found:\n" + _existingModeColorItem);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalWifiDevices = new HashMap<String, TableInfo.Column>(8);
        _columnsLocalWifiDevices.put("mac", new TableInfo.Column("mac", "TEXT", true, 1, null, 1));
        _columnsLocalWifiDevices.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        _columnsLocalWifiDevices.put("module_id", new TableInfo.Column("module_id", "TEXT", true, 0, null, 1));
        _columnsLocalWifiDevices.put("firmware_ver", new TableInfo.Column("firmware_ver", "TEXT", true, 0, null, 1));
        _columnsLocalWifiDevices.put("local_ip", new TableInfo.Column("local_ip", "TEXT", true, 0, null, 1));
        _columnsLocalWifiDevices.put("custom_data", new TableInfo.Column("custom_data", "TEXT", true, 0, null, 1));
        _columnsLocalWifiDevices.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsLocalWifiDevices.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalWifiDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalWifiDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalWifiDevices = new TableInfo("local_wifi_devices", _columnsLocalWifiDevices, _foreignKeysLocalWifiDevices, _indicesLocalWifiDevices);
        final TableInfo _existingLocalWifiDevices = TableInfo.read(_db, "local_wifi_devices");
        if (! _infoLocalWifiDevices.equals(_existingLocalWifiDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "local_wifi_devices(welrerio.smartapp.core.device.data.local.LocalWifiDevice).\n"
                  + " Expected:\n" + _infoLocalWifiDevices + "\n"
                  + " Found:\n" + _existingLocalWifiDevices);
        }
        final HashMap<String, TableInfo.Column> _columnsCustomSymphonyMode = new HashMap<String, TableInfo.Column>(4);
        _columnsCustomSymphonyMode.put("uniID", new TableInfo.Column("uniID", "TEXT", true, 1, null, 1));
        _columnsCustomSymphonyMode.put("itemName", new TableInfo.Column("itemName", "TEXT", true, 0, null, 1));
        _columnsCustomSymphonyMode.put("recDate", new TableInfo.Column("recDate", "INTEGER", true, 0, null, 1));
        _columnsCustomSymphonyMode.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomSymphonyMode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomSymphonyMode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomSymphonyMode = new TableInfo("customSymphonyMode", _columnsCustomSymphonyMode, _foreignKeysCustomSymphonyMode, _indicesCustomSymphonyMode);
        final TableInfo _existingCustomSymphonyMode = TableInfo.read(_db, "customSymphonyMode");
        if (! _infoCustomSymphonyMode.equals(_existingCustomSymphonyMode)) {
          return new RoomOpenHelper.ValidationResult(false, "customSymphonyMode(welrerio.smartapp.device.control.persistence.CustomSymphonyMode).\n"
                  + " Expected:\n" + _infoCustomSymphonyMode + "\n"
                  + " Found:\n" + _existingCustomSymphonyMode);
        }
        final HashMap<String, TableInfo.Column> _columnsCustomSymphonyModeItem = new HashMap<String, TableInfo.Column>(11);
        _columnsCustomSymphonyModeItem.put("uniID", new TableInfo.Column("uniID", "TEXT", true, 1, null, 1));
        _columnsCustomSymphonyModeItem.put("masterUniID", new TableInfo.Column("masterUniID", "TEXT", true, 0, null, 1));
        _columnsCustomSymphonyModeItem.put("itemIndex", new TableInfo.Column("itemIndex", "INTEGER", true, 0, null, 1));
        _columnsCustomSymphonyModeItem.put("recDate", new TableInfo.Column("recDate", "INTEGER", true, 0, null, 1));
        _columnsCustomSymphonyModeItem.put("runModeType", new TableInfo.Column("runModeType", "INTEGER", true, 0, null, 1));
        _columnsCustomSymphonyModeItem.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, 1));
        _columnsCustomSymphonyModeItem.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsCustomSymphonyModeItem.put("colorBackground", new TableInfo.Column("colorBackground", "INTEGER", true, 0, null, 1));
        _columnsCustomSymphonyModeItem.put("isSection", new TableInfo.Column("isSection", "INTEGER", true, 0, null, 1));
        _columnsCustomSymphonyModeItem.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0, null, 1));
        _columnsCustomSymphonyModeItem.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomSymphonyModeItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomSymphonyModeItem = new HashSet<TableInfo.Index>(1);
        // Like modeColorItem, this table has a non-unique index on its parent-ID column,
        // masterUniID, so parent lookups stay indexed.
        _indicesCustomSymphonyModeItem.add(new TableInfo.Index("index_customSymphonyModeItem_masterUniID", false, Arrays.asList("masterUniID")));
        final TableInfo _infoCustomSymphonyModeItem = new TableInfo("customSymphonyModeItem", _columnsCustomSymphonyModeItem, _foreignKeysCustomSymphonyModeItem, _indicesCustomSymphonyModeItem);
        final TableInfo _existingCustomSymphonyModeItem = TableInfo.read(_db, "customSymphonyModeItem");
        if (! _infoCustomSymphonyModeItem.equals(_existingCustomSymphonyModeItem)) {
          return new RoomOpenHelper.ValidationResult(false, "customSymphonyModeItem(welrerio.smartapp.device.control.persistence.CustomSymphonyModeItem).\n"
                  + " Expected:\n" + _infoCustomSymphonyModeItem + "\n"
                  + " Found:\n" + _existingCustomSymphonyModeItem);
        }
        final HashMap<String, TableInfo.Column> _columnsSceneItemInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsSceneItemInfo.put("sceneUniId", new TableInfo.Column("sceneUniId", "TEXT", true, 1, null, 1));
        _columnsSceneItemInfo.put("sceneName", new TableInfo.Column("sceneName", "TEXT", true, 0, null, 1));
        _columnsSceneItemInfo.put("createDate", new TableInfo.Column("createDate", "INTEGER", true, 0, null, 1));
        _columnsSceneItemInfo.put("defaultColor", new TableInfo.Column("defaultColor", "INTEGER", true, 0, null, 1));
        _columnsSceneItemInfo.put("userUniId", new TableInfo.Column("userUniId", "TEXT", true, 0, null, 1));
        _columnsSceneItemInfo.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", true, 0, null, 1));
        _columnsSceneItemInfo.put("fileFormat", new TableInfo.Column("fileFormat", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSceneItemInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSceneItemInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSceneItemInfo = new TableInfo("SceneItemInfo", _columnsSceneItemInfo, _foreignKeysSceneItemInfo, _indicesSceneItemInfo);
        final TableInfo _existingSceneItemInfo = TableInfo.read(_db, "SceneItemInfo");
        if (! _infoSceneItemInfo.equals(_existingSceneItemInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "SceneItemInfo(welrerio.smartapp.device.control.persistence.SceneItem).\n"
                  + " Expected:\n" + _infoSceneItemInfo + "\n"
                  + " Found:\n" + _existingSceneItemInfo);
        }
        // Reached only when all six tables match; a null message goes with success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "1e00d5e5ff660a5d5aba70e3b4d9b56c", "50f5ebe16c155180ee4a2b0fd72903ed");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A missing context is rejected here, before any helper is built, because the configuration
    // builder needs one.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The database name and the RoomOpenHelper callback are passed to the factory, so create,
    // validate and open all go through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Double-checked locking: the fast path skips the lock once the DAO exists, and the second null
   * check inside the lock stops two threads from each creating one.
   */
  @Override
  public ModeDao getLayerDao() {
    if (_layerDao != null) {
      return _layerDao;
    } else {
      synchronized(this) {
        if(_layerDao == null) {
          // SymphonyDaoImpl receives this database, so the single DAO instance is tied to this
          // database object for its whole life.
          _layerDao = new SymphonyDaoImpl(this);
        }
        return _layerDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction; if any throws, setTransactionSuccessful is skipped
      // and endTransaction rolls every delete back.
      super.beginTransaction();
      // No foreign keys are declared, so the delete order does not matter.
      _db.execSQL("DELETE FROM `LightCustomMode`");
      _db.execSQL("DELETE FROM `modeColorItem`");
      _db.execSQL("DELETE FROM `local_wifi_devices`");
      _db.execSQL("DELETE FROM `customSymphonyMode`");
      _db.execSQL("DELETE FROM `customSymphonyModeItem`");
      _db.execSQL("DELETE FROM `SceneItemInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even after a failure; the full checkpoint moves WAL pages into the main
      // file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
