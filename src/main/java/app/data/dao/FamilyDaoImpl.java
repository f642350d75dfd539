package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.store.home.Family;
import e0.a.a.a.j;
import app.db.coroutine.c;
import app.db.coroutine.d_2;
import app.db.coroutine.k;
import f0.w.r.b;
import f0.y.a.f;
import f0.y.a.g.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Field names differ from column names: homeName is stored in `role`, isDefault in `admin`,
 * address in `name`, isShared in `activated`, isOwner in `status` and lastSyncTime in
 * `homeUserId`.
 */
public final class FamilyDaoImpl extends FamilyDao {
    public final RoomDatabase database;

    public final d_2<Family> insertionAdapter;

    public final d_2<Family> insertOrReplaceAdapter;

    public final c<Family> deleteAdapter;

    public final c<Family> updateAdapter;

    public FamilyDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new d_2<Family>(database) {
            @Override
            public void bind(f statement, Family value) {
                // The bind positions must follow the column order in the query exactly, since
                // values are bound by position.
                e frameworkStatement = (e) statement;
                frameworkStatement.a.bindLong(1, value.homeId);
                frameworkStatement.a.bindLong(2, value.ownerUid);
                // A null string is bound as SQL NULL, so the column reads back as null.
                if (value.homeName == null) {
                    frameworkStatement.a.bindNull(3);
                } else {
                    frameworkStatement.a.bindString(3, value.homeName);
                }
                frameworkStatement.a.bindLong(4, value.displayOrder);
                final int _tmp;
                // Booleans are stored as 1 or 0; the readers treat any nonzero value as true.
                _tmp = value.isDefault ? 1 : 0;
                frameworkStatement.a.bindLong(5, _tmp);
                if (value.address == null) {
                    frameworkStatement.a.bindNull(6);
                } else {
                    frameworkStatement.a.bindString(6, value.address);
                }
                final int _tmp_1;
                _tmp_1 = value.isShared ? 1 : 0;
                frameworkStatement.a.bindLong(7, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isOwner ? 1 : 0;
                frameworkStatement.a.bindLong(8, _tmp_2);
                if (value.createTime == null) {
                    frameworkStatement.a.bindNull(9);
                } else {
                    frameworkStatement.a.bindString(9, value.createTime);
                }
                if (value.updateTime == null) {
                    frameworkStatement.a.bindNull(10);
                } else {
                    frameworkStatement.a.bindString(10, value.updateTime);
                }
                frameworkStatement.a.bindLong(11, value.lastSyncTime);
                frameworkStatement.a.bindLong(12, value.deviceCount);
            }

            @Override
            public String createQuery() {
                // ABORT makes a second insert with the same home_id fail.
                return "INSERT OR ABORT INTO `familys` (`home_id`,`owner_uid`,`role`,`display_order`,`admin`,`name`,`activated`,`status`,`create_time`,`update_time`,`homeUserId`,`device_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.insertOrReplaceAdapter = new d_2<Family>(database) {
            @Override
            public void bind(f statement, Family value) {
                e frameworkStatement = (e) statement;
                frameworkStatement.a.bindLong(1, value.homeId);
                frameworkStatement.a.bindLong(2, value.ownerUid);
                if (value.homeName == null) {
                    frameworkStatement.a.bindNull(3);
                } else {
                    frameworkStatement.a.bindString(3, value.homeName);
                }
                frameworkStatement.a.bindLong(4, value.displayOrder);
                final int _tmp;
                _tmp = value.isDefault ? 1 : 0;
                frameworkStatement.a.bindLong(5, _tmp);
                if (value.address == null) {
                    frameworkStatement.a.bindNull(6);
                } else {
                    frameworkStatement.a.bindString(6, value.address);
                }
                final int _tmp_1;
                _tmp_1 = value.isShared ? 1 : 0;
                frameworkStatement.a.bindLong(7, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isOwner ? 1 : 0;
                frameworkStatement.a.bindLong(8, _tmp_2);
                if (value.createTime == null) {
                    frameworkStatement.a.bindNull(9);
                } else {
                    frameworkStatement.a.bindString(9, value.createTime);
                }
                if (value.updateTime == null) {
                    frameworkStatement.a.bindNull(10);
                } else {
                    frameworkStatement.a.bindString(10, value.updateTime);
                }
                frameworkStatement.a.bindLong(11, value.lastSyncTime);
                frameworkStatement.a.bindLong(12, value.deviceCount);
            }

            @Override
            public String createQuery() {
                // REPLACE overwrites an existing row with the same home_id.
                return "INSERT OR REPLACE INTO `familys` (`home_id`,`owner_uid`,`role`,`display_order`,`admin`,`name`,`activated`,`status`,`create_time`,`update_time`,`homeUserId`,`device_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Delete matches on home_id alone, so the other fields of the Family do not matter.
        this.deleteAdapter = new c<Family>(database) {
            @Override
            public void bind(f statement, Family value) {
                ((e) statement).a.bindLong(1, value.homeId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `familys` WHERE `home_id` = ?";
            }
        };
        this.updateAdapter = new c<Family>(database) {
            @Override
            public void bind(f statement, Family value) {
                e frameworkStatement = (e) statement;
                frameworkStatement.a.bindLong(1, value.homeId);
                frameworkStatement.a.bindLong(2, value.ownerUid);
                if (value.homeName == null) {
                    frameworkStatement.a.bindNull(3);
                } else {
                    frameworkStatement.a.bindString(3, value.homeName);
                }
                frameworkStatement.a.bindLong(4, value.displayOrder);
                final int _tmp;
                _tmp = value.isDefault ? 1 : 0;
                frameworkStatement.a.bindLong(5, _tmp);
                if (value.address == null) {
                    frameworkStatement.a.bindNull(6);
                } else {
                    frameworkStatement.a.bindString(6, value.address);
                }
                final int _tmp_1;
                _tmp_1 = value.isShared ? 1 : 0;
                frameworkStatement.a.bindLong(7, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isOwner ? 1 : 0;
                frameworkStatement.a.bindLong(8, _tmp_2);
                if (value.createTime == null) {
                    frameworkStatement.a.bindNull(9);
                } else {
                    frameworkStatement.a.bindString(9, value.createTime);
                }
                if (value.updateTime == null) {
                    frameworkStatement.a.bindNull(10);
                } else {
                    frameworkStatement.a.bindString(10, value.updateTime);
                }
                frameworkStatement.a.bindLong(11, value.lastSyncTime);
                frameworkStatement.a.bindLong(12, value.deviceCount);
                // Position 13 feeds the WHERE clause. Because SET home_id uses the same value, the
                // key never changes, e.g. homeId 42 updates the row with key 42 and leaves it at
                // 42.
                frameworkStatement.a.bindLong(13, value.homeId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `familys` SET `home_id` = ?,`owner_uid` = ?,`role` = ?,`display_order` = ?,`admin` = ?,`name` = ?,`activated` = ?,`status` = ?,`create_time` = ?,`update_time` = ?,`homeUserId` = ?,`device_count` = ? WHERE `home_id` = ?";
            }
        };
    }

    /**
     * The argument must be a Family, or the cast throws before the database is used.
     */
    public void delete(Object o) {
        Family family = (Family) o;
        database.b();
        database.c();
        // f runs in finally, so it is reached on failure as well; k runs only after the adapter
        // succeeds.
        try {
            deleteAdapter.handle(family);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * All deletes in the list run between one c and f pair.
     */
    public void deleteMultiple(List<Family> families) {
        database.b();
        database.c();
        try {
            deleteAdapter.handleMultiple(families);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * Despite its name, this uses the REPLACE adapter, so an existing home is overwritten rather
     * than rejected.
     */
    public void insert(Object o) {
        Family families = (Family) o;
        database.b();
        database.c();
        try {
            insertOrReplaceAdapter.insert(families);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * The update matches on homeId; when no row has it, nothing changes.
     */
    public void update(Object o) {
        Family families = (Family) o;
        database.b();
        database.c();
        try {
            updateAdapter.handle(families);
            database.k();
        } finally {
            database.f();
        }
    }

    @Override
    public List<Family> getAllFamilies() {
        final String _sql = "SELECT * FROM familys";
        final k _statement = k.c(_sql, 0);
        database.b();
        final Cursor _cursor = b.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfHomeId = j.P(_cursor, "home_id");
            final int _cursorIndexOfOwnerUid = j.P(_cursor, "owner_uid");
            // Each lookup uses the stored column name, so `role` is read back into homeName to
            // match how it was written.
            final int _cursorIndexOfHomeName = j.P(_cursor, "role");
            final int _cursorIndexOfDisplayOrder = j.P(_cursor, "display_order");
            final int _cursorIndexOfIsDefault = j.P(_cursor, "admin");
            final int _cursorIndexOfAddress = j.P(_cursor, "name");
            final int _cursorIndexOfIsShared = j.P(_cursor, "activated");
            final int _cursorIndexOfIsOwner = j.P(_cursor, "status");
            final int _cursorIndexOfCreateTime = j.P(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = j.P(_cursor, "update_time");
            final int _cursorIndexOfLastSyncTime = j.P(_cursor, "homeUserId");
            final int _cursorIndexOfDeviceCount = j.P(_cursor, "device_count");
            final List<Family> _result = new ArrayList<Family>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Family _item;
                _item = new Family();
                _item.homeId = _cursor.getLong(_cursorIndexOfHomeId);
                _item.ownerUid = _cursor.getLong(_cursorIndexOfOwnerUid);
                _item.homeName = _cursor.getString(_cursorIndexOfHomeName);
                _item.displayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                final int _tmp;
                // Nonzero means true, so a stored 1 becomes isDefault true and 0 becomes false.
                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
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
                // lastSyncTime is read from the `homeUserId` column, which is where the bind code
                // writes it.
                _item.lastSyncTime = _cursor.getLong(_cursorIndexOfLastSyncTime);
                _item.deviceCount = _cursor.getInt(_cursorIndexOfDeviceCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the statement are both released on every path.
            _cursor.close();
            _statement.k();
        }
    }

    @Override
    public Family getFamilyByHomeId(long homeid) {
        final String _sql = "SELECT * FROM familys WHERE home_id=?";
        final k _statement = k.c(_sql, 1);
        int _argIndex = 1;
        _statement.f(_argIndex, homeid);
        database.b();
        final Cursor _cursor = b.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfHomeId = j.P(_cursor, "home_id");
            final int _cursorIndexOfOwnerUid = j.P(_cursor, "owner_uid");
            final int _cursorIndexOfHomeName = j.P(_cursor, "role");
            final int _cursorIndexOfDisplayOrder = j.P(_cursor, "display_order");
            final int _cursorIndexOfIsDefault = j.P(_cursor, "admin");
            final int _cursorIndexOfAddress = j.P(_cursor, "name");
            final int _cursorIndexOfIsShared = j.P(_cursor, "activated");
            final int _cursorIndexOfIsOwner = j.P(_cursor, "status");
            final int _cursorIndexOfCreateTime = j.P(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = j.P(_cursor, "update_time");
            final int _cursorIndexOfLastSyncTime = j.P(_cursor, "homeUserId");
            final int _cursorIndexOfDeviceCount = j.P(_cursor, "device_count");
            final Family _result;
            // Only the first row is used, and an empty result gives null.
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
            // The statement is released here along with the cursor, unlike the callables, which
            // keep theirs.
            _statement.k();
        }
    }
}
