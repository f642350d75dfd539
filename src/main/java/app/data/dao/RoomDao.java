package app.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.store.home.Room;

import java.util.List;

/**
 * Room-backed access to the rooms table.
 */
@Dao
public abstract class RoomDao {

    @Query("SELECT * " +
            "FROM rooms " +
            "WHERE room_id=:roomId")
    public abstract Room findRoomById(long roomId);

    /** The rooms of the home, in display order. */
    public abstract List<Room> getRoomByHome2(long homeId);
}
