package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.store.home.Room;

import java.util.List;

import app.db.coroutine.c;
import app.db.coroutine.d_2;
import app.db.coroutine.k;
import f0.w.r.b;
import f0.y.a.f;
import f0.y.a.g.e;

/**
 * Holds prepared statements for writing rooms, and reads a single room by id.
 */
public final  class RoomDaoImpl extends RoomDao  {
    public final RoomDatabase database;
    public final d_2<Room> insertionAdapter;
    public final d_2<Room> replaceAdapter;
    public final c<Room> deleteAdapter;
    public final c<Room> updateAdapter;


    public  RoomDaoImpl(RoomDatabase database) {
        this.database = database;

        insertionAdapter = new d_2(database) {

            @Override
            public String createQuery() {
                // ABORT fails the statement when a row with the same room_id already exists.
                return "INSERT OR ABORT INTO `rooms` (`room_id`,`name`,`display_order`,`home_id`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(f statement, Object o) {
                Room room = (Room) o;
                e frameworkStatement = (e) statement;
                frameworkStatement.a.bindLong(1, room.roomId);
                String name = room.name;
                if (name == null) {
                    frameworkStatement.a.bindNull(2);
                } else {
                    frameworkStatement.a.bindString(2, name);
                }
                // Bind positions follow the order of the column list in the query. A null name is
                // bound as SQL NULL.
                frameworkStatement.a.bindLong(3, room.displayOrder);
                frameworkStatement.a.bindLong(4, room.homeId);
            }
        };

        replaceAdapter = new d_2(database) {

            @Override
            public String createQuery() {
                // REPLACE overwrites any row that shares the same room_id.
                return "INSERT OR REPLACE INTO `rooms` (`room_id`,`name`,`display_order`,`home_id`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(f statement, Object o) {
                Room room = (Room) o;
                e frameworkStatement = (e) statement;
                frameworkStatement.a.bindLong(1, room.roomId);
                String name = room.name;
                if (name == null) {
                    frameworkStatement.a.bindNull(2);
                } else {
                    frameworkStatement.a.bindString(2, name);
                }
                frameworkStatement.a.bindLong(3, room.displayOrder);
                frameworkStatement.a.bindLong(4, room.homeId);
            }

        };

        deleteAdapter = new c(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `rooms` WHERE `room_id` = ?";
            }

            @Override
            public void bind(f statement, Object o) {
                ((e) statement).a.bindLong(1, ((Room) o).roomId);
            }
        };

        updateAdapter = new c(database) {
            @Override
            public String createQuery() {
                // The WHERE clause takes room_id again as parameter 5. Only the row with the
                // room's current id is updated.
                return "UPDATE OR ABORT `rooms` SET `room_id` = ?,`name` = ?,`display_order` = ?,`home_id` = ? WHERE `room_id` = ?";
            }

            @Override
            public void bind(f statement, Object o) {
                Room room = (Room) o;
                e frameworkStatement = (e) statement;
                frameworkStatement.a.bindLong(1, room.roomId);

                String name = room.name;
                if (name == null) {
                    frameworkStatement.a.bindNull(2);
                } else {
                    frameworkStatement.a.bindString(2, name);
                }
                frameworkStatement.a.bindLong(3, room.displayOrder);
                frameworkStatement.a.bindLong(4, room.homeId);
                frameworkStatement.a.bindLong(5, room.roomId);
            }
        };
    }

    @Override
    public Room findRoomById(long roomId) {
        String _sql = "SELECT * FROM rooms WHERE room_id=?";
        k statement = k.c(_sql, 1);
        statement.f(1, roomId);
        database.b();
        Room result = null;
        Cursor cursor = b.b(database, statement, false, null);
        try {
            int columnRoomId = e0.a.a.a.j.P(cursor, "room_id");
            int columnName = e0.a.a.a.j.P(cursor, "name");
            int columnDisplayOrder = e0.a.a.a.j.P(cursor, "display_order");
            int columnHomeId = e0.a.a.a.j.P(cursor, "home_id");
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
            statement.k();
        }
        return result;
    }

    public void deleteRoom(Object item) {
        Room room = (Room) item;
        database.b();
        database.c();
        try {
            deleteAdapter.handle(room);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * Uses the replace adapter, so inserting a room whose id already exists overwrites the stored
     * row.
     */
    public void insertRoom(Object item) {
        Room room = (Room) item;
        database.b();
        database.c();
        try {
            replaceAdapter.insert(room);
            database.k();
        } finally {
            database.f();
        }
    }

    /**
     * All rooms are written in one transaction. If any insert fails, none of them are kept.
     */
    public void insertRooms(List<Room> rooms) {
        database.b();
        database.c();
        try {
            replaceAdapter.insert(rooms);
            database.k();
        } finally {
            database.f();
        }
    }


    /**
     * A room whose id matches no row changes nothing.
     */
    public void updateRoom(Object item) {
        Room room = (Room) item;
        database.b();
        database.c();
        try {
            updateAdapter.handle(room);
            database.k();
        } finally {
            database.f();
        }
    }
}
