/*
 * Room database at schema version 2 with six entity tables, using DataHolder as type converter.
 * getInstance lazily builds one shared instance with double-checked locking, allows queries on the
 * main thread and applies the 1→2 migration. Callers then reach the tables through getLayerDao.
 */
package welrerio.smartapp.device.control.persistence

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.data2.DataHolder
import app.persistence.dao.CustomLightMode
import app.persistence.dao.CustomSymphonyMode
import app.persistence.dao.DatabaseMigrations
import app.persistence.dao.ModeColorItem
import app.persistence.dao.ModeDao
import app.persistence.dao.SceneItem
import welrerio.smartapp.core.device.data.local.LocalWifiDevice

@Database(entities = arrayOf(
    CustomLightMode::class,
    ModeColorItem::class,
    LocalWifiDevice::class,
    CustomSymphonyMode::class,
    CustomSymphonyModeItem::class,
    SceneItem::class
), version = 2)

@TypeConverters(value = [DataHolder::class])
abstract class LayerDatabase: RoomDatabase() {

    abstract fun getLayerDao(): ModeDao

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var INSTANCE: LayerDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): LayerDatabase {
            if (INSTANCE == null) {
                synchronized(this) {
                    // The second check stops a thread that waited on the lock from building
                    // another database after the first thread finished.
                    if (INSTANCE == null) {
                        // The application context keeps the singleton from holding a shorter-lived
                        // context passed by the caller.
                        INSTANCE = Room.databaseBuilder(
                            context.applicationContext,
                            LayerDatabase::class.java,
                            "SampleLayer.db"
                        ).allowMainThreadQueries()//数据库访问默认放在后台线程执行，否则会抛异常
                            .addMigrations(DatabaseMigrations.MIGRATION_1_2)
                            .build()
                    }
                }
            }

            // Cannot be null here: the lock block assigns it and the code shown never clears it.
            return INSTANCE!!
        }
    }
}
