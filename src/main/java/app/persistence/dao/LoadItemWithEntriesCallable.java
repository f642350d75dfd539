/*
 * Uses the same two-pass read as the list loader but keeps only the first row. Every row's uniID
 * seeds the map handed to loadColorItems, and moveToFirst then decides whether any result exists.
 * The cursor is closed and the query released in the inner finally, and the transaction ends in
 * the outer one, so all three run whether or not mapping throws.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.server.common.AppHelper;

/**
 * Loads the first row of the query as a CustomModeAndModeColor and attaches the color items that
 * share its uniID. Returns null when the query yields no rows.
 */
public class LoadItemWithEntriesCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final RoomSQLiteQuery statement;

  public LoadItemWithEntriesCallable(SymphonyDaoImpl symphonyDaoImpl, RoomSQLiteQuery roomQuery) {
    this.database = symphonyDaoImpl;
    this.statement = roomQuery;
  }

  @Override
  public Object call() {
    this.database.database.beginTransaction();
    CustomModeAndModeColor customModeWithColors = null;
    try {
      RoomDatabase roomDatabase = this.database.database;
      RoomSQLiteQuery roomQuery = this.statement;
      // Stays true unless all six columns of the first row are NULL.
      boolean hasEntity = true;
      Cursor query = DBUtil.query(roomDatabase, roomQuery, true, (android.os.CancellationSignal) null);
      try {
        int uniIdIndex = CursorUtil.getColumnIndexOrThrow(query, "uniID");
        int itemNameIndex = CursorUtil.getColumnIndexOrThrow(query, "itemName");
        int recDateIndex = CursorUtil.getColumnIndexOrThrow(query, "recDate");
        int speedIndex = CursorUtil.getColumnIndexOrThrow(query, "speed");
        int runModeTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "runModeType");
        int entityTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "entityType");
        // Keys come from every row, although only the first row's list is used.
        ArrayMap colorItemsByUniId = new ArrayMap();
        while (query.moveToNext()) {
          String string = query.getString(uniIdIndex);
          if (((ArrayList) colorItemsByUniId.get(string)) == null) {
            colorItemsByUniId.put(string, new ArrayList());
          }
        }
        // The key pass leaves the cursor past the last row, and moveToFirst below also moves it
        // back.
        query.moveToPosition(-1);
        this.database.loadColorItems(colorItemsByUniId);
        // With no rows, moveToFirst is false and the result stays null, yet the transaction is
        // still marked successful.
        if (query.moveToFirst()) {
            // A row whose columns are all NULL yields a wrapper with a null LightCustomModeItem
            // instead of no result.
            if (query.isNull(uniIdIndex) && query.isNull(itemNameIndex) && query.isNull(recDateIndex) && query.isNull(speedIndex) && query.isNull(runModeTypeIndex) && query.isNull(entityTypeIndex)) {
                hasEntity = false;
            }
            LightCustomModeItem customLightMode = null;
            if (!hasEntity) {
                customLightMode = null;
            } else {
                customLightMode = new LightCustomModeItem(query.getString(uniIdIndex), query.getString(itemNameIndex), AppHelper.longToDate(query.isNull(recDateIndex) ? null : Long.valueOf(query.getLong(recDateIndex))), query.getInt(speedIndex), query.getInt(runModeTypeIndex), query.getString(entityTypeIndex));
            }
            // The list is looked up by the first row's uniID, and when none is stored an empty
            // list is used, so the wrapper never holds a null list.
            ArrayList arrayList = (ArrayList) colorItemsByUniId.get(query.getString(uniIdIndex));
            if (arrayList == null) {
              arrayList = new ArrayList();
            }
            customModeWithColors = new CustomModeAndModeColor(customLightMode, arrayList);
        }
        this.database.database.setTransactionSuccessful();
      } finally {
        query.close();
        // The query's release() is called here, once per call. The other loaders call it from
        // finalize instead.
        this.statement.release();
      }
    } finally {
      // Runs after the cursor is closed and the query released, since the inner finally completes
      // first.
      this.database.database.endTransaction();
    }
    return customModeWithColors;
  }
}
