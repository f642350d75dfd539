/*
 * Declares the Room database for eleven entity classes at schema version 2, with DataHolder
 * registered as the column type converter. Room generates the DAO implementations for the abstract
 * getters. Several getters return the same DAO type under different names, so callers can reach
 * one DAO through more than one method. MIGRATION_1_2 only takes effect when it is handed to the
 * database builder, so a version-1 file can be upgraded in place.
 */
package welrerio.smarthomekit.localrepository;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data2.DataHolder;
import app.data.dao.BaseDao;
import app.data.dao.DeviceDao;
import app.data.dao.DeviceDao2;
import app.data.dao.DeviceGroupDao;
import app.data.dao.EmptyDao;
import app.data.dao.FamilyDao;
import app.data.dao.GroupDao;
import app.data.dao.MeshInfoDao;
import app.data.dao.RoomDao;
import app.store.home.Family;
import app.store.home.Room;
import app.store.device.Device2;
import app.store.device.SharedDevice;
import app.store.group.DeviceGroup;
import app.store.group.Group2;
import app.store.group.SharedGroup;
import app.store.mesh.PrivateMeshInfo;
import app.store.mesh.SigMeshInfo;
import app.store.mesh.VbleNetwork;
import app.store.user.UserAccount;

@Database(
        entities = {
                Family.class, Room.class,
                SigMeshInfo.class, PrivateMeshInfo.class,
                SharedGroup.class, SharedDevice.class,
                Group2.class,
                UserAccount.class,
                DeviceGroup.class,
                VbleNetwork.class,
                Device2.class

        },
        exportSchema = false,
        version = 2

)

@TypeConverters({DataHolder.class})
public abstract class ZenggerDataBase extends RoomDatabase {

    // Shared reference to the database; nothing in this class assigns it, so it stays null until
    // outside code sets it.
    public static ZenggerDataBase instance;

    // Returns a FamilyDao, the same DAO type that familyDao() returns.
    public abstract FamilyDao getGroupDao();

    public abstract GroupDao getSceneDao();

    public abstract MeshInfoDao getUserDao();

    public abstract EmptyDao getSettingDao();

    // Returns a DeviceDao, the same type as deviceDao().
    public abstract DeviceDao getCacheDao();

    // Returns a DeviceGroupDao, the same type as deviceGroupDao().
    public abstract DeviceGroupDao getDeviceDao();

    public abstract RoomDao roomDao();

    public abstract DeviceDao deviceDao();

    public abstract DeviceGroupDao deviceGroupDao();

    public abstract BaseDao baseDao();

    public abstract FamilyDao familyDao();

    public abstract DeviceDao2 deviceDao2();

    // Schema version 2 adds the faq_api column to the user table.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            // SQLite adds the column as nullable TEXT, so rows that already exist read NULL for
            // faq_api after the upgrade.
            final String sql = "ALTER TABLE user ADD COLUMN faq_api TEXT";
            db.execSQL(sql);
        }
    };

}
