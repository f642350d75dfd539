package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.store.mesh.PrivateMeshInfo;

/**
 * DAO for `privateMeshInfo`, keyed by mesh_id. Only getByHomeId and the REPLACE insert are exposed
 * here.
 */
public final class MeshInfoDaoImpl extends MeshInfoDao {
    public final RoomDatabase __db;
    public final f0.w.d_2<PrivateMeshInfo> __insertionAdapterOfPrivateMeshInfo;
    public final f0.w.d_2<PrivateMeshInfo> __insertionAdapterOfPrivateMeshInfo_1;
    public final f0.w.c<PrivateMeshInfo> __deletionAdapterOfPrivateMeshInfo;
    public final f0.w.c<PrivateMeshInfo> __updateAdapterOfPrivateMeshInfo;

    public MeshInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPrivateMeshInfo = new f0.w.d_2<PrivateMeshInfo>(__db) {
            @Override
            public String createQuery() {
                // Column order fixes bind indexes 1 to 5; the column names must stay spelled
                // exactly as the table defines them.
                return "INSERT OR ABORT INTO `privateMeshInfo` (`mesh_id`,`home_id`,`mesh_key`,`mess_pwd`,`mesh_Ltk`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(f0.y.a.f stmt, PrivateMeshInfo value) {
                f0.y.a.g.e statement = (f0.y.a.g.e) stmt;
                statement.a.bindLong(1, value.meshId);
                statement.a.bindLong(2, value.homeId);
                if(value.meshKey == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.meshKey);
                }

                if(value.messPwd == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, value.messPwd);
                }

                if(value.meshLtk == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, value.meshLtk);
                }
            }
        };
        this.__insertionAdapterOfPrivateMeshInfo_1 = new f0.w.d_2<PrivateMeshInfo>(__db) {
            @Override
            public String createQuery() {
                // REPLACE makes insert an upsert on the mesh_id key.
                return "INSERT OR REPLACE INTO `privateMeshInfo` (`mesh_id`,`home_id`,`mesh_key`,`mess_pwd`,`mesh_Ltk`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(f0.y.a.f stmt, PrivateMeshInfo value) {
                f0.y.a.g.e statement = (f0.y.a.g.e) stmt;
                statement.a.bindLong(1, value.meshId);
                statement.a.bindLong(2, value.homeId);
                if(value.meshKey == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.meshKey);
                }

                if(value.messPwd == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, value.messPwd);
                }

                if(value.meshLtk == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, value.meshLtk);
                }
            }
        };
        this.__deletionAdapterOfPrivateMeshInfo = new f0.w.c<PrivateMeshInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `privateMeshInfo` WHERE `mesh_id` = ?";
            }

            @Override
            public void bind(f0.y.a.f stmt, PrivateMeshInfo value) {
                ((f0.y.a.g.e) stmt).a.bindLong(1, value.meshId);
            }
        };
        this.__updateAdapterOfPrivateMeshInfo = new f0.w.c<PrivateMeshInfo>(__db) {
            @Override
            public String createQuery() {
                // mesh_id is both set and matched, so index 6 must repeat value.meshId.
                return "UPDATE OR ABORT `privateMeshInfo` SET `mesh_id` = ?,`home_id` = ?,`mesh_key` = ?,`mess_pwd` = ?,`mesh_Ltk` = ? WHERE `mesh_id` = ?";
            }

            @Override
            public void bind(f0.y.a.f stmt, PrivateMeshInfo value) {
                f0.y.a.g.e statement = (f0.y.a.g.e) stmt;
                statement.a.bindLong(1, value.meshId);
                statement.a.bindLong(2, value.homeId);
                if(value.meshKey == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.meshKey);
                }

                if(value.messPwd == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, value.messPwd);
                }

                if(value.meshLtk == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, value.meshLtk);
                }

                statement.a.bindLong(6, value.meshId);
            }
        };
    }

    @Override
    public PrivateMeshInfo getByHomeId(long homeId) {
        // The 1 is the argument count for the single placeholder.
        f0.w.k sql = f0.w.k.c("SELECT * FROM privateMeshInfo WHERE home_id=?", 1);
        int index = 1;
        sql.f(index, homeId);
        this.__db.b();
        PrivateMeshInfo tgt = null;
        Cursor cursor = f0.w.r.b.b(this.__db, sql, false, null);

        try {
            int meshIdIndex = e0.a.a.a.j.P(cursor, "mesh_id");
            int homeIdIndex = e0.a.a.a.j.P(cursor, "home_id");
            int meshKeyIndex = e0.a.a.a.j.P(cursor, "mesh_key");
            int messPwdIndex = e0.a.a.a.j.P(cursor, "mess_pwd");
            int meshLtkIndex = e0.a.a.a.j.P(cursor, "mesh_Ltk");
            // With several rows for one home, only the first is returned; with none, the result is
            // null.
            if(cursor.moveToFirst()) {
                tgt = new PrivateMeshInfo();
                tgt.meshId = cursor.getLong(meshIdIndex);
                tgt.homeId = cursor.getLong(homeIdIndex);
                tgt.meshKey = cursor.getString(meshKeyIndex);
                tgt.messPwd = cursor.getString(messPwdIndex);
                tgt.meshLtk = cursor.getString(meshLtkIndex);
            }
        } finally {
            // Closing happens in finally so a failed column read does not leak the cursor.
            cursor.close();
            sql.k();
        }

        return tgt;
    }

    /**
     * Casts to PrivateMeshInfo; a wrong type throws before the transaction starts. A row with the
     * same mesh_id is replaced.
     */
    public void insert(Object obj) {
        PrivateMeshInfo info = (PrivateMeshInfo)obj;
        this.__db.b();
        this.__db.c();

        try {
            this.__insertionAdapterOfPrivateMeshInfo_1.insert(info);
            // Without marking success, ending the transaction rolls the insert back.
            this.__db.k();
        } finally {
            this.__db.f();
        }
    }
}
