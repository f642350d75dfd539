/*
 * Mutable device record; the constructor sets only deviceId, so the other fields start null or
 * zero.
 */
package app.home.model2;

public class DeviceInfo {

    public long deviceId;
    public String name;
    public String iconUrl;
    public String remark;
    public int status;

    public DeviceInfo(long deviceId) {
        this.deviceId = deviceId;
    }
}
