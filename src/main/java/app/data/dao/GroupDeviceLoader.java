/*
 * Fills caller-supplied id-to-list maps from link and entity tables, and builds a group together
 * with its device ids. Each load method takes a LongSparseArray whose keys are the ids to look up
 * and whose values are lists the caller already created. It binds the keys into an IN query and
 * appends column 0 of every row to the list of that row's key, so results come back through the
 * map, not a return value. Key sets above 999 are split and passed back into the same method, and
 * the chunks share the caller's lists. loadGroupWithDevices reads a group row, seeds such a map
 * and calls loadDeviceIdsByGroupId inside one transaction.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.store.group.Group2;
import app.store.relation.Option;
import app.store.relation.GroupWithDevices;

import java.util.ArrayList;

public final class GroupDeviceLoader implements DeviceDao2 {
	
  /**
   * Shared by every query here; loadGroupWithDevices also begins and ends its transaction on it.
   */
  public final RoomDatabase database;
  
   public GroupDeviceLoader(RoomDatabase database) {
     this.database = database;
   }

  /**
   * Appends to each key's list the dev_id of every deviceGroup row whose group_id is that key.
   * Keys must be group ids, and values must be non-null lists to fill, since rows whose key maps
   * to null are skipped. Nothing is cleared first, so calling twice with the same lists doubles
   * their contents, and a group linked to one device twice gets that id twice.
   */
  public final void loadDeviceIdsByGroupId(LongSparseArray<ArrayList<Long>> map) {
    // Returns before building a query with no placeholders to bind.
    if (map.isEmpty()) {
      return;
    } 
    int l = map.size();
    // Maps with more than 999 keys are loaded in chunks of 999
    if (l > 999) {
      // The chunk holds references to the caller's lists, so rows appended by the recursive call
      // land in the original map. Example: 2500 keys give calls of 999, 999 and 502 keys, each
      // within SQLite's long-standing default limit of 999 bound parameters.
      LongSparseArray<ArrayList<Long>> _tmpMap = new LongSparseArray<>(999);
      int i = 0;
      int _tmpIndex = 0;
      while (i < l) {
        _tmpMap.put(map.keyAt(i), map.valueAt(i));
        i++;
        // A chunk is sent as soon as it reaches 999 entries and a fresh one is started; with
        // exactly 1998 keys the second flush happens here and _tmpIndex ends at 0.
        if (++_tmpIndex == 999) {
          loadDeviceIdsByGroupId(_tmpMap);
          _tmpMap = new LongSparseArray<>(999);
          _tmpIndex = 0;
        } 
      } 
      // Sends the partial tail, such as the last 502 of 2500 keys; skipped when the count is a
      // multiple of 999, so no empty chunk is queried.
      if (_tmpIndex > 0) {
        loadDeviceIdsByGroupId(_tmpMap);
      } 
      return;
    } 
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `dev_id`,`group_id` FROM `deviceGroup` WHERE `group_id` IN (");
    int _inputSize = map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    // The placeholder count equals the key count, and the loop below binds keys in map order
    // starting at index 1, because SQLite parameters are 1-based.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (int _i = 0; _i < map.size(); _i++) {
      long _tmp = map.keyAt(_i);
      _statement.bindLong(_argIndex, _tmp);
      _argIndex++;
    } 
    Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
      try {
        // The key column is found by name, while the value is read from column 0, which is dev_id
        // because it comes first in the SELECT; -1 means the column is absent and no list is
        // filled.
        int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "group_id");
        if (_itemKeyIndex == -1)
          return; 
        while (_cursor.moveToNext()) {
              // A row with a null group_id cannot match any key and is skipped.
              if (_cursor.isNull(_itemKeyIndex)) {
              continue;
              } 
            long _tmpKey = _cursor.getLong(_itemKeyIndex);

            ArrayList<Long> _tmpDevIdsCollection = map.get(_tmpKey);
            if (_tmpDevIdsCollection == null) {
              continue;
            } 
              Long _tmpDevIdsItem;
            // A null dev_id is kept as a null element rather than dropped, so the list may hold
            // nulls.
            if (_cursor.isNull(0)) {
              _tmpDevIdsItem = null;
            } else {
              _tmpDevIdsItem = Long.valueOf(_cursor.getLong(0));
            }

            _tmpDevIdsCollection.add(_tmpDevIdsItem);

        } 
      } finally {
          _cursor.close();
      } 
  }

  /**
   * Works like loadDeviceIdsByGroupId over the same deviceGroup rows, in the opposite direction:
   * keys are device ids, and each row's group_id is appended to its device's list. Chunking, null
   * and missing-key handling are the same.
   */
  public final void loadGroupIdsByDeviceId(LongSparseArray<ArrayList<Long>> map) {
    if (map.isEmpty()) {
      return;
    }
    int l = map.size();
    // Maps with more than 999 keys are loaded in chunks of 999
    if (l > 999) {
      LongSparseArray<ArrayList<Long>> _tmpMap = new LongSparseArray<>(999);
      int i = 0;
      int _tmpIndex = 0;
      while (i < l) {
        _tmpMap.put(map.keyAt(i), map.valueAt(i));
        i++;
        if (++_tmpIndex == 999) {
          loadGroupIdsByDeviceId(_tmpMap);
          _tmpMap = new LongSparseArray<>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadGroupIdsByDeviceId(_tmpMap);
      }
      return;
    }
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `group_id`,`dev_id` FROM `deviceGroup` WHERE `dev_id` IN (");
    int _inputSize = map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (int _i = 0; _i < map.size(); _i++) {
      long _tmp = map.keyAt(_i);
      _statement.bindLong(_argIndex, _tmp);
      _argIndex++;
    }
    Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Here dev_id is the key column and column 0, group_id, is the value.
      int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "dev_id");
      if (_itemKeyIndex == -1)
        return;
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<Long> _tmpGroupIdsCollection = map.get(_tmpKey);
        if (_tmpGroupIdsCollection != null) {
          Long _tmpGroupIdsItem;
          if (_cursor.isNull(0)) {
            _tmpGroupIdsItem = null;
          } else {
            _tmpGroupIdsItem = Long.valueOf(_cursor.getLong(0));
          }
          _tmpGroupIdsCollection.add(_tmpGroupIdsItem);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same contract, reading the groups table: each group's group_id is appended to the list of its
   * room_id, so keys are room ids.
   */
  public final void loadGroupIdsByRoomId(LongSparseArray<ArrayList<Long>> map) {
    if (map.isEmpty()) {
      return;
    }
    int l = map.size();
    // Maps with more than 999 keys are loaded in chunks of 999
    if (l > 999) {
      LongSparseArray<ArrayList<Long>> _tmpMap = new LongSparseArray<>(999);
      int i = 0;
      int _tmpIndex = 0;
      while (i < l) {
        _tmpMap.put(map.keyAt(i), map.valueAt(i));
        i++;
        if (++_tmpIndex == 999) {
          loadGroupIdsByRoomId(_tmpMap);
          _tmpMap = new LongSparseArray<>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadGroupIdsByRoomId(_tmpMap);
      }
      return;
    }
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `group_id`,`room_id` FROM `groups` WHERE `room_id` IN (");
    int _inputSize = map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (int _i = 0; _i < map.size(); _i++) {
      long _tmp = map.keyAt(_i);
      _statement.bindLong(_argIndex, _tmp);
      _argIndex++;
    }
    Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "room_id");
      if (_itemKeyIndex == -1)
        return;
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<Long> _tmpGroupIdsCollection = map.get(_tmpKey);
        if (_tmpGroupIdsCollection != null) {
          Long _tmpGroupIdsItem;
          if (_cursor.isNull(0)) {
            _tmpGroupIdsItem = null;
          } else {
            _tmpGroupIdsItem = Long.valueOf(_cursor.getLong(0));
          }
          _tmpGroupIdsCollection.add(_tmpGroupIdsItem);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same contract on the devices table: every device_id whose room_id is a key is appended to that
   * room's list.
   */
  public final void loadDeviceIdsByRoomId(LongSparseArray<ArrayList<Long>> map) {
    RoomDatabase db;
    db = this.database;

    if (map.isEmpty()) {
      return;
    } 
    int l = map.size();
    // Maps with more than 999 keys are loaded in chunks of 999
    if (l > 999) {
      LongSparseArray<ArrayList<Long>> _tmpMap = new LongSparseArray<>(999);
      int i = 0;
      int _tmpIndex = 0;
      while (i < l) {
        _tmpMap.put(map.keyAt(i), map.valueAt(i));
        i++;
        if (++_tmpIndex == 999) {
          loadDeviceIdsByRoomId(_tmpMap);
          _tmpMap = new LongSparseArray<>(999);
          _tmpIndex = 0;
        } 
      } 
      if (_tmpIndex > 0) {
        loadDeviceIdsByRoomId(_tmpMap);
      } 
      return;
    } 
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `device_id`,`room_id` FROM `devices` WHERE `room_id` IN (");
    int _inputSize = map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    String _sql = _stringBuilder.toString();
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (int _i = 0; _i < map.size(); _i++) {
      long _tmp = map.keyAt(_i);
        _statement.bindLong(_argIndex, _tmp);
      _argIndex++;
    } 
    Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "room_id");
      if (_itemKeyIndex == -1)
        return; 
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        } 
        long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<Long> _tmpDeviceIdsCollection = map.get(_tmpKey);
        if (_tmpDeviceIdsCollection != null) {
            Long _tmpDeviceIdsItem;
          if (_cursor.isNull(0)) {
            _tmpDeviceIdsItem = null;
          } else {
            _tmpDeviceIdsItem = Long.valueOf(_cursor.getLong(0));
          } 
            _tmpDeviceIdsCollection.add(_tmpDeviceIdsItem);
        } 
      } 
    } finally {
        _cursor.close();
    } 
  }

      /**
       * Reads the group with this id and the dev_id values linked to it in deviceGroup, all within
       * one transaction, so both queries see the same data. Returns null when no groups row
       * matches. Otherwise the result's deviceIds is never null, though group is null if every
       * column of the row is null.
       */
      public GroupWithDevices loadGroupWithDevices(long groupId) {
          RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM groups WHERE group_id=?", 1);
          _statement.bindLong(1, groupId);
          database.assertNotSuspendingTransaction();
          database.beginTransaction();
          try {
              Cursor _cursor = DBUtil.query(database, _statement, true, null);
              try {
                  int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                  int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
                  int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_type");
                  int _cursorIndexOfGroupAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "group_adress");
                  int _cursorIndexOfMeshId = CursorUtil.getColumnIndexOrThrow(_cursor, "mesh_id");
                  int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                  int _cursorIndexOfHomeDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "home_display_order");
                  int _cursorIndexOfRoomDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "room_display_order");
                  int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                  int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_id");
                  int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
                  // The first pass over the rows only registers each non-null group_id with an
                  // empty list, so the device query below runs once for all of them instead of
                  // once per row.
                  LongSparseArray<ArrayList<Long>> _collectionDevIds = new LongSparseArray<>(10);
                  while (_cursor.moveToNext()) {
                      if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                          long _tmpKey = _cursor.getLong(_cursorIndexOfGroupId);
                          if (_collectionDevIds.get(_tmpKey) == null) {
                              _collectionDevIds.put(_tmpKey, new ArrayList<>());
                          }
                      }
                  }
                  // Rewinds after the first pass so the rows can be read again; moveToFirst below
                  // then maps only the first row, the one expected for a lookup by group_id.
                  _cursor.moveToPosition(-1);
                  loadDeviceIdsByGroupId(_collectionDevIds);
                  GroupWithDevices _result;
                  if (_cursor.moveToFirst()) {
                      Group2 _tmpGroup;
                      // The group is left null only when every column is null; any non-null column
                      // produces a Group2 filled from all eleven columns.
                      if (_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfProductId)
                              && _cursor.isNull(_cursorIndexOfEntityType) && _cursor.isNull(_cursorIndexOfGroupAddress)
                              && _cursor.isNull(_cursorIndexOfMeshId) && _cursor.isNull(_cursorIndexOfName)
                              && _cursor.isNull(_cursorIndexOfHomeDisplayOrder) && _cursor.isNull(_cursorIndexOfRoomDisplayOrder)
                              && _cursor.isNull(_cursorIndexOfRoomId) && _cursor.isNull(_cursorIndexOfHomeId)
                              && _cursor.isNull(_cursorIndexOfDeviceType)) {
                          _tmpGroup = null;
                      } else {
                          _tmpGroup = new Group2();
                          _tmpGroup.groupId = _cursor.getLong(_cursorIndexOfGroupId);
                          _tmpGroup.productId = _cursor.getString(_cursorIndexOfProductId);
                          _tmpGroup.entityType = _cursor.getString(_cursorIndexOfEntityType);
                          _tmpGroup.groupAddress = _cursor.getInt(_cursorIndexOfGroupAddress);
                          _tmpGroup.meshId = _cursor.getLong(_cursorIndexOfMeshId);
                          _tmpGroup.name = _cursor.getString(_cursorIndexOfName);
                          _tmpGroup.homeDisplayOrder = _cursor.getInt(_cursorIndexOfHomeDisplayOrder);
                          _tmpGroup.roomDisplayOrder = _cursor.getInt(_cursorIndexOfRoomDisplayOrder);
                          _tmpGroup.roomId = _cursor.getLong(_cursorIndexOfRoomId);
                          _tmpGroup.homeId = _cursor.getLong(_cursorIndexOfHomeId);
                          _tmpGroup.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                      }
                      ArrayList<Long> _tmpDevIdsCollection;
                      if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                          _tmpDevIdsCollection = _collectionDevIds.get(_cursor.getLong(_cursorIndexOfGroupId));
                      } else {
                          _tmpDevIdsCollection = null;
                      }
                      // A group with no linked devices, or a row with a null group_id, gets an
                      // empty list instead of null.
                      if (_tmpDevIdsCollection == null) {
                          _tmpDevIdsCollection = new ArrayList<>();
                      }
                      _result = new GroupWithDevices();
                      _result.group = _tmpGroup;
                      _result.deviceIds = _tmpDevIdsCollection;
                  } else {
                      _result = null;
                  }
                  // Marks success before returning; without it, endTransaction in the outer
                  // finally would roll the transaction back.
                  database.setTransactionSuccessful();
                  return _result;
              } finally {
                  // The cursor is closed and the statement released before the transaction ends,
                  // on both normal and exceptional exit.
                  _cursor.close();
                  _statement.release();
              }
          } finally {
              database.endTransaction();
          }
      }

  /**
   * The group's name, room and display orders as an Option, observed: a new value is posted
   * whenever the groups table changes; null when no group has this id.
   */
  @SuppressWarnings("unchecked")
  public LiveData<Option> getByGroupId(long groupId) {
    // The bound statement is handed to GroupSummaryLoader with this loader instead of being
    // released here, because the LiveData invokes that loader again whenever the groups table is
    // invalidated. Passing false means that call is not wrapped in a transaction.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT group_id, name, room_id, room_display_order, home_display_order FROM groups WHERE group_id=?", 1);
    _statement.bindLong(1, groupId);
    return (LiveData<Option>) database.getInvalidationTracker().createLiveData(new String[]{"groups"}, false,
        new GroupSummaryLoader(this, _statement));
  }
}
