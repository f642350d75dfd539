/*
 * Reads and writes the devices table of a Room database by hand. The constructor builds four
 * statement adapters: insert-or-abort, insert-or-replace, delete by id and update by id. Each
 * adapter's bind writes a Device2's values into the placeholders in the order its SQL lists the
 * columns. The write methods each wrap one adapter call in a transaction. The list queries first
 * select only matching device_id values and close that cursor, then load each full row through
 * findById, so every Device2 they return is built by the same mapping. Attribute maps are written
 * as JSON text through AppHelper.toJson and read back through AppHelper.jsonToMap, and
 * getDeviceLiveData hands its statement to DeviceCallable under the invalidation tracker.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.server.common.AppHelper;
import app.store.device.Device2;

import java.util.List;

public final class DeviceDaoImpl implements DeviceDao {
  /**
   * The database every statement runs on; each adapter below is bound to it as well.
   */
  public final RoomDatabase __db;

  /**
   * Insert with OR ABORT: if the new row breaks a constraint such as a duplicate key, the
   * statement fails and its changes are undone instead of overwriting the existing row.
   */
  public final EntityInsertionAdapter<Device2> __insertionAdapterOfDevice;

  /**
   * Insert with OR REPLACE: a row that conflicts is removed and the new one written in its place.
   * insert and insertAll both use this adapter.
   */
  public final EntityInsertionAdapter<Device2> __insertionAdapterOfDevice_1;

  /**
   * Delete keyed on device_id alone; every other field of the Device2 passed in is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<Device2> __deletionAdapterOfDevice;

  /**
   * Update keyed on device_id; its bind fills 17 placeholders, the 16 columns and then the id
   * again for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<Device2> __updateAdapterOfDevice;

  /**
   * Only sets fields; the adapters' SQL is prepared later by Room, when an adapter is first used.
   */
  public DeviceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device2>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder order in bind. Adding a column means adding it
        // to this list, adding one more ?, and binding it at the next index.
        return "INSERT OR ABORT INTO `devices` (`device_id`,`entity_type`,`product_id`,`device_type`,`time_zone`,`create_time`,`active_time`,`home_id`,`room_id`,`self_attributes`,`custom_attributes`,`room_display_order`,`home_display_order`,`mac`,`version`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device2 value) {
        // Nullable strings are bound with bindNull when null and bindString otherwise; primitive
        // fields are always bound with bindLong.
        stmt.bindLong(1, value.deviceId);
        if (value.entityType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.entityType);
        }
        stmt.bindLong(3, value.productId);
        stmt.bindLong(4, value.deviceType);
        if (value.timeZone == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.timeZone);
        }
        if (value.createTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.createTime);
        }
        if (value.activeTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.activeTime);
        }
        stmt.bindLong(8, value.homeId);
        stmt.bindLong(9, value.roomId);
        // Both attribute maps are stored as JSON text; when toJson returns null, the column is
        // stored as SQL NULL.
        String _tmp_self_attributes_to_str = AppHelper.toJson(value.selfAttributes);
        if (_tmp_self_attributes_to_str == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_self_attributes_to_str);
        }
        String _tmp_custom_attributes_to_str = AppHelper.toJson(value.customAttributes);
        if (_tmp_custom_attributes_to_str == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_custom_attributes_to_str);
        }
        stmt.bindLong(12, value.roomDisplayOrder);
        stmt.bindLong(13, value.homeDisplayOrder);
        if (value.macAddress == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.macAddress);
        }
        stmt.bindLong(15, value.version);
        if (value.name == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.name);
        }
      }
    };
    this.__insertionAdapterOfDevice_1 = new EntityInsertionAdapter<Device2>(__db) {
      @Override
      public String createQuery() {
        // Same column list and bindings as the OR ABORT adapter; only the conflict clause differs.
        return "INSERT OR REPLACE INTO `devices` (`device_id`,`entity_type`,`product_id`,`device_type`,`time_zone`,`create_time`,`active_time`,`home_id`,`room_id`,`self_attributes`,`custom_attributes`,`room_display_order`,`home_display_order`,`mac`,`version`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device2 value) {
        // Binds the same values in the same order as the OR ABORT adapter's bind, so the two must
        // be changed together.
        stmt.bindLong(1, value.deviceId);
        if (value.entityType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.entityType);
        }
        stmt.bindLong(3, value.productId);
        stmt.bindLong(4, value.deviceType);
        if (value.timeZone == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.timeZone);
        }
        if (value.createTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.createTime);
        }
        if (value.activeTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.activeTime);
        }
        stmt.bindLong(8, value.homeId);
        stmt.bindLong(9, value.roomId);
        String _tmp_self_attributes_to_str = AppHelper.toJson(value.selfAttributes);
        if (_tmp_self_attributes_to_str == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_self_attributes_to_str);
        }
        String _tmp_custom_attributes_to_str = AppHelper.toJson(value.customAttributes);
        if (_tmp_custom_attributes_to_str == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_custom_attributes_to_str);
        }
        stmt.bindLong(12, value.roomDisplayOrder);
        stmt.bindLong(13, value.homeDisplayOrder);
        if (value.macAddress == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.macAddress);
        }
        stmt.bindLong(15, value.version);
        if (value.name == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.name);
        }
      }
    };
    this.__deletionAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device2>(__db) {
      @Override
      public String createQuery() {
        // Removes at most the row with that id; if no row matches, nothing changes and no error is
        // raised.
        return "DELETE FROM `devices` WHERE `device_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device2 value) {
        // Only the id is bound, so a Device2 holding just the right deviceId is enough to delete
        // its row.
        stmt.bindLong(1, value.deviceId);
      }
    };
    this.__updateAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device2>(__db) {
      @Override
      public String createQuery() {
        // SET also writes device_id, but with the same value as the WHERE clause, so an update
        // cannot move a row to a new id.
        return "UPDATE OR ABORT `devices` SET `device_id` = ?,`entity_type` = ?,`product_id` = ?,`device_type` = ?,`time_zone` = ?,`create_time` = ?,`active_time` = ?,`home_id` = ?,`room_id` = ?,`self_attributes` = ?,`custom_attributes` = ?,`room_display_order` = ?,`home_display_order` = ?,`mac` = ?,`version` = ?,`name` = ? WHERE `device_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device2 value) {
        // Placeholders 1 to 16 follow the SET list in the same order as the insert adapters'
        // binds.
        stmt.bindLong(1, value.deviceId);
        if (value.entityType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.entityType);
        }
        stmt.bindLong(3, value.productId);
        stmt.bindLong(4, value.deviceType);
        if (value.timeZone == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.timeZone);
        }
        if (value.createTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.createTime);
        }
        if (value.activeTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.activeTime);
        }
        stmt.bindLong(8, value.homeId);
        stmt.bindLong(9, value.roomId);
        String _tmp_self_attributes_to_str = AppHelper.toJson(value.selfAttributes);
        if (_tmp_self_attributes_to_str == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_self_attributes_to_str);
        }
        String _tmp_custom_attributes_to_str = AppHelper.toJson(value.customAttributes);
        if (_tmp_custom_attributes_to_str == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_custom_attributes_to_str);
        }
        stmt.bindLong(12, value.roomDisplayOrder);
        stmt.bindLong(13, value.homeDisplayOrder);
        if (value.macAddress == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.macAddress);
        }
        stmt.bindLong(15, value.version);
        if (value.name == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.name);
        }
        // The WHERE id comes from the same deviceId as placeholder 1, so the update rewrites the
        // row with that id and matches nothing if no such row exists.
        stmt.bindLong(17, value.deviceId);
      }
    };
  }

  /**
   * The argument is cast to Device2 before the transaction starts, so an object of another type
   * throws ClassCastException without touching the database.
   */
  public void insert(Object o) {
    Device2 device = (Device2) o;
    // Room rejects a blocking call made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDevice_1.insert(device);
      // Marks the transaction for commit only when the insert returned normally; endTransaction in
      // finally commits it, or rolls back if an exception escaped.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction: a failure on any element rolls back every row
   * already written by this call. Under OR REPLACE, two entries with the same id leave the later
   * one stored.
   */
  public void insertAll(List<Device2> devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDevice_1.insert(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The argument is cast to Device2 first, as in insert; the deletion runs in its own transaction.
   */
  public void delete(Object o) {
    Device2 device = (Device2) o;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the row with the device's id. A device with no stored row changes
   * nothing and raises no error.
   */
  public void update(Object o) {
    Device2 device2 = (Device2) o;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDevice.handle(device2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Device2> getDeviceLiveData(long deviceId) {
    // The statement is not released here; it passes to DeviceCallable, which runs it each time the
    // LiveData needs a value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM devices WHERE device_id=?", 1);
    _statement.bindLong(1, deviceId);
    // The tracker watches only the devices table; false means the query is not wrapped in a
    // transaction. Any write to that table makes the LiveData run the query again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"devices"}, false,
            new DeviceCallable(this, _statement));
  }

  /** The devices of the home, in home display order. */
  public List<Device2> getDevicesByHome(long homeId) {
    // Takes the ids in home display order and loads each row; for example, devices 7 and 3 with
    // orders 2 and 1 come back as 3, then 7.
    return findAllWhere("SELECT device_id FROM devices WHERE home_id=? ORDER BY home_display_order", homeId);
  }

  /** The devices of the room, in room display order. */
  public List<Device2> getDeviceByRoom(long roomId) {
    // Same two-phase lookup as getDevicesByHome, filtered on room_id and sorted by
    // room_display_order.
    return findAllWhere("SELECT device_id FROM devices WHERE room_id=? ORDER BY room_display_order", roomId);
  }

  @Override
  public List<Device2> getDevicesByEntityType(String entityType) {
    // Selects only ids; findAll then builds each full row, so the result keeps device_id order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT device_id FROM devices WHERE entity_type=? ORDER BY device_id", 1);
    if (entityType == null) {
      // In SQL, entity_type = NULL is never true, so a null type returns an empty list rather than
      // the rows whose type is NULL.
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, entityType);
    }
    return findAll(_statement);
  }

  /**
   * Reads the first column of every result row as an id, then loads each one with findById. The
   * cursor is closed and the statement released before the loading starts. Only one cursor is open
   * at a time.
   */
  private List<Device2> findAll(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final List<Long> ids = new java.util.ArrayList<>();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      while (_cursor.moveToNext()) {
        ids.add(_cursor.getLong(0));
      }
    } finally {
      _cursor.close();
      // The statement is released in finally, so it cannot be reused after this method returns.
      _statement.release();
    }
    // The two phases are not in one transaction, so a row deleted in between makes findById return
    // null and is skipped. The result can be shorter than the id list, but keeps its order.
    final List<Device2> result = new java.util.ArrayList<>(ids.size());
    for (Long id : ids) {
      Device2 device = findById(id);
      if (device != null) {
        result.add(device);
      }
    }
    return result;
  }

  /**
   * Same two phases as findAll, but builds the statement itself: sql must have exactly one
   * placeholder, which is bound to arg, and must select device_id as its first column.
   */
  private List<Device2> findAllWhere(String sql, long arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    _statement.bindLong(1, arg);
    __db.assertNotSuspendingTransaction();
    final List<Long> ids = new java.util.ArrayList<>();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      while (_cursor.moveToNext()) {
        ids.add(_cursor.getLong(0));
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    final List<Device2> result = new java.util.ArrayList<>(ids.size());
    for (Long id : ids) {
      Device2 device = findById(id);
      if (device != null) {
        result.add(device);
      }
    }
    return result;
  }

  /**
   * Returns the first matching row as a Device2, or null when no row has that id.
   */
  public Device2 findById(long id) {
    final String _sql = "SELECT * FROM devices WHERE device_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name, so a missing column throws here before any row is
      // read.
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_type");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "active_time");
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_id");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
      final int _cursorIndexOfSelfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "self_attributes");
      final int _cursorIndexOfCustomAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_attributes");
      final int _cursorIndexOfRoomDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "room_display_order");
      final int _cursorIndexOfHomeDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "home_display_order");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final Device2 _result;
      // Only the first row is read; with no row the result is null.
      if (_cursor.moveToFirst()) {
        _result = new Device2();
        _result.deviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        _result.entityType = _cursor.getString(_cursorIndexOfEntityType);
        _result.productId = _cursor.getInt(_cursorIndexOfProductId);
        _result.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _result.timeZone = _cursor.getString(_cursorIndexOfTimeZone);
        _result.createTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.activeTime = _cursor.getString(_cursorIndexOfActiveTime);
        _result.homeId = _cursor.getLong(_cursorIndexOfHomeId);
        _result.roomId = _cursor.getLong(_cursorIndexOfRoomId);
        // The JSON written by the adapters' bind is parsed back into maps.
        _result.selfAttributes = AppHelper.jsonToMap(_cursor.getString(_cursorIndexOfSelfAttributes));
        _result.customAttributes = AppHelper.jsonToMap(_cursor.getString(_cursorIndexOfCustomAttributes));
        _result.roomDisplayOrder = _cursor.getInt(_cursorIndexOfRoomDisplayOrder);
        _result.homeDisplayOrder = _cursor.getInt(_cursorIndexOfHomeDisplayOrder);
        _result.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result.version = _cursor.getInt(_cursorIndexOfVersion);
        _result.name = _cursor.getString(_cursorIndexOfName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released whether the mapping returns or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
