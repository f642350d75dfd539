/*
 * Stores one smart-home device as a row of the devices table, tied by home_id to a Family row so
 * that deleting the home deletes its devices through the cascading foreign key. Room builds rows
 * through the empty constructor and the public fields. The other constructor copies a server
 * device-info response into a new row for a given home. Equality compares every persisted field
 * while hashing uses only the device id, so any two equal devices hash alike.
 */
package app.store.device;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.store.home.Family;
import welrerio.smarthomekit.http.dto.device.DeviceInfoResponse;
import welrerio.smarthomekit.http.dto.device.EntityData;

@Entity(
        tableName = "devices",
        foreignKeys = @ForeignKey(
                entity = Family.class,
                parentColumns = "home_id",
                childColumns = "home_id",
                onDelete = ForeignKey.CASCADE
        ),
        indices = @Index(value = "home_id")
)
public class Device2 {
    /**
     * The server's device id is reused as the primary key, so every row for the same device shares
     * one key no matter how many times it is built from a response.
     */
    @PrimaryKey
    @ColumnInfo(name = "device_id")
    public long deviceId;

    @ColumnInfo(name = "entity_type")
    public String entityType;

    @ColumnInfo(name = "product_id")
    public int productId;

    @ColumnInfo(name = "device_type")
    public int deviceType;

    @ColumnInfo(name = "room_display_order")
    public int roomDisplayOrder;

    @ColumnInfo(name = "home_display_order")
    public int homeDisplayOrder;

    @ColumnInfo(name = "home_id")
    public long homeId;

    @ColumnInfo(name = "room_id")
    public long roomId;

    @ColumnInfo(name = "time_zone")
    public String timeZone;

    @ColumnInfo(name = "create_time")
    public String createTime;

    @ColumnInfo(name = "active_time")
    public String activeTime;

    /**
     * Room needs a type converter to store these map-valued columns; equals compares them by
     * content, so two devices whose maps hold the same entries match even when the map objects
     * differ.
     */
    @ColumnInfo(name = "self_attributes")
    public Map<String,Object> selfAttributes;

    @ColumnInfo(name = "custom_attributes")
    public Map<String,Object> customAttributes;

    /**
     * Fields without ColumnInfo, such as macAddress, name and version, are stored under their
     * field names.
     */
    public String macAddress;

    public String name;

    public int version;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Device2.class != obj.getClass()) {
            return false;
        }
        Device2 device = (Device2) obj;
        if (deviceId == device.deviceId &&
                productId == device.productId
                && deviceType == device.deviceType
                && homeId == device.homeId
                && roomId == device.roomId
                && roomDisplayOrder == device.roomDisplayOrder
                && homeDisplayOrder == device.homeDisplayOrder
                && version == device.version
                && Objects.equals(entityType, device.entityType)
                && Objects.equals(timeZone, device.timeZone)
                && Objects.equals(createTime, device.createTime)
                && Objects.equals(activeTime, device.activeTime)
                && Objects.equals(selfAttributes, device.selfAttributes)
                && Objects.equals(customAttributes, device.customAttributes)
                && Objects.equals(macAddress, device.macAddress)
                && Objects.equals(name, device.name)
        ) {
            return true;
        }
        return false;
    }

    public Device2() {
    }

    /**
     * Room skips this constructor and uses the empty one; room id and both display orders are not
     * set here and stay 0.
     */
    @Ignore
    public Device2(long homeId, DeviceInfoResponse deviceInfo) {
        this.deviceId = deviceInfo.getDeviceId();
        this.entityType = deviceInfo.getEntityType();
        this.productId = deviceInfo.getProductId();
        this.timeZone = deviceInfo.getTimeZone();
        this.createTime = deviceInfo.getCreateTime();
        this.activeTime = deviceInfo.getActiveTime();
        this.selfAttributes = new HashMap<>();
        this.customAttributes = new HashMap<>();
        this.macAddress = deviceInfo.getMacAddress();
        this.homeId = homeId;
        this.name = deviceInfo.getName();
        this.version = deviceInfo.getVersion();
        this.deviceType = deviceInfo.getDeviceType();

        // With no entity data both attribute maps stay empty but non-null.
        EntityData data = deviceInfo.getEntityData();
        if(data!=null){
            Map<String, Object> property = data.getProperty();
            if (property != null) {
                // The online flag is written before the property map is merged, so a property also
                // named cache_online_state replaces it; the flag is recorded only when a property
                // map exists, so a null property map leaves selfAttributes empty whatever isOnline
                // returns.
                this.selfAttributes.put("cache_online_state",data.isOnline());
                this.selfAttributes.putAll(property);
            }
            // Attributes are merged even when the property map is null, because the two checks are
            // independent.
            Map<String, Object> attributes = data.getAttributes();
            if (attributes != null) {
                this.customAttributes.putAll(attributes);
            }
        }
    }

    /**
     * Hashes the device id, which equals also compares, so two equal devices land in the same
     * bucket of a HashMap or HashSet.
     */
    @Override
    public int hashCode() {
        return Objects.hash(deviceId);
    }
}
