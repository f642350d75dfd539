/*
 * Holds one device's id, display order and name as three public fields, each with a plain getter
 * and setter that does no checking.
 */
package welrerio.smarthomekit.http.dto.device;

import java.io.Serializable;

public class AddBLEDeviceResponse implements Serializable {

    public long deviceId;
    /**
     * Defaults to 0 when never set, so an unset value cannot be told apart from an explicit order
     * of 0.
     */
    public int homeDisplayOrder;
    public String name;

    public long getDeviceId() {
        return deviceId;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public String getName() {
        return name;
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
}
