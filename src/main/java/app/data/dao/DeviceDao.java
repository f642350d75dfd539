package app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import app.store.device.Device2;

/**
 * Declares only the observed query; DeviceDaoImpl supplies its other methods directly.
 */
@Dao
public interface DeviceDao {
    /**
     * The device row, observed: a new value (null when no row matches) is posted whenever the
     * devices table changes.
     */
    @Query("SELECT * FROM devices WHERE device_id=:deviceId")
    LiveData<Device2> getDeviceLiveData(long deviceId);

    /** The devices of one entity type (a gateway type, say), in id order. */
    @Query("SELECT * FROM devices WHERE entity_type=:entityType ORDER BY device_id")
    java.util.List<Device2> getDevicesByEntityType(String entityType);
}
