/*
 * Reads and writes the rooms table through Room's adapter classes and direct cursor queries. The
 * constructor builds four statement adapters on one database: two inserts that differ only in
 * conflict handling, a delete and an update, each binding a Room's fields to its SQL placeholders.
 * The public write methods run one adapter inside a transaction that commits only if it finishes
 * without throwing. getRoomByHome2 lists a home's room ids in display order, then loads each one
 * through findRoomById.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.store.home.Room;

import java.util.List;

public final  class RoomDaoImpl extends RoomDao  {
    public final RoomDatabase database;
    /**
     * OR ABORT makes an insert with an existing room_id fail with a constraint error and leaves
     * the stored row untouched.
     */
    public final EntityInsertionAdapter<Room> insertionAdapter;
    /**
     * OR REPLACE overwrites any existing row with the same room_id, which is what makes insertRoom
     * and insertRooms act as upserts.
     */
    public final EntityInsertionAdapter<Room> replaceAdapter;
    /**
     * Deletes by room_id only, so the other fields of the passed Room need not match the stored
     * row.
     */
    public final EntityDeletionOrUpdateAdapter<Room> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<Room> updateAdapter;


    public  RoomDaoImpl(RoomDatabase database) {
        this.database = database;

        insertionAdapter = new EntityInsertionAdapter(database) {

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `rooms` (`room_id`,`name`,`display_order`,`home_id`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                Room room = (Room) o;
                // Placeholders follow the column list: 1 room_id, 2 name, 3 display_order, 4
                // home_id; a null name is bound as SQL NULL.
                statement.bindLong(1, room.roomId);
                String name = room.name;
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                statement.bindLong(3, room.displayOrder);
                statement.bindLong(4, room.homeId);
            }
        };

        replaceAdapter = new EntityInsertionAdapter(database) {

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `rooms` (`room_id`,`name`,`display_order`,`home_id`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                Room room = (Room) o;
                statement.bindLong(1, room.roomId);
                String name = room.name;
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                statement.bindLong(3, room.displayOrder);
                statement.bindLong(4, room.homeId);
            }

        };

        deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `rooms` WHERE `room_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                statement.bindLong(1, ((Room) o).roomId);
            }
        };

        updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `rooms` SET `room_id` = ?,`name` = ?,`display_order` = ?,`home_id` = ? WHERE `room_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                Room room = (Room) o;
                statement.bindLong(1, room.roomId);

                String name = room.name;
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                statement.bindLong(3, room.displayOrder);
                statement.bindLong(4, room.homeId);
                // The fifth placeholder belongs to the WHERE clause and gets the same roomId as
                // the SET clause, so the row is found by the Room's current id and this adapter
                // never changes an id.
                statement.bindLong(5, room.roomId);
            }
        };
    }

    @Override
    public List<Room> getRoomByHome2(long homeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT room_id FROM rooms WHERE home_id=? ORDER BY display_order", 1);
        query.bindLong(1, homeId);
        List<Long> ids = new java.util.ArrayList<>();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        List<Room> rooms = new java.util.ArrayList<>(ids.size());
        for (Long id : ids) {
            Room room = findRoomById(id);
            if (room != null) {
                rooms.add(room);
            }
        }
        return rooms;
    }

    @Override
    public Room findRoomById(long roomId) {
        String _sql = "SELECT * FROM rooms WHERE room_id=?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
        statement.bindLong(1, roomId);
        database.assertNotSuspendingTransaction();
        Room result = null;
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // getColumnIndexOrThrow throws when the result lacks a column instead of returning -1.
            int columnRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "room_id");
            int columnName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnDisplayOrder = CursorUtil.getColumnIndexOrThrow(cursor, "display_order");
            int columnHomeId = CursorUtil.getColumnIndexOrThrow(cursor, "home_id");
            // Only the first row is read; with no matching row, null is returned.
            if (cursor.moveToFirst()) {
                result = new Room();
                final long tmpRoomId = cursor.getLong(columnRoomId);
                result.roomId = tmpRoomId;
                final String tmpName = cursor.getString(columnName);
                result.name = tmpName;
                final int tmpDisplayOrder = cursor.getInt(columnDisplayOrder);
                result.displayOrder = tmpDisplayOrder;
                final long tmpHomeId = cursor.getLong(columnHomeId);
                result.homeId = tmpHomeId;
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }

    /**
     * The item must be a Room, otherwise the cast throws ClassCastException before the transaction
     * starts.
     */
    public void deleteRoom(Object item) {
        Room room = (Room) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(room);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Uses the replace adapter, so an existing room with the same id is overwritten instead of
     * causing a failure.
     */
    public void insertRoom(Object item) {
        Room room = (Room) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            replaceAdapter.insert(room);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All rooms are written in one transaction: if any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back the whole batch.
     */
    public void insertRooms(List<Room> rooms) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            replaceAdapter.insert(rooms);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * A room whose id has no row changes nothing, and the cast throws for anything other than a
     * Room.
     */
    public void updateRoom(Object item) {
        Room room = (Room) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(room);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All rooms are updated in one transaction; a room whose id matches no row changes nothing.
     */
    public void updateRooms(List<Room> rooms) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handleMultiple(rooms);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
