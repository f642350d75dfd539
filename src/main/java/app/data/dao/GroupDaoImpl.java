package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.store.group.Group2;

import java.util.List;

/**
 * Room-style DAO for the `groups` table; every write opens its own transaction, and reads return
 * null when no row matches.
 */
public final class GroupDaoImpl extends GroupDao {
    public final RoomDatabase __db;
    public final f0.w.d_2<Group2> __insertionAdapterOfGroup2;
    public final f0.w.d_2<Group2> __insertionAdapterOfGroup_1;
    public final f0.w.c<Group2> __deletionAdapterOfGroup2;
    public final f0.w.c<Group2> __updateAdapterOfGroup2;
    public final f0.w.n __preparedStmtOfDelete;

    public GroupDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGroup2 = new f0.w.d_2<Group2>(__db) {
            @Override
            public String createQuery() {
                // Column order here fixes the bind indexes 1 to 11 below; reordering either side
                // without the other stores values in the wrong columns.
                return "INSERT OR ABORT INTO `groups` (`group_id`,`product_id`,`entity_type`,`group_adress`,`mesh_id`,`name`,`home_display_order`,`room_display_order`,`room_id`,`home_id`,`device_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(f0.y.a.f stmt, Group2 value) {
                f0.y.a.g.e statement = (f0.y.a.g.e) stmt;
                statement.a.bindLong(1, value.groupId);
                if(value.productId == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.productId);
                }

                if(value.entityType == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.entityType);
                }

