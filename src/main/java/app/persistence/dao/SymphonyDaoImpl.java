/*
 * Stores and reads light custom modes with their color items, custom symphony modes with their
 * items, and scene items through a Room database. The constructor builds one reusable statement
 * adapter per insert, delete or update, each binding entity getters to numbered placeholders in
 * the column order of its SQL. Write methods run an adapter inside a begin, mark-successful, end
 * transaction, either inline or through small Callable tasks that take this DAO and use its public
 * fields. Reads fetch parent rows first, then fill child lists keyed by parent id through the
 * chunked load methods; observing methods return LiveData that the invalidation tracker re-runs
 * when the listed tables change.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import app.server.common.AppHelper;
import welrerio.smartapp.device.control.persistence.CustomSymphonyModeItem;

/**
 * Every field is final and set once in the constructor; they are public so the task classes in
 * this package can reach the database and adapters directly.
 */
public final class SymphonyDaoImpl implements ModeDao {
    /**
     * The one database every adapter is bound to; transactions here and in the insert and delete
     * tasks begin and end on it.
     */
    public final RoomDatabase database;
    /**
     * Deletes every color item whose masterUniId equals the single bound parameter, which removes
     * all colors of one light mode.
     */
    public final SharedSQLiteStatement colorItemDeletion;
    public final EntityInsertionAdapter<ModeColorItem> colorItemInsertion;
    /**
     * Binds only uniID, so rows are matched by that key and the entity's other fields are ignored.
     */
    public final EntityDeletionOrUpdateAdapter<LightCustomModeItem> lightModeDeletion;
    public final EntityInsertionAdapter<LightCustomModeItem> lightModeInsertion;
    /**
     * Rewrites all six LightCustomMode columns of the row whose uniID matches the entity's own
     * uniID.
     */
    public final EntityDeletionOrUpdateAdapter<LightCustomModeItem> lightModeUpdate;
    /**
     * Deletes every customSymphonyModeItem whose masterUniID equals the single bound parameter.
     */
    public final SharedSQLiteStatement itemDeletion;
    public final EntityInsertionAdapter<CustomSymphonyModeItem> itemInsertion;
    public final EntityDeletionOrUpdateAdapter<SceneItem> sceneDeletion;
    public final EntityInsertionAdapter<SceneItem> sceneInsertion;
    public final EntityDeletionOrUpdateAdapter<CustomSymphonyMode> symphonyModeDeletion;
    public final EntityInsertionAdapter<CustomSymphonyMode> symphonyModeInsertion;

