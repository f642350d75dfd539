/*
 * Holds the Room migration from schema version 1 to 2, which only creates the symphony-mode tables
 * and the scene table and leaves existing rows alone. The SQL has to match what Room derives from
 * the CustomSymphonyMode, CustomSymphonyModeItem and SceneItem entities, or Room's schema check
 * fails when the database opens.
 */
package app.persistence.dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {

    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val db = database

            // IF NOT EXISTS lets this step run without error on a database that already has the
            // table.
            db.execSQL("CREATE TABLE IF NOT EXISTS `customSymphonyMode` (`uniID` TEXT NOT NULL, `itemName` TEXT NOT NULL," +
                    " `recDate` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, PRIMARY KEY(`uniID`))")

            db.execSQL("CREATE TABLE IF NOT EXISTS `customSymphonyModeItem` (`uniID` TEXT NOT NULL, " +
                    "`masterUniID` TEXT NOT NULL, `itemIndex` INTEGER NOT NULL, `recDate` INTEGER NOT NULL, " +
                    "`runModeType` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `color` INTEGER NOT NULL, " +
                    "`colorBackground` INTEGER NOT NULL, `isSection` INTEGER NOT NULL, `direction` INTEGER NOT NULL" +
                    ", `isNew` INTEGER NOT NULL, PRIMARY KEY(`uniID`))")
            // Speeds up the masterUniID lookups done by deleteSymphonyModeItems and by the
            // symphony relation query.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_customSymphonyModeItem_masterUniID` ON `customSymphonyModeItem` (`masterUniID`)")

            //场景
            db.execSQL("CREATE TABLE IF NOT EXISTS `SceneItemInfo` (`sceneUniId` TEXT NOT NULL, `sceneName` TEXT NOT NULL," +
                    " `createDate` INTEGER NOT NULL, `defaultColor` INTEGER NOT NULL, `userUniId` TEXT NOT NULL, " +
                    "`fileMd5` TEXT NOT NULL, `fileFormat` TEXT NOT NULL" +
                    ", PRIMARY KEY(`sceneUniId`))")
        }

    }
}
