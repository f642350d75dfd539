/*
 * Carries three values, a long group id, an int home display order and a name, each with a plain
 * getter and setter and no checks; it is Serializable, so an instance can be passed whole.
 */
package welrerio.smarthomekit.http.dto.group;

import java.io.Serializable;

public class AddGroupResponse implements Serializable {
    public long groupId;
    public int homeDisplayOrder;
    public String name;

    public long getGroupId() {
        return this.groupId;
    }

    public int getHomeDisplayOrder() {
        return this.homeDisplayOrder;
    }

    public String getName() {
        return this.name;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public void setName(String name) {
        this.name = name;
    }
}