    /**
     * Construction only sets up the adapter and statement objects against the one database; their
     * SQL runs later, when insert or handle is called on them.
     */
    public SymphonyDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Placeholders are numbered from 1 in the order of the column list in createQuery, so each
        // getter must bind at the matching index; nullable strings bind SQL NULL, and the int
        // fields are widened to long because SQLite integers are bound as long.
        this.lightModeInsertion = new EntityInsertionAdapter<LightCustomModeItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, LightCustomModeItem customLightMode) {
                String uniId = customLightMode.getUniID();
                if (uniId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uniId);
                }
                String itemName = customLightMode.getItemName();
                if (itemName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, itemName);
                }
                // The date goes through AppHelper.dateToLong, and a null result is stored as SQL
                // NULL rather than a number.
                Long recDateMillis = AppHelper.dateToLong(customLightMode.getRecDate());
                if (recDateMillis == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, recDateMillis.longValue());
                }
                statement.bindLong(4, (long) customLightMode.getSpeed());
                statement.bindLong(5, (long) customLightMode.getRunModeType());
                String entityType = customLightMode.getEntityType();
                if (entityType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entityType);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that conflicts with an existing row's unique key
                // remove that row and write the new one instead of failing, so re-inserting a mode
                // overwrites it.
                return "INSERT OR REPLACE INTO `LightCustomMode` (`uniID`,`itemName`,`recDate`,`speed`,`runModeType`,`entityType`) VALUES (?,?,?,?,?,?)";
            }
        };
        // Color items point at their light mode through masterUniId, which observeLightModes later
        // matches against each mode's uniID to group the colors.
        this.colorItemInsertion = new EntityInsertionAdapter<ModeColorItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, ModeColorItem modeColorItem) {
                String uniId = modeColorItem.getUniID();
                if (uniId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uniId);
                }
                String masterUniId = modeColorItem.getMasterUniId();
                if (masterUniId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, masterUniId);
                }
                // colorInt and itemNo are stored as plain integers and read back with getInt in
                // loadColorItems.
                statement.bindLong(3, (long) modeColorItem.getColorInt());
                statement.bindLong(4, (long) modeColorItem.getItemNo());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `modeColorItem` (`uniID`,`masterUniId`,`colorInt`,`itemNo`) VALUES (?,?,?,?)";
            }
        };
        // Writes only the symphony mode header row; its items live in customSymphonyModeItem and
        // go through itemInsertion separately.
        this.symphonyModeInsertion = new EntityInsertionAdapter<CustomSymphonyMode>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, CustomSymphonyMode customSymphonyMode) {
                String uniId = customSymphonyMode.getUniID();
                if (uniId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uniId);
                }
                String itemName = customSymphonyMode.getItemName();
                if (itemName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, itemName);
                }
                Long recDateMillis = AppHelper.dateToLong(customSymphonyMode.getRecDate());
                if (recDateMillis == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, recDateMillis.longValue());
                }
                // SQLite has no boolean type, so isNew is stored as 1 or 0; the loaders treat any
                // nonzero value as true.
                statement.bindLong(4, customSymphonyMode.isNew() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `customSymphonyMode` (`uniID`,`itemName`,`recDate`,`isNew`) VALUES (?,?,?,?)";
            }
        };
        // Eleven columns, bound at positions 1 to 11 in the column order of createQuery;
        // masterUniID is the key loadSymphonyItems groups the rows by.
        this.itemInsertion = new EntityInsertionAdapter<CustomSymphonyModeItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, CustomSymphonyModeItem customSymphonyModeItem) {
                if (customSymphonyModeItem.getUniID() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, customSymphonyModeItem.getUniID());
                }
                if (customSymphonyModeItem.getMasterUniID() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, customSymphonyModeItem.getMasterUniID());
                }
                statement.bindLong(3, (long) customSymphonyModeItem.getItemIndex());
                Long recDateMillis = AppHelper.dateToLong(customSymphonyModeItem.getRecDate());
                if (recDateMillis == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, recDateMillis.longValue());
                }
                statement.bindLong(5, (long) customSymphonyModeItem.getRunModeType());
                statement.bindLong(6, (long) customSymphonyModeItem.getSpeed());
                statement.bindLong(7, (long) customSymphonyModeItem.getColor());
                statement.bindLong(8, (long) customSymphonyModeItem.getColorBackground());
                // isSection and isNew are stored as 1 or 0, matching the nonzero test used when
                // loadSymphonyItems reads them.
                statement.bindLong(9, customSymphonyModeItem.isSection() ? 1 : 0);
                statement.bindLong(10, (long) customSymphonyModeItem.getDirection());
                statement.bindLong(11, customSymphonyModeItem.isNew() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `customSymphonyModeItem` (`uniID`,`masterUniID`,`itemIndex`,`recDate`,`runModeType`,`speed`,`color`,`colorBackground`,`isSection`,`direction`,`isNew`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Seven SceneItemInfo columns; only defaultColor is a non-nullable int, and createDate
        // follows the same null-to-NULL date conversion as the mode adapters.
        this.sceneInsertion = new EntityInsertionAdapter<SceneItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, SceneItem sceneItem) {
                String sceneUniId = sceneItem.getSceneUniId();
                if (sceneUniId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, sceneUniId);
                }
                String sceneName = sceneItem.getSceneName();
                if (sceneName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sceneName);
                }
                Long createDateMillis = AppHelper.dateToLong(sceneItem.getCreateDate());
                if (createDateMillis == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, createDateMillis.longValue());
                }
                statement.bindLong(4, (long) sceneItem.getDefaultColor());
                String userUniId = sceneItem.getUserUniId();
                if (userUniId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, userUniId);
                }
                String fileMd5 = sceneItem.getFileMd5();
                if (fileMd5 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, fileMd5);
                }
                String fileFormat = sceneItem.getFileFormat();
                if (fileFormat == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, fileFormat);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SceneItemInfo` (`sceneUniId`,`sceneName`,`createDate`,`defaultColor`,`userUniId`,`fileMd5`,`fileFormat`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // The delete adapters bind just the key column, so a delete removes the row by its id
        // whatever other values the passed entity holds; sceneDeletion keys on sceneUniId instead
        // of uniID.
        this.lightModeDeletion = new EntityDeletionOrUpdateAdapter<LightCustomModeItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, LightCustomModeItem customLightMode) {
                String uniId = customLightMode.getUniID();
                if (uniId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uniId);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `LightCustomMode` WHERE `uniID` = ?";
            }
        };
        this.symphonyModeDeletion = new EntityDeletionOrUpdateAdapter<CustomSymphonyMode>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, CustomSymphonyMode customSymphonyMode) {
                String uniId = customSymphonyMode.getUniID();
                if (uniId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uniId);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `customSymphonyMode` WHERE `uniID` = ?";
            }
        };
        this.sceneDeletion = new EntityDeletionOrUpdateAdapter<SceneItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, SceneItem sceneItem) {
                String sceneUniId = sceneItem.getSceneUniId();
                if (sceneUniId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, sceneUniId);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `SceneItemInfo` WHERE `sceneUniId` = ?";
            }
        };
        // Binds seven parameters: the six SET values in column order, then the WHERE key at
        // position 7.
        this.lightModeUpdate = new EntityDeletionOrUpdateAdapter<LightCustomModeItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, LightCustomModeItem customLightMode) {
                String uniId = customLightMode.getUniID();
                if (uniId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uniId);
                }
                String itemName = customLightMode.getItemName();
                if (itemName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, itemName);
                }
                Long recDateMillis = AppHelper.dateToLong(customLightMode.getRecDate());
                if (recDateMillis == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, recDateMillis.longValue());
                }
                statement.bindLong(4, (long) customLightMode.getSpeed());
                statement.bindLong(5, (long) customLightMode.getRunModeType());
                String entityType = customLightMode.getEntityType();
                if (entityType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entityType);
                }
                // uniID is read a second time for the WHERE clause, so the row is found by the
                // entity's current uniID and its uniID column is set to that same value; an entity
                // whose uniID is not in the table changes no rows.
                String whereUniId = customLightMode.getUniID();
                if (whereUniId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, whereUniId);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and undo its changes,
                // rather than replacing rows as the inserts do.
                return "UPDATE OR ABORT `LightCustomMode` SET `uniID` = ?,`itemName` = ?,`recDate` = ?,`speed` = ?,`runModeType` = ?,`entityType` = ? WHERE `uniID` = ?";
            }
        };
        // Carries only the SQL text; its single masterUniId parameter is bound by whoever acquires
        // the statement.
        this.colorItemDeletion = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM modeColorItem WHERE masterUniId=?";
            }
        };
        this.itemDeletion = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM customSymphonyModeItem WHERE masterUniID=?";
            }
        };
    }

    /**
     * Fills the lists already in the map: each key is a master id, and every modeColorItem row
     * whose masterUniId equals a key is appended to that key's list. Nothing is returned; callers
     * read the results from the same list objects they put in the map.
     */
    public final void loadColorItems(ArrayMap<String, ArrayList<ModeColorItem>> map) {
        Set<String> keySet = map.keySet();
        // An empty map leaves every list untouched and runs no query.
        if (!keySet.isEmpty()) {
            // SQLite limits the number of bound variables, so large key sets are loaded in chunks of 999
            if (map.size() > 999) {
                // Chunks copy references to the caller's lists, so rows added during the recursive
                // calls land in the original map's lists. For example, 2500 keys are loaded as
                // calls of 999, 999 and 502 keys.
                ArrayMap<String, ArrayList<ModeColorItem>> chunk = new ArrayMap<>(999);
                int count = map.size();
                int mapIndex = 0;
                int chunkSize = 0;
                while (mapIndex < count) {
                    chunk.put(map.keyAt(mapIndex), map.valueAt(mapIndex));
                    mapIndex++;
                    chunkSize++;
                    // Loading as soon as 999 keys accumulate keeps each recursive call at or under
                    // the limit, where the size test sends it to the query path instead of
                    // recursing again.
                    if (chunkSize == 999) {
                        loadColorItems(chunk);
                        chunk = new ArrayMap<>(999);
                        chunkSize = 0;
                    }
                }
                // Loads the remainder after the last full chunk, such as the 502 of 2500 keys; it
                // is skipped when the count is an exact multiple of 999.
                if (chunkSize > 0) {
                    loadColorItems(chunk);
                }
                // The chunks have already done all the work; falling through would build one query
                // with more than 999 parameters.
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT `uniID`,`masterUniId`,`colorInt`,`itemNo` FROM `modeColorItem` WHERE `masterUniId` IN (");
            int size = keySet.size();
            // Adds one comma-separated ? per key, so three keys give IN (?,?,?), matching the
            // argument count passed to acquire below.
            StringUtil.appendPlaceholders(builder, size);
            builder.append(")");
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 0);
            Iterator<String> it = keySet.iterator();
            // SQLite parameters are 1-based, so the nth key from the iterator is bound at index n,
            // in the same order as the placeholders.
            int argIndex = 1;
            while (it.hasNext()) {
                String key = it.next();
                // A null key binds NULL, which never equals anything in an SQL IN test, so that
                // key's list gets no rows.
                if (key == null) {
                    query.bindNull(argIndex);
                } else {
                    query.bindString(argIndex, key);
                }
                argIndex++;
            }
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            // The try/finally closes the cursor on every exit, including the early return when the
            // grouping column is absent.
            try {
                int masterIndex = CursorUtil.getColumnIndex(cursor, "masterUniId");
                // Without a masterUniId column no row can be assigned to a list, so the method
                // stops; the finally block still closes the cursor.
                if (masterIndex == -1) {
                    return;
                }
                int uniIdIndex = CursorUtil.getColumnIndex(cursor, "uniID");
                int masterUniIdIndex = CursorUtil.getColumnIndex(cursor, "masterUniId");
                int colorIntIndex = CursorUtil.getColumnIndex(cursor, "colorInt");
                int itemNoIndex = CursorUtil.getColumnIndex(cursor, "itemNo");
                while (cursor.moveToNext()) {
                    // Rows are grouped by masterUniId, and a row whose master id has no entry in
                    // this map is skipped.
                    ArrayList<ModeColorItem> arrayList = map.get(cursor.getString(masterIndex));
                    if (arrayList != null) {
                        // A column missing from the cursor yields null for strings and 0 for ints
                        // instead of throwing, unlike observeLightModes, which uses
                        // getColumnIndexOrThrow.
                        arrayList.add(new ModeColorItem(uniIdIndex == -1 ? null : cursor.getString(uniIdIndex), masterUniIdIndex == -1 ? null : cursor.getString(masterUniIdIndex), colorIntIndex == -1 ? 0 : cursor.getInt(colorIntIndex), itemNoIndex == -1 ? 0 : cursor.getInt(itemNoIndex)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Uses the same chunked IN-query pattern as loadColorItems, applied to customSymphonyModeItem
     * rows grouped by masterUniID; the lists in the map are filled in place and nothing is
     * returned.
     */
    public final void loadSymphonyItems(ArrayMap<String, ArrayList<CustomSymphonyModeItem>> map) {
        Set<String> keySet = map.keySet();
        if (!keySet.isEmpty()) {
            // SQLite limits the number of bound variables, so large key sets are loaded in chunks of 999
            if (map.size() > 999) {
                // Batches of 999 share the caller's list objects; 1000 keys, for instance, become
                // one call of 999 keys and one of 1.
                ArrayMap<String, ArrayList<CustomSymphonyModeItem>> chunk = new ArrayMap<>(999);
                int count = map.size();
                int mapIndex = 0;
                int chunkSize = 0;
                while (mapIndex < count) {
                    chunk.put(map.keyAt(mapIndex), map.valueAt(mapIndex));
                    mapIndex++;
                    chunkSize++;
                    if (chunkSize == 999) {
                        loadSymphonyItems(chunk);
                        chunk = new ArrayMap<>(999);
                        chunkSize = 0;
                    }
                }
                if (chunkSize > 0) {
                    loadSymphonyItems(chunk);
                }
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT `uniID`,`masterUniID`,`itemIndex`,`recDate`,`runModeType`,`speed`,`color`,`colorBackground`,`isSection`,`direction`,`isNew` FROM `customSymphonyModeItem` WHERE `masterUniID` IN (");
            int size = keySet.size();
            StringUtil.appendPlaceholders(builder, size);
            builder.append(")");
            // The argument count equals the number of placeholders appended above, one per key.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 0);
            Iterator<String> it = keySet.iterator();
            int argIndex = 1;
            while (it.hasNext()) {
                String key = it.next();
                if (key == null) {
                    query.bindNull(argIndex);
                } else {
                    query.bindString(argIndex, key);
                }
                argIndex++;
            }
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                int masterIndex = CursorUtil.getColumnIndex(cursor, "masterUniID");
                if (masterIndex == -1) {
                    return;
                }
                int uniIdIndex = CursorUtil.getColumnIndex(cursor, "uniID");
                int masterUniIdIndex = CursorUtil.getColumnIndex(cursor, "masterUniID");
                int itemIndexIndex = CursorUtil.getColumnIndex(cursor, "itemIndex");
                int recDateIndex = CursorUtil.getColumnIndex(cursor, "recDate");
                int runModeTypeIndex = CursorUtil.getColumnIndex(cursor, "runModeType");
                int speedIndex = CursorUtil.getColumnIndex(cursor, "speed");
                int colorIndex = CursorUtil.getColumnIndex(cursor, "color");
                int colorBackgroundIndex = CursorUtil.getColumnIndex(cursor, "colorBackground");
                int isSectionIndex = CursorUtil.getColumnIndex(cursor, "isSection");
                int directionIndex = CursorUtil.getColumnIndex(cursor, "direction");
                int isNewIndex = CursorUtil.getColumnIndex(cursor, "isNew");
                while (cursor.moveToNext()) {
                    // Only rows whose masterUniID is a key of this map are kept; the others are
                    // dropped.
                    ArrayList<CustomSymphonyModeItem> arrayList = map.get(cursor.getString(masterIndex));
                    if (arrayList != null) {
                        String string = uniIdIndex == -1 ? null : cursor.getString(uniIdIndex);
                        String string2 = masterUniIdIndex == -1 ? null : cursor.getString(masterUniIdIndex);
                        int itemIndex = itemIndexIndex == -1 ? 0 : cursor.getInt(itemIndexIndex);
                        // Missing columns default to null, 0 or false. A NULL recDate passes null
                        // into AppHelper.longToDate, and isSection and isNew are true for any
                        // nonzero stored value, mirroring the 1 or 0 written by itemInsertion.
                        arrayList.add(new CustomSymphonyModeItem(string, string2, itemIndex, recDateIndex == -1 ? null : AppHelper.longToDate(cursor.isNull(recDateIndex) ? null : Long.valueOf(cursor.getLong(recDateIndex))), runModeTypeIndex == -1 ? 0 : cursor.getInt(runModeTypeIndex), speedIndex == -1 ? 0 : cursor.getInt(speedIndex), colorIndex == -1 ? 0 : cursor.getInt(colorIndex), colorBackgroundIndex == -1 ? 0 : cursor.getInt(colorBackgroundIndex), isSectionIndex != -1 && cursor.getInt(isSectionIndex) != 0, directionIndex == -1 ? 0 : cursor.getInt(directionIndex), isNewIndex != -1 && cursor.getInt(isNewIndex) != 0));
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Returns LiveData of every light mode with the given entityType, each paired with its color
     * items; the callable below computes the list and is re-run whenever modeColorItem or
     * lightcustommode changes.
     */
    public LiveData<List<CustomModeAndModeColor>> observeLightModes(String entityType) {
        // The query is acquired and bound once here and reused by every re-run of the callable, so
        // it cannot be released after a single call.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM lightcustommode WHERE entityType=?", 1);
        if (entityType == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, entityType);
        }
        // Both tables are registered because the result combines them, and true asks for each
        // computation to run inside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"modeColorItem", "lightcustommode"}, true, new Callable<List<CustomModeAndModeColor>>() {

            // Releases the shared query only when the callable itself is garbage-collected, since
            // the LiveData may call it many times before then.
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<CustomModeAndModeColor> call() {
                ArrayList<CustomModeAndModeColor> arrayList;
                // One transaction spans the mode query and the color item query in loadColorItems,
                // so both read the same database state.
                SymphonyDaoImpl.this.database.beginTransaction();
                try {
                    Cursor cursor = DBUtil.query(SymphonyDaoImpl.this.database, query, true, null);
                    try {
                        // Unlike the load methods, a missing column here throws instead of falling
                        // back to a default.
                        int uniIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uniID");
                        int itemNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "itemName");
                        int recDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recDate");
                        int speedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "speed");
                        int runModeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "runModeType");
                        int entityTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entityType");
                        ArrayMap<String, ArrayList<ModeColorItem>> colorItemsMap = new ArrayMap<>();
                        // First pass: each distinct uniID becomes a key with an empty list; a
                        // uniID seen twice keeps the first list.
                        while (cursor.moveToNext()) {
                            String string = cursor.getString(uniIdIndex);
                            if (colorItemsMap.get(string) == null) {
                                colorItemsMap.put(string, new ArrayList<>());
                            }
                        }
                        // Rewinds to before the first row so the second pass sees every row again.
                        cursor.moveToPosition(-1);
                        // Fills each list in the map with the color items whose masterUniId equals
                        // that mode's uniID.
                        SymphonyDaoImpl.this.loadColorItems(colorItemsMap);
                        // There is one result per cursor row, so the row count is the exact
                        // initial capacity.
                        arrayList = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // A row whose six columns are all NULL produces a null mode, yet it
                            // still gets a result entry with its color list.
                            LightCustomModeItem customLightMode = (cursor.isNull(uniIdIndex) && cursor.isNull(itemNameIndex) && cursor.isNull(recDateIndex) && cursor.isNull(speedIndex) && cursor.isNull(runModeTypeIndex) && cursor.isNull(entityTypeIndex)) ? null : new LightCustomModeItem(cursor.getString(uniIdIndex), cursor.getString(itemNameIndex), AppHelper.longToDate(cursor.isNull(recDateIndex) ? null : Long.valueOf(cursor.getLong(recDateIndex))), cursor.getInt(speedIndex), cursor.getInt(runModeTypeIndex), cursor.getString(entityTypeIndex));
                            // Looks up the list filled by loadColorItems; a miss falls back to a
                            // new empty list, so the pair never holds null colors.
                            ArrayList<ModeColorItem> arrayList2 = colorItemsMap.get(cursor.getString(uniIdIndex));
                            if (arrayList2 == null) {
                                arrayList2 = new ArrayList<>();
                            }
                            arrayList.add(new CustomModeAndModeColor(customLightMode, arrayList2));
                        }
                        // Marked successful only after both passes finish; an exception skips
                        // this, and endTransaction then rolls back.
                        SymphonyDaoImpl.this.database.setTransactionSuccessful();
                    } finally {
                        cursor.close();
                    }
                } finally {
                    SymphonyDaoImpl.this.database.endTransaction();
                }
                // Returned after the cursor is closed and the transaction ended; arrayList is
                // always set here because any exception leaves the method before this point.
                return arrayList;
            }
        });
    }

    @Override
    public void insertLightMode(LightCustomModeItem lightMode) {
        // Runs the task synchronously on the calling thread; the task owns the transaction around
        // the insert.
        new InsertLightModeTask(this, lightMode).call();
    }

    @Override
    public void updateLightMode(LightCustomModeItem lightMode) {
        new InsertEntryCallable(this, lightMode).call();
    }

    @Override
    public void deleteLightMode(LightCustomModeItem lightMode) {
        new DeleteLightModeTask(this, lightMode).call();
    }

    /**
     * All colors go in one transaction, so if any insert throws, endTransaction rolls back the
     * ones already written.
     */
    @Override
    public void insertLightModeColors(List<ModeColorItem> colors) {
        this.database.beginTransaction();
        try {
            this.colorItemInsertion.insert(colors);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteLightModeColors(String masterUniId) {
        new DeleteByUniIdCallable(this, masterUniId).call();
    }

    @Override
    public void insertSymphonyMode(CustomSymphonyMode symphonyMode) {
        new InsertSymphonyModeTask(this, symphonyMode).call();
    }

    @Override
    public void deleteSymphonyMode(CustomSymphonyMode symphonyMode) {
        new InsertItemCallable(this, symphonyMode).call();
    }

    /**
     * Items are inserted together in one transaction, so a failure on any item leaves none of them
     * stored.
     */
    @Override
    public void insertSymphonyModeItems(List<CustomSymphonyModeItem> items) {
        this.database.beginTransaction();
        try {
            this.itemInsertion.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteSymphonyModeItems(String masterUniId) {
        new DeleteByNameCallable(this, masterUniId).call();
    }

    @Override
    public CustomSymphonyModeAndModeItem getCustomSymphonyMode(String uniId) {
        // Looks up one symphony mode by uniID; the query is executed by a callable whose result is
        // treated as a list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM customSymphonyMode WHERE uniID=?", 1);
        query.bindString(1, uniId);
        // The callable releases the query when it is finalized.
        List<?> modes = (List<?>) new LoadCustomSymphonyItemsCallable(this, query).call();
        // An empty list means no mode has this uniID, and null is returned; when several rows come
        // back, only the first is used.
        return modes.isEmpty() ? null : (CustomSymphonyModeAndModeItem) modes.get(0);
    }

    @Override
    public CustomModeAndModeColor getLightMode(String entityType, String uniId) {
        // Both parameters are bound as strings in the order of the WHERE clause: entityType first,
        // then uniID.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM lightcustommode WHERE entityType=? AND uniID=?", 2);
        query.bindString(1, entityType);
        query.bindString(2, uniId);
        // The callable releases the query once it has read it.
        return (CustomModeAndModeColor) new LoadItemWithEntriesCallable(this, query).call();
    }

    /**
     * The scene write is committed only if the insert returns normally; because sceneInsertion
     * uses OR REPLACE, a scene with an existing key is overwritten.
     */
    @Override
    public void insert(SceneItem sceneItem) {
        this.database.beginTransaction();
        try {
            this.sceneInsertion.insert(sceneItem);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes by sceneUniId only; endTransaction in finally commits if handle returned normally
     * and rolls back otherwise.
     */
    @Override
    public void delete(SceneItem sceneItem) {
        this.database.beginTransaction();
        try {
            this.sceneDeletion.handle(sceneItem);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /** The scene pictures of one user id, read again whenever the table changes. */
    @Override
    @SuppressWarnings("unchecked")
    public LiveData<List<SceneItem>> queryItemById(String userUniId) {
        // Only SceneItemInfo is tracked and the flag passed below is false, so each re-run reads
        // that one table outside a transaction.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SceneItemInfo WHERE userUniId=?", 1);
        query.bindString(1, userUniId);
        // The callable releases the query when it is finalized.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"SceneItemInfo"}, false,
                (Callable<List<SceneItem>>) new LoadSceneListCallable(this, query));
    }
}
