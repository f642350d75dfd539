/*
 * Serializable account record for a signed-in user, holding a token, identifiers, contact data, a
 * server binding and two flags. The getters fall into two groups: email, phone, channel user, head
 * picture, name and type turn null into an empty string, while faq API, server code, server name,
 * token, uid, username and web API return null as is. Setters store values unchanged, so the null
 * substitution happens only when reading.
 */
package welrerio.smarthomekit.user.sdk.bean;

import java.io.Serializable;

public class User implements Serializable {
    public String username;
    public String name;
    public String token;
    public String type;
    public String uid;
    public String accountEmail;
    public String accountPhone;
    public String headPic;
    /**
     * Defaults to false; it is read through isExperience and written through setExperience.
     */
    public boolean isExperience;
    public String channelUser;
    public String faqApi;
    public String serverCode;
    public String serverName;
    public String webApi;
    public boolean isRegisterPush;

    public String getAccountEmail() {
        // Null becomes "", so callers can use string methods without a null check, though an empty
        // value and an unset one then read the same.
        return accountEmail==null?"":accountEmail;
    }

    public String getAccountPhone() {
        return accountPhone==null?"":accountPhone;
    }

    public String getChannelUser() {
        return channelUser==null?"":channelUser;
    }

    public String getFaqApi() {
        // Unlike the contact getters, this returns null when unset.
        return faqApi;
    }

    public String getHeadPic() {
        return headPic==null?"":headPic;
    }

    public String getName() {
        return name==null?"":name;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public String getToken() {
        // Returns null if no token has been set.
        return token;
    }

    public String getType() {
        return type==null?"":type;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getWebApi() {
        return webApi;
    }

    public boolean isExperience() {
        return isExperience;
    }

    public boolean isRegisterPush() {
        return isRegisterPush;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public void setChannelUser(String channelUser) {
        this.channelUser = channelUser;
    }

    public void setExperience(boolean experience) {
        isExperience = experience;
    }

    public void setFaqApi(String faqApi) {
        this.faqApi = faqApi;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegisterPush(boolean registerPush) {
        isRegisterPush = registerPush;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWebApi(String webApi) {
        this.webApi = webApi;
    }

    /**
     * All strings start null and both flags start false.
     */
    public User(){}
}
