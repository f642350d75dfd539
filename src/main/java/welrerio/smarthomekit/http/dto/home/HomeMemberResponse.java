package welrerio.smarthomekit.http.dto.home;

import java.io.Serializable;

/**
 * 家庭成员
 */
public class HomeMemberResponse implements Serializable {
    public String accountEmail;
    public String accountPhone;
    public boolean admin;
    public long homeId;
    public long homeUserId;
    public String name;
    public String role;
    public boolean status;
    public long uid;

    public String getAccountEmail() {
        return accountEmail;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public boolean isAdmin() {
        return admin;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getHomeUserId() {
        return homeUserId;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public boolean isStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }
}
