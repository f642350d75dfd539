package welrerio.smartapp.core.device.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalWifiDeviceDao {
    /**
     * The return type is non-null, so a query for an unknown MAC returns an empty string.
     */
    @Query("SELECT COALESCE((SELECT name FROM local_wifi_devices WHERE mac=:mac), '')")
    suspend fun getDeviceName(mac: String): String

    /**
     * A second insert with an existing MAC overwrites the whole row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(device: LocalWifiDevice)

    /**
     * Returns null when no row matches the MAC.
     */
    @Query("SELECT * FROM local_wifi_devices WHERE mac=:mac")
    suspend fun getDevice(mac: String): LocalWifiDevice?

    @Update
    suspend fun update(device: LocalWifiDevice)
}
