/*
 * Maps Family objects to rows of the familys table and back. The constructor builds four statement
 * adapters over one database. Each write method opens a transaction, runs one adapter and marks
 * the transaction successful only if the adapter returns. The two reads acquire a pooled
 * statement, copy every column into Family fields and release the statement in finally. Writes and
 * reads use the same pairing of fields to columns, in which several fields sit in columns with
 * other names, such as homeName in role and lastSyncTime in homeUserId, so the binding and reading
 * sides must be changed together.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.store.home.Family;

import java.util.ArrayList;
import java.util.List;

public final class FamilyDaoImpl extends FamilyDao {
    /**
     * The database that every adapter and query in this class runs against.
     */
    public final RoomDatabase database;

    /**
     * Insert that aborts and throws when the new row conflicts with an existing one.
     */
    public final EntityInsertionAdapter<Family> insertionAdapter;

    /**
     * Insert that replaces a conflicting row; the insert method below writes through this adapter.
     */
    public final EntityInsertionAdapter<Family> insertOrReplaceAdapter;

    /**
     * Deletes by home_id alone; the other fields of the entity play no part.
     */
    public final EntityDeletionOrUpdateAdapter<Family> deleteAdapter;

    /**
     * Rewrites all twelve columns of the row whose home_id equals the entity's.
     */
    public final EntityDeletionOrUpdateAdapter<Family> updateAdapter;

    public FamilyDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Family>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Family value) {
                // Binding positions follow the column list in createQuery: 1 home_id, 2 owner_uid,
                // 3 role, 4 display_order, 5 admin, 6 name, 7 activated, 8 status, 9 create_time,
                // 10 update_time, 11 homeUserId, 12 device_count.
                statement.bindLong(1, value.homeId);
                statement.bindLong(2, value.ownerUid);
                // bindString is never given null; a null homeName is stored as SQL NULL instead,
                // and the other string fields below follow the same rule.
                if (value.homeName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.homeName);
                }
                statement.bindLong(4, value.displayOrder);
                final int _tmp;
                // Booleans are stored as integers, true as 1 and false as 0; the readers below
                // turn any nonzero value back into true.
                _tmp = value.isDefault ? 1 : 0;
                statement.bindLong(5, _tmp);
                if (value.address == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.address);
                }
                final int _tmp_1;
                _tmp_1 = value.isShared ? 1 : 0;
                statement.bindLong(7, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isOwner ? 1 : 0;
                statement.bindLong(8, _tmp_2);
                if (value.createTime == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.createTime);
                }
                if (value.updateTime == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.updateTime);
                }
                // lastSyncTime is a long stored in the homeUserId column, and both readers take it
                // back from that same column.
                statement.bindLong(11, value.lastSyncTime);
                statement.bindLong(12, value.deviceCount);
            }

            @Override
            public String createQuery() {
                // On a constraint conflict this statement fails; because success is marked only
                // after the adapter returns, the whole transaction is then rolled back.
                return "INSERT OR ABORT INTO `familys` (`home_id`,`owner_uid`,`role`,`display_order`,`admin`,`name`,`activated`,`status`,`create_time`,`update_time`,`homeUserId`,`device_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<Family>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Family value) {
                // Same twelve bindings as insertionAdapter, in the same order; only the conflict
                // clause of the statement differs.
                statement.bindLong(1, value.homeId);
                statement.bindLong(2, value.ownerUid);
                if (value.homeName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.homeName);
                }
                statement.bindLong(4, value.displayOrder);
                final int _tmp;
                _tmp = value.isDefault ? 1 : 0;
                statement.bindLong(5, _tmp);
                if (value.address == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.address);
                }
                final int _tmp_1;
                _tmp_1 = value.isShared ? 1 : 0;
                statement.bindLong(7, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isOwner ? 1 : 0;
                statement.bindLong(8, _tmp_2);
                if (value.createTime == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.createTime);
                }
                if (value.updateTime == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.updateTime);
                }
                statement.bindLong(11, value.lastSyncTime);
                statement.bindLong(12, value.deviceCount);
            }

            @Override
            public String createQuery() {
                // OR REPLACE removes the conflicting row and writes this one, so the call does not
                // fail on a conflict.
                return "INSERT OR REPLACE INTO `familys` (`home_id`,`owner_uid`,`role`,`display_order`,`admin`,`name`,`activated`,`status`,`create_time`,`update_time`,`homeUserId`,`device_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Family>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Family value) {
                // Only position 1 is bound, matching the single placeholder in the DELETE
                // statement.
                statement.bindLong(1, value.homeId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `familys` WHERE `home_id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Family>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Family value) {
                // Positions 1 to 12 fill the SET list in the same order as the insert bindings,
                // and position 13 repeats homeId for the WHERE clause.
                statement.bindLong(1, value.homeId);
                statement.bindLong(2, value.ownerUid);
                if (value.homeName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.homeName);
                }
                statement.bindLong(4, value.displayOrder);
                final int _tmp;
                _tmp = value.isDefault ? 1 : 0;
                statement.bindLong(5, _tmp);
                if (value.address == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.address);
                }
                final int _tmp_1;
                _tmp_1 = value.isShared ? 1 : 0;
                statement.bindLong(7, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isOwner ? 1 : 0;
                statement.bindLong(8, _tmp_2);
                if (value.createTime == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.createTime);
                }
                if (value.updateTime == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.updateTime);
                }
                statement.bindLong(11, value.lastSyncTime);
                statement.bindLong(12, value.deviceCount);
                // Because home_id is both set and matched from the same field, an update never
                // moves a row to another home_id: a family with homeId 7 rewrites the row with
                // home_id 7, or changes nothing if no such row exists.
                statement.bindLong(13, value.homeId);
            }

            @Override
            public String createQuery() {
                // OR ABORT applies to constraint failures caused by the new values; a WHERE clause
                // that matches no row is not a failure.
                return "UPDATE OR ABORT `familys` SET `home_id` = ?,`owner_uid` = ?,`role` = ?,`display_order` = ?,`admin` = ?,`name` = ?,`activated` = ?,`status` = ?,`create_time` = ?,`update_time` = ?,`homeUserId` = ?,`device_count` = ? WHERE `home_id` = ?";
            }
        };
    }

    public void delete(Object o) {
        // An argument that is not a Family fails this cast before the transaction begins.
        Family family = (Family) o;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // endTransaction runs in finally, so it is reached on failure as well;
        // setTransactionSuccessful runs only after the adapter succeeds.
        try {
            deleteAdapter.handle(family);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All deletes in the list run between one beginTransaction and endTransaction pair.
     */
    public void deleteMultiple(List<Family> families) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // One failing element leaves the transaction unmarked, so every delete in the list is
            // rolled back together.
            deleteAdapter.handleMultiple(families);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insert(Object o) {
        Family families = (Family) o;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Writes through insertOrReplaceAdapter, so a family that conflicts with a stored row
            // replaces it instead of throwing.
            insertOrReplaceAdapter.insert(families);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void update(Object o) {
        Family families = (Family) o;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Updates the row matched by homeId; a family with no stored row leaves the table
            // unchanged and does not throw.
            updateAdapter.handle(families);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Family> getAllFamilies() {
        final String _sql = "SELECT * FROM familys";
        // There are no arguments to bind, so the pooled statement is acquired with zero slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indexes are looked up once by column name before the loop, and each column must
            // exist or getColumnIndexOrThrow throws; besides role and homeUserId, isDefault comes
            // from admin, address from name, isShared from activated and isOwner from status.
            final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_id");
            final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_uid");
            final int _cursorIndexOfHomeName = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
            final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
            final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "activated");
            final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "homeUserId");
            final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "device_count");
            // An empty table gives an empty list, never null.
            final List<Family> _result = new ArrayList<Family>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Family _item;
                _item = new Family();
                _item.homeId = _cursor.getLong(_cursorIndexOfHomeId);
                _item.ownerUid = _cursor.getLong(_cursorIndexOfOwnerUid);
                _item.homeName = _cursor.getString(_cursorIndexOfHomeName);
                _item.displayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                // Any nonzero stored value reads as true: for example, 2 in the admin column gives
                // isDefault true.
                _item.isDefault = _tmp != 0;
                _item.address = _cursor.getString(_cursorIndexOfAddress);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShared);
                _item.isShared = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsOwner);
                _item.isOwner = _tmp_2 != 0;
                _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
                _item.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                _item.lastSyncTime = _cursor.getLong(_cursorIndexOfLastSyncTime);
                _item.deviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is released in finally, after the cursor is closed, since the list is
            // already built and the statement is not reused.
            _statement.release();
        }
    }

    @Override
    public Family getFamilyByHomeId(long homeid) {
        final String _sql = "SELECT * FROM familys WHERE home_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The home id fills the single placeholder in the WHERE clause.
        _statement.bindLong(_argIndex, homeid);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_id");
            final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_uid");
            final int _cursorIndexOfHomeName = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
            final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
            final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "activated");
            final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "homeUserId");
            final int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "device_count");
            final Family _result;
            // Reads at most one family: with several matching rows only the first is used, and
            // with none the result is null.
            if(_cursor.moveToFirst()) {
                _result = new Family();
                _result.homeId = _cursor.getLong(_cursorIndexOfHomeId);
                _result.ownerUid = _cursor.getLong(_cursorIndexOfOwnerUid);
                _result.homeName = _cursor.getString(_cursorIndexOfHomeName);
                _result.displayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                _result.isDefault = _tmp != 0;
                _result.address = _cursor.getString(_cursorIndexOfAddress);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsShared);
                _result.isShared = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsOwner);
                _result.isOwner = _tmp_2 != 0;
                _result.createTime = _cursor.getString(_cursorIndexOfCreateTime);
                _result.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                _result.lastSyncTime = _cursor.getLong(_cursorIndexOfLastSyncTime);
                _result.deviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released on every path, including when a column lookup throws.
            _statement.release();
        }
    }
}
