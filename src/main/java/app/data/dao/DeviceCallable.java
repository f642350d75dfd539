/*
 * Turns the first row of a bound query into one Device2, as a Callable that can be run whenever
 * the caller chooses. Each run queries the database held by the given DeviceDaoImpl, finds every
 * column position by name and copies each column into the matching field, passing the two
 * attribute columns through AppHelper.jsonToMap. The callable keeps the statement after call
 * returns, so the same bound query can be run again.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.store.device.Device2;
import app.server.common.AppHelper;

import java.util.concurrent.Callable;

public class DeviceCallable implements Callable<Device2> {
    /**
     * Query whose arguments are bound before call runs; each call reads it as it is and never
     * rebinds it.
     */
    public final RoomSQLiteQuery statement;
    public final DeviceDaoImpl dao;

    public DeviceCallable(DeviceDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Device2 call() {
        // Runs the query on the DAO's database; false asks DBUtil not to copy the cursor, and null
        // passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(dao.__db, this.statement, false, null);
        try {
            // Each index is found by column name, so the column order in the SELECT does not
            // matter, but a result lacking any of these sixteen columns makes
            // getColumnIndexOrThrow throw before any row is read.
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
            // Only the first row is read and any further rows are ignored; an empty result gives
            // null rather than an empty Device2.
            if(_cursor.moveToFirst()) {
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
                // These two columns hold text that AppHelper.jsonToMap turns into a map; a NULL
                // column passes null to it, and whatever it returns is stored as is.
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
            // The cursor is closed even when a column lookup throws, but the statement stays open
            // for later calls.
            _cursor.close();
        }
    }

    // The query is released only when this callable is collected
    @Override
    public void finalize() {
        statement.release();
    }
}
