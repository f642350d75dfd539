/*
 * Holds one group's record in eight public fields, each with a plain getter and setter and no
 * logic. Unlike GetGroupInfoResponse, entityType is an int here, while groupAdress and homeId are
 * Strings. Code that moves values between these two types must convert each of those fields.
 */
package welrerio.smarthomekit.http.dto.group;

import java.io.Serializable;

public class GetSingleGroupResponse implements Serializable {
    /**
     * A number here, not the string form that AddWifiGroupRequset sends in its entityType.
     */
    public int entityType;
    public String groupAdress;
    public long groupId;
    public int homeDisplayOrder;
    /**
     * Text here, unlike the long homeId that the home and group requests use.
     */
    public String homeId;
    public String meshId;
    public String name;
    public String productId;

    public int getEntityType() {
        return this.entityType;
    }

    public String getGroupAdress() {
        return this.groupAdress;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public int getHomeDisplayOrder() {
        return this.homeDisplayOrder;
    }

    public String getHomeId() {
        return this.homeId;
    }

    public String getMeshId() {
        return this.meshId;
    }

    public String getName() {
        return this.name;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setGroupAdress(String groupAdress) {
        this.groupAdress = groupAdress;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
