/*
 * Describes one device through flat fields: identifiers, type and product numbers, MAC address,
 * time zone and version, plus an EntityData object for nested state. Every accessor reads or
 * writes one field directly, and no value is validated or converted.
 */
package welrerio.smarthomekit.http.dto.device;

public class DeviceInfoResponse {
    /**
     * Both times are kept as raw strings. Nothing here parses them, so callers must handle their
     * format and null themselves.
     */
    public String activeTime;
    public String createTime;
    /**
     * Primitive numbers default to 0 when never set, so 0 is the only sign that deviceId,
     * deviceType, productId or version were not filled.
     */
    public long deviceId;
    public int deviceType;
    /**
     * May be null, and getEntityData() returns it as is, so callers reaching into its online flag,
     * state or maps must check it first.
     */
    public EntityData entityData;
    public String entityType;
    public String macAddress;
    public String name;
    public int productId;
    public String timeZone;
    public int version;

    public String getActiveTime() {
        return activeTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public EntityData getEntityData() {
        return entityData;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public int getProductId() {
        return productId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getVersion() {
        return version;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEntityData(EntityData entityData) {
        this.entityData = entityData;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
