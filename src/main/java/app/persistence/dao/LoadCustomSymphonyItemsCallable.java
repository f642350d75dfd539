/*
 * Reads the query twice inside one transaction. The first pass collects each distinct uniID as a
 * key with an empty list. The cursor is then rewound and the map is handed to the DAO's
 * loadSymphonyItems. The second pass builds one wrapper per row from the row's columns and the
 * list stored under its uniID. The transaction is committed only after both passes finish.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.server.common.AppHelper;

/**
 * Loads every row as a CustomSymphonyModeAndModeItem, grouping related items by uniID. An empty
 * result gives an empty list.
 */
public class LoadCustomSymphonyItemsCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final RoomSQLiteQuery statement;

  public LoadCustomSymphonyItemsCallable(SymphonyDaoImpl symphonyDaoImpl, RoomSQLiteQuery roomQuery) {
    this.database = symphonyDaoImpl;
    this.statement = roomQuery;
  }

  @Override
  public Object call() {
    this.database.database.beginTransaction();
    ArrayList arrayList;
    try {
      Cursor query = DBUtil.query(this.database.database, this.statement, true, (android.os.CancellationSignal) null);
      try {
        int uniIdIndex = CursorUtil.getColumnIndexOrThrow(query, "uniID");
        int itemNameIndex = CursorUtil.getColumnIndexOrThrow(query, "itemName");
        int recDateIndex = CursorUtil.getColumnIndexOrThrow(query, "recDate");
        int isNewIndex = CursorUtil.getColumnIndexOrThrow(query, "isNew");
        ArrayMap itemsByUniId = new ArrayMap();
        while (query.moveToNext()) {
          String string = query.getString(uniIdIndex);
          // A repeated uniID keeps the first list, so rows sharing a uniID share one list.
          if (((ArrayList) itemsByUniId.get(string)) == null) {
            itemsByUniId.put(string, new ArrayList());
          }
        }
        // The first pass leaves the cursor past the last row, and without rewinding the second
        // loop would add nothing.
        query.moveToPosition(-1);
        this.database.loadSymphonyItems(itemsByUniId);
        arrayList = new ArrayList(query.getCount());
        while (query.moveToNext()) {
          // A row with all four columns NULL yields a wrapper with a null entity, and a uniID
          // missing from the map gets a fresh empty list.
          arrayList.add(new CustomSymphonyModeAndModeItem((query.isNull(uniIdIndex) && query.isNull(itemNameIndex) && query.isNull(recDateIndex) && query.isNull(isNewIndex)) ? null : new CustomSymphonyMode(query.getString(uniIdIndex), query.getString(itemNameIndex), AppHelper.longToDate(query.isNull(recDateIndex) ? null : Long.valueOf(query.getLong(recDateIndex))), query.getInt(isNewIndex) != 0), (ArrayList) itemsByUniId.get(query.getString(uniIdIndex)) == null ? new ArrayList() : (ArrayList) itemsByUniId.get(query.getString(uniIdIndex))));
        }
        // Reached only if both passes complete, so an exception leaves the transaction to be
        // rolled back by endTransaction.
        this.database.database.setTransactionSuccessful();
      } finally {
        query.close();
      }
    } finally {
      this.database.database.endTransaction();
    }
    return arrayList;
  }

  @Override
  public void finalize() {
    // The query's release() runs only when this object is finalized, not after each call.
    this.statement.release();
  }
}
