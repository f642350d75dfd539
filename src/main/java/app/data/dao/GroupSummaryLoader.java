/*
 * Runs a prepared Room query on demand and turns its first row into an Option. It copies group_id,
 * name, room_id, room_display_order and home_display_order into itemId, label, stamp, maxValue and
 * minValue. The query runs against the RoomDatabase held by the GroupDeviceLoader. The pooled
 * query is released only when this loader is finalized, so call can run it again until then.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.store.relation.Option;

import java.util.concurrent.Callable;

public class GroupSummaryLoader implements Callable {
    public final GroupDeviceLoader database;
    public final RoomSQLiteQuery query;

    public GroupSummaryLoader(GroupDeviceLoader database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor cursor = DBUtil.query(database.database, query, false, null);
        try {
            // The query must select all five of these columns, or getColumnIndexOrThrow throws.
            int itemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int stampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "room_id");
            int maxValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "room_display_order");
            int minValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "home_display_order");
            Option option = null;
            // No matching row yields a null result.
            if (cursor.moveToFirst()) {
                option = new Option();
                option.itemId = cursor.getLong(itemIdIndex);
                option.label = cursor.getString(labelIndex);
                option.stamp = cursor.getLong(stampIndex);
                option.maxValue = cursor.getInt(maxValueIndex);
                option.minValue = cursor.getInt(minValueIndex);
            }
            return option;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        query.release();
    }
}
