/*
 * Stores and reads rows of the deviceGroup table, which pairs a device id with a group id under a
 * home id. Writes go through four statement adapters built once in the constructor, each binding
 * the ids in home_id, dev_id, group_id order, and every write method wraps a single adapter call
 * in its own transaction. The plain lookups acquire a pooled statement, read column 0 of each row
 * into a list and release the statement at once. The LiveData lookups instead hand the bound
 * statement to DeviceIdsCallable or GroupIdsCallable, which rerun it whenever the table changes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.store.group.DeviceGroup;

import java.util.ArrayList;
import java.util.List;

public final class DeviceGroupDaoImpl extends DeviceGroupDao {
    /**
     * Also read by the two callables through their dao reference, so their reruns use this same
     * database.
     */
    public final RoomDatabase database;

    /**
     * Plain insert: a row that conflicts with an existing one aborts the statement and throws.
     */
    public final EntityInsertionAdapter<DeviceGroup> insertionAdapter;

    /**
     * Insert that replaces any row it conflicts with instead of failing.
     */
    public final EntityInsertionAdapter<DeviceGroup> insertOrReplaceAdapter;

    /**
     * Deletes only the row whose three ids all equal the entity's.
     */
    public final EntityDeletionOrUpdateAdapter<DeviceGroup> deleteAdapter;

    public final EntityDeletionOrUpdateAdapter<DeviceGroup> updateAdapter;

    public DeviceGroupDaoImpl(RoomDatabase __db) {
        super();
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<DeviceGroup>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, DeviceGroup entity) {
                statement.bindLong(1, entity.homeId);
                statement.bindLong(2, entity.devId);
                statement.bindLong(3, entity.groupId);
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `deviceGroup` (`home_id`,`dev_id`,`group_id`) VALUES (?,?,?)";
            }
        };
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<DeviceGroup>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, DeviceGroup entity) {
                statement.bindLong(1, entity.homeId);
                statement.bindLong(2, entity.devId);
                statement.bindLong(3, entity.groupId);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `deviceGroup` (`home_id`,`dev_id`,`group_id`) VALUES (?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DeviceGroup>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, DeviceGroup entity) {
                statement.bindLong(1, entity.homeId);
                statement.bindLong(2, entity.devId);
                statement.bindLong(3, entity.groupId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `deviceGroup` WHERE `home_id` = ? AND `dev_id` = ? AND `group_id` = ?";
            }
        };
        // The six bound values repeat the same three ids, first for SET and then for WHERE, so for
        // an entity with home 1, device 2 and group 3 the row (1, 2, 3) is matched and rewritten
        // with the values it already holds.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DeviceGroup>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, DeviceGroup entity) {
                statement.bindLong(1, entity.homeId);
                statement.bindLong(2, entity.devId);
                statement.bindLong(3, entity.groupId);
                statement.bindLong(4, entity.homeId);
                statement.bindLong(5, entity.devId);
                statement.bindLong(6, entity.groupId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `deviceGroup` SET `home_id` = ?,`dev_id` = ?,`group_id` = ? WHERE `home_id` = ? AND `dev_id` = ? AND `group_id` = ?";
            }
        };
    }

    public void delete(Object o) {
        // An argument that is not a DeviceGroup fails this cast with ClassCastException before any
        // transaction is opened.
        DeviceGroup deviceGroup = (DeviceGroup) o;
        // Room checks here that no suspending transaction is in progress before this blocking work
        // starts.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // endTransaction runs in finally, so it is reached even when the adapter throws;
        // setTransactionSuccessful is skipped in that case.
        try {
            deleteAdapter.handle(deviceGroup);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The whole list is handled between one beginTransaction and endTransaction pair, not once per
     * element.
     */
    public void deleteMultiple(List<DeviceGroup> deviceGroups) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // An exception from any element skips setTransactionSuccessful, so deletes already
            // made for earlier elements are rolled back along with the rest.
            deleteAdapter.handleMultiple(deviceGroups);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insert(Object o) {
        DeviceGroup deviceGroup = (DeviceGroup) o;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // INSERT OR ABORT: a conflicting row throws here, and the transaction then ends
            // without being marked successful, so nothing is written.
            insertionAdapter.insert(deviceGroup);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insertOrReplace(Object o) {
        DeviceGroup deviceGroups = (DeviceGroup) o;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // On a conflict the existing row is removed and this one written, so the call does not
            // fail.
            insertOrReplaceAdapter.insert(deviceGroups);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> getGroupIdsByDevice(long devId) {
        final String _sql = "SELECT group_id FROM deviceGroup WHERE dev_id=?";
        // Borrows a pooled statement with one argument slot; the finally block below returns it to
        // the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, devId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Capacity is taken from the row count; with no matching rows the result is an empty
            // list, never null.
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                // A NULL group_id becomes a null element rather than being read as a number.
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
            // Released only after the cursor is closed, because the list is already built and this
            // statement is not used again.
            _statement.release();
        }
    }

    @Override
    public List<Long> getDeviceIdsByGroup(long groupId) {
        // Same reading as getGroupIdsByDevice, but over dev_id for one group: one Long per row,
        // null for a NULL value, and the statement released when done.
        final String _sql = "SELECT dev_id FROM deviceGroup WHERE group_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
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
            _statement.release();
        }
    }

    @Override
    public LiveData<List<Long>> getLiveDevices(long groupId) {
        // The statement is not released here; the callable keeps it bound to this group id and
        // reruns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT dev_id FROM deviceGroup WHERE group_id=?", 1);
        _statement.bindLong(1, groupId);
        // Only changes to deviceGroup trigger a rerun, and false means the query is not run inside
        // a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"deviceGroup"}, false,
                new DeviceIdsCallable(this, _statement));
    }

    @Override
    public LiveData<List<Long>> getGroupIdsByDeviceLiveData(long devId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT group_id FROM deviceGroup WHERE dev_id=?", 1);
        _statement.bindLong(1, devId);
        // Same pattern as getLiveDevices, with GroupIdsCallable reading group_id for the bound
        // device id.
        return database.getInvalidationTracker().createLiveData(new String[]{"deviceGroup"}, false,
                new GroupIdsCallable(this, _statement));
    }
}
