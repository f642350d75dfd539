/*
 * Maps every row of the scenes query to a SceneItem in one pass and returns them in cursor order,
 * so an empty result gives an empty list. The query is released only when the callable is
 * finalized, so call() can run more than once on the same query.
 */
package app.persistence.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.server.common.AppHelper;

/**
 * Maps each row to a SceneItem. Unlike the other loaders, this performs no
 * beginTransaction()/setTransactionSuccessful()/endTransaction() calls around the read.
 */
public class LoadSceneListCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final RoomSQLiteQuery statement;

  public LoadSceneListCallable(SymphonyDaoImpl symphonyDaoImpl, RoomSQLiteQuery roomQuery) {
    this.database = symphonyDaoImpl;
    this.statement = roomQuery;
  }

  @Override
  public Object call() {
    Cursor cursor = DBUtil.query(this.database.database, this.statement, false, (android.os.CancellationSignal) null);
    try {
      int sceneUniIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sceneUniId");
      int sceneNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sceneName");
      int createDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createDate");
      int defaultColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "defaultColor");
      int userUniIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userUniId");
      int fileMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "fileMd5");
      int fileFormatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileFormat");
      // getCount sizes the list to the row count up front.
      ArrayList arrayList = new ArrayList(cursor.getCount());
      while (cursor.moveToNext()) {
        // A NULL createDate is passed to longToDate as null instead of being read as 0.
        arrayList.add(new SceneItem(cursor.getString(sceneUniIdIndex), cursor.getString(sceneNameIndex), AppHelper.longToDate(cursor.isNull(createDateIndex) ? null : Long.valueOf(cursor.getLong(createDateIndex))), cursor.getInt(defaultColorIndex), cursor.getString(userUniIdIndex), cursor.getString(fileMd5Index), cursor.getString(fileFormatIndex)));
      }
      return arrayList;
    } finally {
      // The cursor is closed even when a column lookup or row mapping throws.
      cursor.close();
    }
  }

  @Override
  public void finalize() {
    this.statement.release();
  }
}
