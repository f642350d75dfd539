package app.data.dao;

import androidx.room.Dao;

/**
 * Declares no queries; UserDaoImpl and GroupDeviceLoader supply their methods directly.
 */
@Dao
public interface DeviceDao2 extends EmptyDao {
}
