package app.persistence.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.server.common.AppHelper;

/**
 * Maps each row to a SceneItem. Unlike the other loaders, this performs no c()/k()/f() calls
 * around the read.
 */
public class LoadSceneListCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final f0.w.k statement;

  public LoadSceneListCallable(SymphonyDaoImpl symphonyDaoImpl, f0.w.k roomQuery) {
    this.database = symphonyDaoImpl;
    this.statement = roomQuery;
  }

  @Override
  public Object call() {
    // The third argument is false here, while the transactional loaders pass true.
    Cursor cursor = f0.w.r.b.b(this.database.database, this.statement, false, (android.os.CancellationSignal) null);
    try {
      int sceneUniIdIndex = e0.a.a.a.j.P(cursor, "sceneUniId");
      int sceneNameIndex = e0.a.a.a.j.P(cursor, "sceneName");
      int createDateIndex = e0.a.a.a.j.P(cursor, "createDate");
      int defaultColorIndex = e0.a.a.a.j.P(cursor, "defaultColor");
      int userUniIdIndex = e0.a.a.a.j.P(cursor, "userUniId");
      int fileMd5Index = e0.a.a.a.j.P(cursor, "fileMd5");
      int fileFormatIndex = e0.a.a.a.j.P(cursor, "fileFormat");
      ArrayList arrayList = new ArrayList(cursor.getCount());
      while (cursor.moveToNext()) {
        // A NULL createDate is handed to longToDate as null.
        arrayList.add(new SceneItem(cursor.getString(sceneUniIdIndex), cursor.getString(sceneNameIndex), AppHelper.longToDate(cursor.isNull(createDateIndex) ? null : Long.valueOf(cursor.getLong(createDateIndex))), cursor.getInt(defaultColorIndex), cursor.getString(userUniIdIndex), cursor.getString(fileMd5Index), cursor.getString(fileFormatIndex)));
      }
      return arrayList;
    } finally {
      // The cursor is closed even when a column read or a constructor throws.
      cursor.close();
    }
  }

  @Override
  public void finalize() {
    this.statement.k();
  }
}
