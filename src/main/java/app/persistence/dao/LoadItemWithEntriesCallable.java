package app.persistence.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.server.common.AppHelper;

/**
 * Loads the first row of the query as a CustomModeWithColors and attaches the color items that
 * share its uniID. Returns null when the query yields no rows.
 */
public class LoadItemWithEntriesCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final f0.w.k statement;

  public LoadItemWithEntriesCallable(SymphonyDaoImpl symphonyDaoImpl, f0.w.k roomQuery) {
    this.database = symphonyDaoImpl;
    this.statement = roomQuery;
  }

  @Override
  public Object call() {
    this.database.database.c();
    CustomModeWithColors customModeWithColors = null;
    try {
      RoomDatabase roomDatabase = this.database.database;
      f0.w.k roomQuery = this.statement;
      boolean hasEntity = true;
      Cursor query = f0.w.r.b.b(roomDatabase, roomQuery, true, (android.os.CancellationSignal) null);
      try {
        int uniIdIndex = e0.a.a.a.j.P(query, "uniID");
        int itemNameIndex = e0.a.a.a.j.P(query, "itemName");
        int recDateIndex = e0.a.a.a.j.P(query, "recDate");
        int speedIndex = e0.a.a.a.j.P(query, "speed");
        int runModeTypeIndex = e0.a.a.a.j.P(query, "runModeType");
        int entityTypeIndex = e0.a.a.a.j.P(query, "entityType");
        // First pass over the cursor: it only collects each distinct uniID as a key with an empty
        // list. Duplicate uniIDs share one list.
        f0.f.a colorItemsByUniId = new f0.f.a();
        while (query.moveToNext()) {
          String string = query.getString(uniIdIndex);
          if (((ArrayList) colorItemsByUniId.get(string)) == null) {
            colorItemsByUniId.put(string, new ArrayList());
          }
        }
        // Rewinds to before the first row so the later moveToFirst reads from the start again.
        query.moveToPosition(-1);
        // Fills the lists keyed by uniID. It must run after the first pass has registered every
        // key.
        this.database.fetchColorItemRelationship(colorItemsByUniId);
        if (query.moveToFirst()) {
            // A row whose columns are all NULL yields a wrapper with a null CustomLightMode
            // instead of no result.
            if (query.isNull(uniIdIndex) && query.isNull(itemNameIndex) && query.isNull(recDateIndex) && query.isNull(speedIndex) && query.isNull(runModeTypeIndex) && query.isNull(entityTypeIndex)) {
                hasEntity = false;
            }
            CustomLightMode customLightMode = null;
            if (!hasEntity) {
                customLightMode = null;
            } else {
                // A NULL recDate is passed to longToDate as null, not as 0.
                customLightMode = new CustomLightMode(query.getString(uniIdIndex), query.getString(itemNameIndex), AppHelper.longToDate(query.isNull(recDateIndex) ? null : Long.valueOf(query.getLong(recDateIndex))), query.getInt(speedIndex), query.getInt(runModeTypeIndex), query.getString(entityTypeIndex));
            }
            ArrayList arrayList = (ArrayList) colorItemsByUniId.get(query.getString(uniIdIndex));
            // A uniID with no related items gets an empty list, never null.
            if (arrayList == null) {
              arrayList = new ArrayList();
            }
            customModeWithColors = new CustomModeWithColors(customLightMode, arrayList);
        }
        this.database.database.k();
      } finally {
        query.close();
        // The query's k() is called here, once per call. The other loaders call it from finalize
        // instead.
        this.statement.k();
      }
    } finally {
      this.database.database.f();
    }
    return customModeWithColors;
  }
}
