package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.store.group.DeviceGroup;
import app.db.coroutine.c;
import app.db.coroutine.d_2;
import app.db.coroutine.k;
import f0.w.r.b;
import f0.y.a.f;
import f0.y.a.g.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Link rows are identified by all three columns together: home, device and group.
 */
public final class DeviceGroupDaoImpl extends DeviceGroupDao {
    public final RoomDatabase database;

    /**
     * This adapter uses the ABORT conflict rule, so inserting a link that already exists fails.
     */
    public final d_2<DeviceGroup> insertionAdapter;

    /**
     * This adapter uses the REPLACE conflict rule, so an existing row is overwritten.
     */
    public final d_2<DeviceGroup> insertOrReplaceAdapter;

    public final c<DeviceGroup> deleteAdapter;

    public final c<DeviceGroup> updateAdapter;

    public DeviceGroupDaoImpl(RoomDatabase __db) {
        super();
        this.database = __db;
        this.insertionAdapter = new d_2<DeviceGroup>(__db) {
            @Override
            public void bind(f statement, DeviceGroup entity) {
                e frameworkStatement = (e) statement;
                frameworkStatement.a.bindLong(1, entity.homeId);
                frameworkStatement.a.bindLong(2, entity.devId);
                frameworkStatement.a.bindLong(3, entity.groupId);
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `deviceGroup` (`home_id`,`dev_id`,`group_id`) VALUES (?,?,?)";
            }
        };
        this.insertOrReplaceAdapter = new d_2<DeviceGroup>(__db) {
            @Override
            public void bind(f statement, DeviceGroup entity) {
                e frameworkStatement = (e) statement;
                frameworkStatement.a.bindLong(1, entity.homeId);
                frameworkStatement.a.bindLong(2, entity.devId);
                frameworkStatement.a.bindLong(3, entity.groupId);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `deviceGroup` (`home_id`,`dev_id`,`group_id`) VALUES (?,?,?)";
            }
        };
        // Delete matches on all three columns, so the DeviceGroup must carry the exact home,
        // device and group.
        this.deleteAdapter = new c<DeviceGroup>(__db) {
            @Override
            public void bind(f statement, DeviceGroup entity) {
                e frameworkStatement = (e) statement;
                frameworkStatement.a.bindLong(1, entity.homeId);
                frameworkStatement.a.bindLong(2, entity.devId);
                frameworkStatement.a.bindLong(3, entity.groupId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `deviceGroup` WHERE `home_id` = ? AND `dev_id` = ? AND `group_id` = ?";
            }
        };
        // SET and WHERE are bound from the same fields, so this only rewrites a row to the values
        // it already has.
        this.updateAdapter = new c<DeviceGroup>(__db) {
            @Override
            public void bind(f statement, DeviceGroup entity) {
                e frameworkStatement = (e) statement;
                frameworkStatement.a.bindLong(1, entity.homeId);
                frameworkStatement.a.bindLong(2, entity.devId);
                frameworkStatement.a.bindLong(3, entity.groupId);
                frameworkStatement.a.bindLong(4, entity.homeId);
                frameworkStatement.a.bindLong(5, entity.devId);
                frameworkStatement.a.bindLong(6, entity.groupId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `deviceGroup` SET `home_id` = ?,`dev_id` = ?,`group_id` = ? WHERE `home_id` = ? AND `dev_id` = ? AND `group_id` = ?";
            }
        };
    }

    /**
     * The argument must be a DeviceGroup; any other type throws ClassCastException before the
     * database is touched.
     */
    public void delete(Object o) {
        DeviceGroup deviceGroup = (DeviceGroup) o;
        database.b();
        database.c();
        // f runs in finally, so it is reached even when the adapter throws; k is skipped in that
        // case.
        try {
            deleteAdapter.handle(deviceGroup);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * The whole list is handled between one c and f pair, not once per element.
     */
    public void deleteMultiple(List<DeviceGroup> deviceGroups) {
        database.b();
        database.c();
        try {
            deleteAdapter.handleMultiple(deviceGroups);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * Uses the ABORT adapter, so a duplicate link throws.
     */
    public void insert(Object o) {
        DeviceGroup deviceGroup = (DeviceGroup) o;
        database.b();
        database.c();
        try {
            insertionAdapter.insert(deviceGroup);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * Uses the REPLACE adapter, so a duplicate link is overwritten.
     */
    public void insertOrReplace(Object o) {
        DeviceGroup deviceGroups = (DeviceGroup) o;
        database.b();
        database.c();
        try {
            insertOrReplaceAdapter.insert(deviceGroups);
            database.k();
        } finally {
            database.f();
        }
    }

    @Override
    public List<Long> getGroupIdsByDevice(long devId) {
        final String _sql = "SELECT group_id FROM deviceGroup WHERE dev_id=?";
        final k _statement = k.c(_sql, 1);
        int _argIndex = 1;
        _statement.f(_argIndex, devId);
        database.b();
        final Cursor _cursor = b.b(database, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                // A NULL group id is kept as a null element, so the list size always equals the
                // row count.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the statement are released here, after the result is built.
            _cursor.close();
            _statement.k();
        }
    }

    @Override
    public List<Long> getDeviceIdsByGroup(long groupId) {
        final String _sql = "SELECT dev_id FROM deviceGroup WHERE group_id=?";
        final k _statement = k.c(_sql, 1);
        int _argIndex = 1;
        _statement.f(_argIndex, groupId);
        database.b();
        final Cursor _cursor = b.b(database, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                // A NULL device id is kept as a null element rather than skipped.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.k();
        }
    }
}
