/*
 * Describes one device in a flat, Gson-mapped form: identifiers, network addresses, mesh details,
 * firmware and product numbers, plus the two nested objects Attributes and State. Three fields are
 * bound by @SerializedName to JSON keys that differ from their Java names, and the rest use their
 * own names as keys. Accessors only read or write fields. The class is marked @Deprecated, so any
 * use draws a compiler warning.
 */
package welrerio.smarthomekit.http.dto.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class GetDeviceInfoResponse implements Serializable {

    public String activeTime;
    public Attributes attributes;
    /**
     * Gson reads and writes this field under the key deviceId. Renaming the Java field leaves the
     * JSON key unchanged, while editing the annotation string changes which key is read.
     */
    @SerializedName("deviceId")
    public long devId;
    public String deviceKey;
    public String entityType;
    public int firmwareVer;
    /**
     * With no annotation, Gson maps this field to the key isOnline. The getter is isOnline() and
     * the setter is setOnline, which assigns the field without this. because no parameter shadows
     * it.
     */
    public boolean isOnline;
    public String localIP;
    /**
     * Bound to the JSON key macAddress, which DeviceInfoResponse uses as its field name.
     */
    @SerializedName("macAddress")
    public String mac;
    public int meshAddress;
    public long meshId;
    public String moduleId;
    public String name;
    /**
     * Typed as Object, so Gson fills it with whatever shape the JSON holds, such as a map, list,
     * string, number or boolean. Callers must check the type before use.
     */
    public Object nodeCpsData;
    /**
     * Kept as a string rather than a number. Nothing here parses it or checks it against
     * nodeCpsData.
     */
    public String nodeCpsDataLen;
    public String nodeRsv;
    public String parentId;
    public int productId;
    public State state;
    /**
     * Bound to the JSON key timeZone, so the Java name timezoneId never appears in JSON.
     */
    @SerializedName("timeZone")
    public String timezoneId;
    public int vendorId;
    public int version;
    public String wlanIp;

    public String getActiveTime() {
        return activeTime;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public long getDevId() {
        return devId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getEntityType() {
        return entityType;
    }

    public int getFirmwareVer() {
        return firmwareVer;
    }

    public String getLocalIP() {
        return localIP;
    }

    public String getMac() {
        return mac;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public long getMeshId() {
        return meshId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public Object getNodeCpsData() {
        return nodeCpsData;
    }

    public String getNodeCpsDataLen() {
        return nodeCpsDataLen;
    }

    public String getNodeRsv() {
        return nodeRsv;
    }

    public String getParentId() {
        return parentId;
    }

    public int getProductId() {
        return productId;
    }

    public State getState() {
        return state;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getVersion() {
        return version;
    }

    public String getWlanIp() {
        return wlanIp;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public void setDevId(long devId) {
        this.devId = devId;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setFirmwareVer(int firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setMeshId(long meshId) {
        this.meshId = meshId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeCpsData(Object nodeCpsData) {
        this.nodeCpsData = nodeCpsData;
    }

    public void setNodeCpsDataLen(String nodeCpsDataLen) {
        this.nodeCpsDataLen = nodeCpsDataLen;
    }

    public void setNodeRsv(String nodeRsv) {
        this.nodeRsv = nodeRsv;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWlanIp(String wlanIp) {
        this.wlanIp = wlanIp;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * outer.new Attributes(). Its attribute field is an untyped Object like nodeCpsData.
     */
    public class Attributes implements Serializable {

        public  Object attribute;

        public  int ver;

    }

    /**
     * Also a non-static inner class. Its fields have no accessors and are used directly, with
     * numbers defaulting to 0, flags to false and strings to null when absent.
     */
    public class State implements Serializable {

        public  int brightness;

        public  int cct;

        public  String colorFlag;

        public  boolean hasWarm;

        public  int ledNum;

        public  int modeType;

        public  boolean power;

        public  String rgb;

        public  String rgbsort;

        public  String wiringType;

    }
}
