/*
 * Stores and reads Wi-Fi device rows in the local_wifi_devices table through a Room database, with
 * insert, update and two lookups by mac as suspend calls. The constructor builds two statement
 * adapters that bind a LocalWifiDevice's fields to the same eight columns in the same order, and
 * the update adds the mac again for its WHERE clause. Writes run inside an explicit transaction on
 * Room's coroutine executor. Reads acquire a pooled query, bind the mac, run it off the caller's
 * thread and release it afterwards. The custom data map is kept as JSON text, written with
 * AppHelper.toJson and read back with AppHelper.jsonToMap.
 */
package welrerio.smartapp.core.device.data.local;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.server.common.AppHelper;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LocalWifiDeviceDao_Impl implements LocalWifiDeviceDao {
    /**
     * Database shared by both adapters and all four methods; every statement and transaction runs
     * against it.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<LocalWifiDevice> __insertionAdapterOfLocalWifiDevice;
    public final EntityDeletionOrUpdateAdapter<LocalWifiDevice> __updateAdapterOfLocalWifiDevice;

    public LocalWifiDeviceDao_Impl(RoomDatabase __db2) {
        this.__db = __db2;
        this.__insertionAdapterOfLocalWifiDevice = new EntityInsertionAdapter<LocalWifiDevice>(__db2) {
            @Override
            public String createQuery() {
                // With OR REPLACE, an insert that clashes with an existing row on a unique or
                // primary key deletes the old row and stores the new one instead of failing.
                return "INSERT OR REPLACE INTO `local_wifi_devices` (`mac`,`product_id`,`module_id`,`firmware_ver`,`local_ip`,`custom_data`,`name`,`version`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LocalWifiDevice value) {
                // Parameter indexes are 1-based and must follow the column list in createQuery;
                // nullable strings bind SQL NULL, while productId and version are always bound as
                // numbers with bindLong.
                if (value.getMac() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getMac());
                }
                statement.bindLong(2, value.getProductId());
                if (value.getModuleID() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getModuleID());
                }
                if (value.getFirmwareVer() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getFirmwareVer());
                }
                if (value.getLocalIp() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLocalIp());
                }
                // The custom data map is stored as JSON text; if the conversion yields null, the
                // column is NULL, and getDevice later hands that column's text to jsonToMap.
                String _tmp = AppHelper.toJson(value.getCustomData());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                if (value.getName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getName());
                }
                statement.bindLong(8, value.getVersion());
            }
        };
        this.__updateAdapterOfLocalWifiDevice = new EntityDeletionOrUpdateAdapter<LocalWifiDevice>(__db2) {
            @Override
            public String createQuery() {
                // OR ABORT undoes this statement and throws on a constraint violation, which also
                // rolls back the transaction in update; an update whose mac matches no row changes
                // nothing and raises no error.
                return "UPDATE OR ABORT `local_wifi_devices` SET `mac` = ?,`product_id` = ?,`module_id` = ?,`firmware_ver` = ?,`local_ip` = ?,`custom_data` = ?,`name` = ?,`version` = ? WHERE `mac` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LocalWifiDevice value) {
                if (value.getMac() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getMac());
                }
                statement.bindLong(2, value.getProductId());
                if (value.getModuleID() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getModuleID());
                }
                if (value.getFirmwareVer() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getFirmwareVer());
                }
                if (value.getLocalIp() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getLocalIp());
                }
                String _tmp = AppHelper.toJson(value.getCustomData());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                if (value.getName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getName());
                }
                statement.bindLong(8, value.getVersion());
                // The ninth parameter is the WHERE mac, taken from the same object as the first,
                // so a row is found by its current mac and the mac column is rewritten with that
                // same value.
                if (value.getMac() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getMac());
                }
            }
        };
    }

    /**
     * CoroutinesRoom.execute with true runs the callable on Room's transaction executor and
     * resumes the continuation with Unit once the insert commits.
     */
    @Override
    public Object insert(final LocalWifiDevice localWifiDevice, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in
                // finally rolls the insert back; the exception then reaches the caller's
                // coroutine.
                LocalWifiDeviceDao_Impl.this.__db.beginTransaction();
                try {
                    LocalWifiDeviceDao_Impl.this.__insertionAdapterOfLocalWifiDevice.insert(localWifiDevice);
                    LocalWifiDeviceDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LocalWifiDeviceDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final LocalWifiDevice localWifiDevice, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LocalWifiDeviceDao_Impl.this.__db.beginTransaction();
                try {
                    // handle binds the object and runs the UPDATE; its count of changed rows is
                    // discarded, so callers cannot tell whether the mac matched a row.
                    LocalWifiDeviceDao_Impl.this.__updateAdapterOfLocalWifiDevice.handle(localWifiDevice);
                    LocalWifiDeviceDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LocalWifiDeviceDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getDevice(String mac, Continuation<? super LocalWifiDevice> $completion) {
        // The pooled query is acquired with one argument slot and bound here, before the callable
        // runs; it is released in the callable's finally block, so it must not be used after the
        // query has run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_wifi_devices WHERE mac=?", 1);
        // SQL mac=NULL is never true, so a null mac finds no row and getDevice returns null.
        if (mac == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, mac);
        }
        return CoroutinesRoom.execute(this.__db, false, new Callable<LocalWifiDevice>() {
            @Override
            public LocalWifiDevice call() throws Exception {
                LocalWifiDevice _result;
                Cursor _cursor = DBUtil.query(LocalWifiDeviceDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once before any row is read; a missing
                    // column throws IllegalArgumentException instead of leaving a field empty.
                    int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
                    int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
                    int _cursorIndexOfModuleID = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
                    int _cursorIndexOfFirmwareVer = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_ver");
                    int _cursorIndexOfLocalIp = CursorUtil.getColumnIndexOrThrow(_cursor, "local_ip");
                    int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    // Only the first matching row is read; with no match the result is null.
                    if (_cursor.moveToFirst()) {
                        _result = new LocalWifiDevice(_cursor.getString(_cursorIndexOfMac), _cursor.getInt(_cursorIndexOfProductId), _cursor.getString(_cursorIndexOfModuleID), _cursor.getString(_cursorIndexOfFirmwareVer), _cursor.getString(_cursorIndexOfLocalIp), AppHelper.jsonToMap(_cursor.getString(_cursorIndexOfCustomData)), _cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfVersion));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement is released, so the query object
                    // goes back to Room's pool only after its results are no longer read.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getDeviceName(String mac, Continuation<? super String> $completion) {
        // The outer SELECT has no FROM, so it yields exactly one row even when no device matches;
        // a null mac matches nothing, so the result is an empty string rather than null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COALESCE((SELECT name FROM local_wifi_devices WHERE mac=?), '')", 1);
        if (mac == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, mac);
        }
        return CoroutinesRoom.execute(this.__db, false, new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Stays null only if the cursor has no row, which this single-row query does not
                // produce.
                String _result = null;
                Cursor _cursor = DBUtil.query(LocalWifiDeviceDao_Impl.this.__db, _statement, false, null);
                try {
                    if (_cursor.moveToFirst()) {
                        // Column 0 is the name, the only selected column; COALESCE gives "" for a
                        // missing row or a stored NULL name.
                        _result = _cursor.getString(0);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
