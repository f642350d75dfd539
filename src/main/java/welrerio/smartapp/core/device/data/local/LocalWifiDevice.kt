/*
 * Room row for local_wifi_devices, keyed by MAC address. The name and version columns take their
 * property names, and the customData map needs a registered Room type converter to be stored.
 */
package welrerio.smartapp.core.device.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "local_wifi_devices")
data class LocalWifiDevice(
    @PrimaryKey
    val mac: String,

    @ColumnInfo(name = "product_id")
    val productId: Int,

    @ColumnInfo(name = "module_id")
    val moduleID: String,

    @ColumnInfo(name = "firmware_ver")
    val firmwareVer: String,

    @ColumnInfo(name = "local_ip")
    val localIp: String,

    @ColumnInfo(name = "custom_data")
    val customData: Map<String, Any?>,
    val name: String,
    val version: Int,
) {


}
