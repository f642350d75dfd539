package app.data.dao;

import android.database.Cursor;

import app.store.relation.Option;

import java.util.concurrent.Callable;

/**
 * Runs a prepared query and maps its first row to an Option, or returns null when there are no
 * rows.
 */
public class GroupSummaryLoader implements Callable {
    public final GroupDeviceLoader database;
    public final f0.w.k query;

    public GroupSummaryLoader(GroupDeviceLoader database, f0.w.k query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Object call() {
        // The query is not released here, only the cursor, so call() may run again with the same
        // query.
        Cursor cursor = f0.w.r.b.b(database.database, query, false, null);
        try {
            int itemIdIndex = e0.a.a.a.j.P(cursor, "group_id");
            int labelIndex = e0.a.a.a.j.P(cursor, "name");
            int stampIndex = e0.a.a.a.j.P(cursor, "room_id");
            int maxValueIndex = e0.a.a.a.j.P(cursor, "room_display_order");
            int minValueIndex = e0.a.a.a.j.P(cursor, "home_display_order");
            Option option = null;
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

    /**
     * The query is released only when this loader is garbage collected, which may be late or
     * never.
     */
    @Override
    public void finalize() {
        query.k();
    }
}