                // Widening int to long keeps the value exactly, so a negative address reads back
                // unchanged through getInt.
                statement.a.bindLong(4, (long)value.groupAddress);
                statement.a.bindLong(5, value.meshId);
                if(value.name == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, value.name);
                }

                statement.a.bindLong(7, (long)value.homeDisplayOrder);
                statement.a.bindLong(8, (long)value.roomDisplayOrder);
                statement.a.bindLong(9, value.roomId);
                statement.a.bindLong(10, value.homeId);
                statement.a.bindLong(11, (long)value.deviceType);
            }
        };
        // Same binding as the ABORT adapter, but REPLACE overwrites a row with a clashing key
        // instead of failing the statement.
        this.__insertionAdapterOfGroup_1 = new f0.w.d_2<Group2>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `groups` (`group_id`,`product_id`,`entity_type`,`group_adress`,`mesh_id`,`name`,`home_display_order`,`room_display_order`,`room_id`,`home_id`,`device_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(f0.y.a.f stmt, Group2 value) {
                f0.y.a.g.e statement = (f0.y.a.g.e) stmt;
                statement.a.bindLong(1, value.groupId);
                if(value.productId == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.productId);
                }

                if(value.entityType == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.entityType);
                }

                statement.a.bindLong(4, (long)value.groupAddress);
                statement.a.bindLong(5, value.meshId);
                if(value.name == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, value.name);
                }

                statement.a.bindLong(7, (long)value.homeDisplayOrder);
                statement.a.bindLong(8, (long)value.roomDisplayOrder);
                statement.a.bindLong(9, value.roomId);
                statement.a.bindLong(10, value.homeId);
                statement.a.bindLong(11, (long)value.deviceType);
            }
        };
        this.__deletionAdapterOfGroup2 = new f0.w.c<Group2>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `groups` WHERE `group_id` = ?";
            }

            @Override
            public void bind(f0.y.a.f stmt, Group2 value) {
                ((f0.y.a.g.e) stmt).a.bindLong(1, value.groupId);
            }
        };
        this.__updateAdapterOfGroup2 = new f0.w.c<Group2>(__db) {
            @Override
            public String createQuery() {
                // The key is set as well as matched, so the WHERE value at index 12 must be the
                // same groupId or the row's key would change.
                return "UPDATE OR ABORT `groups` SET `group_id` = ?,`product_id` = ?,`entity_type` = ?,`group_adress` = ?,`mesh_id` = ?,`name` = ?,`home_display_order` = ?,`room_display_order` = ?,`room_id` = ?,`home_id` = ?,`device_type` = ? WHERE `group_id` = ?";
            }

            @Override
            public void bind(f0.y.a.f stmt, Group2 value) {
                f0.y.a.g.e statement = (f0.y.a.g.e) stmt;
                statement.a.bindLong(1, value.groupId);
                if(value.productId == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.productId);
                }

                if(value.entityType == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.entityType);
                }

                statement.a.bindLong(4, (long)value.groupAddress);
                statement.a.bindLong(5, value.meshId);
                if(value.name == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, value.name);
                }

                statement.a.bindLong(7, (long)value.homeDisplayOrder);
                statement.a.bindLong(8, (long)value.roomDisplayOrder);
                statement.a.bindLong(9, value.roomId);
                statement.a.bindLong(10, value.homeId);
                statement.a.bindLong(11, (long)value.deviceType);
                // Index 12 feeds the WHERE clause, not the SET list.
                statement.a.bindLong(12, value.groupId);
            }
        };
        // Kept alongside the entity deletion adapter; both remove by group_id.
        this.__preparedStmtOfDelete = new f0.w.n(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM groups WHERE group_id=?";
            }
        };
    }

    @Override
    public Group2 getGroupById(long groupId) {
        // The 1 is the argument count and must match the number of placeholders in the query.
        f0.w.k sql = f0.w.k.c("SELECT * FROM groups WHERE group_id=?", 1);
        int index = 1;
        sql.f(index, groupId);
        // Called before any query, as each write method here also does.
        this.__db.b();
        Group2 tgt = null;
        Cursor cursor = f0.w.r.b.b(this.__db, sql, false, null);

        try {
            // Columns are looked up by name, so the SELECT * column order does not matter. The
            // local names do not match the columns they hold.
            int containKeyIndex = e0.a.a.a.j.P(cursor, "group_id");
            int associationIdIndex = e0.a.a.a.j.P(cursor, "product_id");
            int associationKeyIndex = e0.a.a.a.j.P(cursor, "entity_type");
            int timestampIndex = e0.a.a.a.j.P(cursor, "group_adress");
            int vartypeIndex = e0.a.a.a.j.P(cursor, "mesh_id");
            int varintValueIndex = e0.a.a.a.j.P(cursor, "name");
            int varlongValueIndex = e0.a.a.a.j.P(cursor, "home_display_order");
            int varfloatValueIndex = e0.a.a.a.j.P(cursor, "room_display_order");
            int varstringValueIndex = e0.a.a.a.j.P(cursor, "room_id");
            int _cursorIndexOfVarblobValue9 = e0.a.a.a.j.P(cursor, "home_id");
            int _cursorIndexOfVarboolValue10 = e0.a.a.a.j.P(cursor, "device_type");
            // Only the first row is read; group_id lookups give at most one, and no row leaves the
            // result null.
            if(cursor.moveToFirst()) {
                tgt = new Group2();
                tgt.groupId = cursor.getLong(containKeyIndex);
                tgt.productId = cursor.getString(associationIdIndex);
                tgt.entityType = cursor.getString(associationKeyIndex);
                tgt.groupAddress = cursor.getInt(timestampIndex);
                tgt.meshId = cursor.getLong(vartypeIndex);
                tgt.name = cursor.getString(varintValueIndex);
                tgt.homeDisplayOrder = cursor.getInt(varlongValueIndex);
                tgt.roomDisplayOrder = cursor.getInt(varfloatValueIndex);
                tgt.roomId = cursor.getLong(varstringValueIndex);
                tgt.homeId = cursor.getLong(_cursorIndexOfVarblobValue9);
                tgt.deviceType = cursor.getInt(_cursorIndexOfVarboolValue10);
            }
        } finally {
            cursor.close();
            sql.k();
        }

        return tgt;
    }

    /**
     * Takes Object and casts it, so anything other than a Group2 fails with ClassCastException
     * before a transaction opens.
     */
    public void delete(Object obj) {
        Group2 group = (Group2)obj;
        this.__db.b();
        this.__db.c();

        try {
            this.__deletionAdapterOfGroup2.handle(group);
            // Marks success; without it the finally block ends the transaction without committing.
            this.__db.k();
        } finally {
            this.__db.f();
        }
    }

    /**
     * Uses the REPLACE adapter, so existing groups with the same id are overwritten. The whole
     * list commits or rolls back together, and an empty list commits nothing.
     */
    public void insertAll(List<Group2> list) {
        this.__db.b();
        this.__db.c();

        try {
            this.__insertionAdapterOfGroup_1.insert(list);
            this.__db.k();
        } finally {
            this.__db.f();
        }
    }

    public void update(Object obj) {
        Group2 group = (Group2)obj;
        this.__db.b();
        this.__db.c();

        try {
            this.__updateAdapterOfGroup2.handle(group);
            this.__db.k();
        } finally {
            this.__db.f();
        }
    }
}
