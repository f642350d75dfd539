/*
 * Holds a device id, name, activation flag and display order in public fields, with getters and
 * setters that only read or write them.
 */
package welrerio.smarthomekit.http.dto.device;

public class CheckGatewayActivateResponse {
    public long deviceId;
    public String name;
    /**
     * Read through isActivate(). It is false by default, so an unset value looks the same as a
     * device reported as not activated.
     */
    public boolean activate;
    public int homeDisplayOrder;

    public long getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public boolean isActivate() {
        return activate;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }
}
