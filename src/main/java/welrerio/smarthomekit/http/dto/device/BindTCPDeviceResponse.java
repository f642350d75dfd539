/*
 * Holds a device's id, display order, name and online flag in public fields with matching getters
 * and setters. It differs from AddBLEDeviceResponse only by the online flag.
 */
package welrerio.smarthomekit.http.dto.device;

import java.io.Serializable;

public class BindTCPDeviceResponse implements Serializable {

    public long deviceId;
    public int homeDisplayOrder;
    public String name;
    /**
     * Read through isOnline(), the boolean-style accessor name. It is false until set, so a
     * missing value looks the same as offline.
     */
    public boolean online;

    public long getDeviceId() {
        return deviceId;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
