/*
 * Holds one home's record: activation, admin and status flags, creation and update times kept as
 * strings, a device count and display order, ids for the home, the home user and the owner, a
 * role, a name and a list of rooms. Every accessor plainly reads or writes one field without
 * checks. setHomeId and setHomeUserId each come in an int and a long form that write the same long
 * field. A caller passing an int gets the int form, and Java widens the value before storing it.
 */
package welrerio.smarthomekit.http.dto.home;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeInfoResponse implements Serializable {
    public boolean activated;
    public boolean admin;
    public String createTime;
    public int deviceCount;
    public int displayOrder;
    public long homeId;
    public long homeUserId;
    public String name;
    public long ownerUid;
    public String role;
    /**
     * Holds nested Room entries; null when the list was never set.
     */
    public ArrayList<Room> rooms;
    public boolean status;
    public String updateTime;

    /**
     * Nested holder for one room of the home: its long id, its name and its display order, as
     * public fields with no accessors.
     */
    public static class Room {
        public int displayOrder;
        public long id;
        public String name;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getDeviceCount() {
        return this.deviceCount;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public long getHomeId() {
        return this.homeId;
    }

    public long getHomeUserId() {
        return this.homeUserId;
    }

    public String getName() {
        return this.name;
    }

    public long getOwnerUid() {
        return this.ownerUid;
    }

    public String getRole() {
        return this.role;
    }

    public ArrayList<Room> getRooms() {
        return this.rooms;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public boolean isActivated() {
        return this.activated;
    }

    public boolean isAdmin() {
        return this.admin;
    }

    public boolean isStatus() {
        return this.status;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Widens the int to long before storing it; the long overload further down writes the same
     * field.
     */
    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    /**
     * Same pairing as setHomeId: this int form and the later long form both fill homeUserId.
     */
    public void setHomeUserId(int homeUserId) {
        this.homeUserId = homeUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRooms(ArrayList<Room> rooms) {
        this.rooms = rooms;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setHomeUserId(long homeUserId) {
        this.homeUserId = homeUserId;
    }
}
