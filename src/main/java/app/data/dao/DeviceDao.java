package app.data.dao;

import androidx.room.Dao;

/**
 * Declares no queries; DeviceDaoImpl supplies its methods directly.
 */
@Dao
public interface DeviceDao {
}
