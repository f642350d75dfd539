/*
 * Implements the mesh-info DAO with Room, storing PrivateMeshInfo objects in the privateMeshInfo
 * table. The constructor creates insert, replace-insert, delete and update adapters that bind the
 * five fields in column order, with null strings bound as SQL NULL. getByHomeId reads the first
 * matching row back into a new PrivateMeshInfo. insert writes one object through the replace
 * adapter inside a transaction.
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

import app.store.mesh.PrivateMeshInfo;

public final class MeshInfoDaoImpl extends MeshInfoDao {
    public final RoomDatabase __db;
    /**
     * Insert adapter with OR ABORT: a conflicting row makes the statement fail rather than
     * overwrite.
     */
    public final EntityInsertionAdapter<PrivateMeshInfo> __insertionAdapterOfPrivateMeshInfo;
    /**
     * OR REPLACE variant, used by insert, so writing an object whose key already exists overwrites
     * the stored row.
     */
    public final EntityInsertionAdapter<PrivateMeshInfo> __insertionAdapterOfPrivateMeshInfo_1;
    public final EntityDeletionOrUpdateAdapter<PrivateMeshInfo> __deletionAdapterOfPrivateMeshInfo;
    public final EntityDeletionOrUpdateAdapter<PrivateMeshInfo> __updateAdapterOfPrivateMeshInfo;

    public MeshInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPrivateMeshInfo = new EntityInsertionAdapter<PrivateMeshInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `privateMeshInfo` (`mesh_id`,`home_id`,`mesh_key`,`mess_pwd`,`mesh_Ltk`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PrivateMeshInfo value) {
                stmt.bindLong(1, value.meshId);
                stmt.bindLong(2, value.homeId);
                if(value.meshKey == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.meshKey);
                }

                if(value.messPwd == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.messPwd);
                }

                if(value.meshLtk == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.meshLtk);
                }
            }
        };
        this.__insertionAdapterOfPrivateMeshInfo_1 = new EntityInsertionAdapter<PrivateMeshInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `privateMeshInfo` (`mesh_id`,`home_id`,`mesh_key`,`mess_pwd`,`mesh_Ltk`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PrivateMeshInfo value) {
                stmt.bindLong(1, value.meshId);
                stmt.bindLong(2, value.homeId);
                if(value.meshKey == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.meshKey);
                }

                if(value.messPwd == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.messPwd);
                }

                if(value.meshLtk == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.meshLtk);
                }
            }
        };
        this.__deletionAdapterOfPrivateMeshInfo = new EntityDeletionOrUpdateAdapter<PrivateMeshInfo>(__db) {
            @Override
            public String createQuery() {
                // Deletes by mesh_id only; the other fields of the passed object are ignored.
                return "DELETE FROM `privateMeshInfo` WHERE `mesh_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PrivateMeshInfo value) {
                stmt.bindLong(1, value.meshId);
            }
        };
        this.__updateAdapterOfPrivateMeshInfo = new EntityDeletionOrUpdateAdapter<PrivateMeshInfo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `privateMeshInfo` SET `mesh_id` = ?,`home_id` = ?,`mesh_key` = ?,`mess_pwd` = ?,`mesh_Ltk` = ? WHERE `mesh_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PrivateMeshInfo value) {
                stmt.bindLong(1, value.meshId);
                stmt.bindLong(2, value.homeId);
                if(value.meshKey == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.meshKey);
                }

                if(value.messPwd == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.messPwd);
                }

                if(value.meshLtk == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.meshLtk);
                }

                // The WHERE key is the object's own meshId, so the update can change home_id and
                // the strings but never moves a row to another mesh_id.
                stmt.bindLong(6, value.meshId);
            }
        };
    }

    @Override
    public PrivateMeshInfo getByHomeId(long homeId) {
        // The query object comes from Room's pool and is released in the finally block below.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM privateMeshInfo WHERE home_id=?", 1);
        int index = 1;
        sql.bindLong(index, homeId);
        this.__db.assertNotSuspendingTransaction();
        PrivateMeshInfo tgt = null;
        Cursor cursor = DBUtil.query(this.__db, sql, false, null);

        try {
            // A column missing from the result makes getColumnIndexOrThrow throw
            // IllegalArgumentException.
            int meshIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mesh_id");
            int homeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "home_id");
            int meshKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mesh_key");
            int messPwdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mess_pwd");
            int meshLtkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mesh_Ltk");
            // Only the first matching row is read, so if several rows share this home_id the rest
            // are ignored; no match returns null.
            if(cursor.moveToFirst()) {
                tgt = new PrivateMeshInfo();
                tgt.meshId = cursor.getLong(meshIdIndex);
                tgt.homeId = cursor.getLong(homeIdIndex);
                // getString returns null for a NULL column, so nullable string fields come back as
                // they were written.
                tgt.meshKey = cursor.getString(meshKeyIndex);
                tgt.messPwd = cursor.getString(messPwdIndex);
                tgt.meshLtk = cursor.getString(meshLtkIndex);
            }
        } finally {
            cursor.close();
            sql.release();
        }

        return tgt;
    }

    public void insert(Object obj) {
        // The cast throws ClassCastException for anything that is not a PrivateMeshInfo.
        PrivateMeshInfo info = (PrivateMeshInfo)obj;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // If the write throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, leaving the table unchanged.
            this.__insertionAdapterOfPrivateMeshInfo_1.insert(info);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
