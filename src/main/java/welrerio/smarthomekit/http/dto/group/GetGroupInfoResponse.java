/*
 * Holds one group's details in seven public fields: device type, entity type, group address, group
 * id, home display order, home id and name. Each field also has a plain getter and setter that
 * neither checks nor converts the value. A field that is never set keeps the Java default of zero
 * or null.
 */
package welrerio.smarthomekit.http.dto.group;

import java.io.Serializable;

public class GetGroupInfoResponse implements Serializable {
    public int deviceType;
    public String entityType;
    /**
     * Held as an int here, while GetSingleGroupResponse keeps groupAdress as a String, so values
     * moved between the two types must be converted.
     */
    public int groupAdress;
    public long groupId;
    public int homeDisplayOrder;
    public long homeId;
    public String name;

    public int getDeviceType() {
        return this.deviceType;
    }

    public String getEntityType() {
        return this.entityType;
    }

    public int getGroupAdress() {
        return this.groupAdress;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public int getHomeDisplayOrder() {
        return this.homeDisplayOrder;
    }

    public long getHomeId() {
        return this.homeId;
    }

    public String getName() {
        return this.name;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setGroupAdress(int groupAdress) {
        this.groupAdress = groupAdress;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
