package app.data.dao;

import android.database.Cursor;

import app.store.device.Device2;
import app.server.common.AppHelper;
import e0.a.a.a.j;
import app.db.coroutine.k;
import f0.w.r.b;

import java.util.concurrent.Callable;

/**
 * Reads at most one device row from the prepared query and returns null when the query yields no
 * rows.
 */
public class DeviceCallable implements Callable<Device2> {
    public final k statement;
    public final DeviceDaoImpl dao;

    public DeviceCallable(DeviceDaoImpl dao, k statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Device2 call() {
        // The statement is not released after the read, so each call runs the same bound query
        // again.
        final Cursor _cursor = b.b(dao.database, this.statement, false, null);
        try {
            // Column positions are looked up by name, so the column order in the query does not
            // matter.
            final int _cursorIndexOfDeviceId = j.P(_cursor, "device_id");
            final int _cursorIndexOfEntityType = j.P(_cursor, "entity_type");
            final int _cursorIndexOfProductId = j.P(_cursor, "product_id");
            final int _cursorIndexOfDeviceType = j.P(_cursor, "device_type");
            final int _cursorIndexOfTimeZone = j.P(_cursor, "time_zone");
            final int _cursorIndexOfCreateTime = j.P(_cursor, "create_time");
            final int _cursorIndexOfActiveTime = j.P(_cursor, "active_time");
            final int _cursorIndexOfHomeId = j.P(_cursor, "home_id");
            final int _cursorIndexOfRoomId = j.P(_cursor, "room_id");
            final int _cursorIndexOfSelfAttributes = j.P(_cursor, "self_attributes");
            final int _cursorIndexOfCustomAttributes = j.P(_cursor, "custom_attributes");
            final int _cursorIndexOfRoomDisplayOrder = j.P(_cursor, "room_display_order");
            final int _cursorIndexOfHomeDisplayOrder = j.P(_cursor, "home_display_order");
            final int _cursorIndexOfMacAddress = j.P(_cursor, "mac");
            final int _cursorIndexOfVersion = j.P(_cursor, "version");
            final int _cursorIndexOfName = j.P(_cursor, "name");
            final Device2 _result;
            // Only the first row is used; any further rows are ignored.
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
                // The two attribute columns hold JSON text and are turned into maps here.
                _result.selfAttributes = AppHelper.jsonToMap(_cursor.getString(_cursorIndexOfSelfAttributes));
                _result.customAttributes = AppHelper.jsonToMap(_cursor.getString(_cursorIndexOfCustomAttributes));
                _result.roomDisplayOrder = _cursor.getInt(_cursorIndexOfRoomDisplayOrder);
                _result.homeDisplayOrder = _cursor.getInt(_cursorIndexOfHomeDisplayOrder);
                _result.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
                _result.version = _cursor.getInt(_cursorIndexOfVersion);
                _result.name = _cursor.getString(_cursorIndexOfName);
            } else {
                // No matching row gives null rather than an empty Device2.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed on every path, including when a column read or JSON conversion
            // throws.
            _cursor.close();
        }
    }

    // The query is released only when this callable is collected
    @Override
    public void finalize() {
        statement.k();
    }
}
