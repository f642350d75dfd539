/*
 * Implements the group DAO with Room, storing Group2 objects in the groups table. The constructor
 * builds statement adapters tied to one RoomDatabase. Each adapter pairs a fixed SQL string with a
 * bind method that writes Group2 fields into positional parameters. The write methods run these
 * adapters inside a database transaction. getGroupById takes a pooled query, walks the cursor and
 * copies the first row back into a new Group2. Every public method first checks that it is not
 * running inside a suspending Room transaction.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.store.group.Group2;

import java.util.List;

public final class GroupDaoImpl extends GroupDao {
    public final RoomDatabase __db;
    /**
     * Insert adapter with OR ABORT: a row that breaks a constraint makes the statement fail
     * instead of replacing anything.
     */
    public final EntityInsertionAdapter<Group2> __insertionAdapterOfGroup2;
    /**
     * Insert adapter with OR REPLACE, so a conflicting stored row is removed and the new one
     * written; insertAll goes through this one.
     */
    public final EntityInsertionAdapter<Group2> __insertionAdapterOfGroup_1;
    public final EntityDeletionOrUpdateAdapter<Group2> __deletionAdapterOfGroup2;
    public final EntityDeletionOrUpdateAdapter<Group2> __updateAdapterOfGroup2;
    /**
     * Single-parameter delete by group_id, built once so Room can hand out a compiled statement
     * instead of compiling it on each call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public GroupDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGroup2 = new EntityInsertionAdapter<Group2>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `groups` (`group_id`,`product_id`,`entity_type`,`group_adress`,`mesh_id`,`name`,`home_display_order`,`room_display_order`,`room_id`,`home_id`,`device_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Group2 value) {
                stmt.bindLong(1, value.groupId);
                // Nullable strings must be bound with bindNull explicitly; the same pattern
                // repeats for entity type and name.
                if(value.productId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.productId);
                }

                if(value.entityType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.entityType);
                }

                // Int fields are widened to long because integers are bound through bindLong; they
                // are narrowed back with getInt when read.
                stmt.bindLong(4, (long)value.groupAddress);
                stmt.bindLong(5, value.meshId);
                if(value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }

                stmt.bindLong(7, (long)value.homeDisplayOrder);
                stmt.bindLong(8, (long)value.roomDisplayOrder);
                stmt.bindLong(9, value.roomId);
                stmt.bindLong(10, value.homeId);
                stmt.bindLong(11, (long)value.deviceType);
            }
        };
        this.__insertionAdapterOfGroup_1 = new EntityInsertionAdapter<Group2>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `groups` (`group_id`,`product_id`,`entity_type`,`group_adress`,`mesh_id`,`name`,`home_display_order`,`room_display_order`,`room_id`,`home_id`,`device_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Group2 value) {
                stmt.bindLong(1, value.groupId);
                if(value.productId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.productId);
                }

                if(value.entityType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.entityType);
                }

                stmt.bindLong(4, (long)value.groupAddress);
                stmt.bindLong(5, value.meshId);
                if(value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }

                stmt.bindLong(7, (long)value.homeDisplayOrder);
                stmt.bindLong(8, (long)value.roomDisplayOrder);
                stmt.bindLong(9, value.roomId);
                stmt.bindLong(10, value.homeId);
                stmt.bindLong(11, (long)value.deviceType);
            }
        };
        this.__deletionAdapterOfGroup2 = new EntityDeletionOrUpdateAdapter<Group2>(__db) {
            @Override
            public String createQuery() {
                // Deletes match on group_id alone, so only the key of the passed Group2 matters; a
                // key with no row deletes nothing.
                return "DELETE FROM `groups` WHERE `group_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Group2 value) {
                stmt.bindLong(1, value.groupId);
            }
        };
        this.__updateAdapterOfGroup2 = new EntityDeletionOrUpdateAdapter<Group2>(__db) {
            @Override
            public String createQuery() {
                // Parameter 12 is the WHERE key, bound from the same groupId as parameter 1, so
                // this update rewrites every column but never changes the id: a Group2 with
                // groupId 7 gives SET group_id = 7 ... WHERE group_id = 7.
                return "UPDATE OR ABORT `groups` SET `group_id` = ?,`product_id` = ?,`entity_type` = ?,`group_adress` = ?,`mesh_id` = ?,`name` = ?,`home_display_order` = ?,`room_display_order` = ?,`room_id` = ?,`home_id` = ?,`device_type` = ? WHERE `group_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Group2 value) {
                stmt.bindLong(1, value.groupId);
                if(value.productId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.productId);
                }

                if(value.entityType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.entityType);
                }

                stmt.bindLong(4, (long)value.groupAddress);
                stmt.bindLong(5, value.meshId);
                if(value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }

                stmt.bindLong(7, (long)value.homeDisplayOrder);
                stmt.bindLong(8, (long)value.roomDisplayOrder);
                stmt.bindLong(9, value.roomId);
                stmt.bindLong(10, value.homeId);
                stmt.bindLong(11, (long)value.deviceType);
                stmt.bindLong(12, value.groupId);
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM groups WHERE group_id=?";
            }
        };
    }

    @Override
    public Group2 getGroupById(long groupId) {
        // acquire takes a query object with one argument slot from Room's shared pool; it must be
        // released, which the finally block does even when reading throws.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM groups WHERE group_id=?", 1);
        int index = 1;
        sql.bindLong(index, groupId);
        this.__db.assertNotSuspendingTransaction();
        Group2 tgt = null;
        // false tells DBUtil not to copy the cursor into memory, and null means there is no
        // cancellation signal.
        Cursor cursor = DBUtil.query(this.__db, sql, false, null);

        try {
            // Indexes are looked up by column name rather than assumed, so SELECT * still maps
            // correctly if the column order changes; a missing column throws
            // IllegalArgumentException.
            int containKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            int associationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_id");
            int associationKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entity_type");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_adress");
            int vartypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mesh_id");
            int varintValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int varlongValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "home_display_order");
            int varfloatValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "room_display_order");
            int varstringValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "room_id");
            int _cursorIndexOfVarblobValue9 = CursorUtil.getColumnIndexOrThrow(cursor, "home_id");
            int _cursorIndexOfVarboolValue10 = CursorUtil.getColumnIndexOrThrow(cursor, "device_type");
            // Only the first row is read; when nothing matches, tgt stays null and that null is
            // returned.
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
            // Both the cursor close and the return of the pooled query run even if one of the
            // getters threw.
            cursor.close();
            sql.release();
        }

        return tgt;
    }

    /**
     * Takes Object and casts, so any argument that is not a Group2 fails with ClassCastException
     * before the transaction starts.
     */
    public void delete(Object entity) {
        Group2 group = (Group2)entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfGroup2.handle(group);
            // Marking success before endTransaction is what commits; if handle throws, this line
            // is skipped and endTransaction rolls the delete back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * The whole list is inserted in one transaction, so a failure on any element rolls back every
     * row; an empty list commits no changes.
     */
    public void insertAll(List<Group2> groups) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfGroup_1.insert(groups);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void update(Object entity) {
        Group2 group = (Group2)entity;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // UPDATE OR ABORT keyed by group_id: a Group2 whose id has no row changes nothing and
            // raises no error.
            this.__updateAdapterOfGroup2.handle(group);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
