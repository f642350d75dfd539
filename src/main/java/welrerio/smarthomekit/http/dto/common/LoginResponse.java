/*
 * Session and account data returned after login: user id, account name, nickname, channel user,
 * registration type, password, avatar address, contact email and phone, and a guest flag. It also
 * holds the name and code of the server the user is logged into, with that server's web, device
 * MQTT, app MQTT, OTA and FAQ addresses. Each public field has a plain getter and setter with no
 * checks, so values are stored exactly as given, including null. None of the fields is transient,
 * so Java serialization writes every field, the password included.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;

public class LoginResponse implements Serializable {
	/**
	 * A primitive long, so it reads 0 when no value has been set.
	 */
	public long uid;// 会话id
	public String username;// 账号id
	public String name;// 昵称
	public String channelUser;// 渠道用户名
	public String type;// 注册类型
	public String password;// 密码
	public String headPic;// 头像地址
	public String serverCode;//当前登录服务器
	public String serverName;//当前登录服务器的名字
	public String webApi;
	public String deviceMqttApi;
	public String appMqttApi;
	public String webPathOta;
	public String faqApi;
	public String accountEmail;
	public String accountPhone;
	/**
	 * A primitive boolean, so an account counts as not a guest unless this is set to true.
	 */
	public boolean guest;

	public String getAccountEmail() {
		return accountEmail;
	}

	public String getAccountPhone() {
		return accountPhone;
	}

	public String getAppMqttApi() {
		return appMqttApi;
	}

	public String getChannelUser() {
		return channelUser;
	}

	public String getDeviceMqttApi() {
		return deviceMqttApi;
	}

	public String getFaqApi() {
		return faqApi;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getName() {
		return name;
	}
	public String getPassword() {
		return password;
	}
	public String getServerCode() {
		return serverCode;
	}

	public String getServerName() {
		return serverName;
	}

	public String getType() {
		return type;
	}

	public long getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getWebApi() {
		return webApi;
	}

	public String getWebPathOta() {
		return webPathOta;
	}

	/**
	 * The boolean getter uses the is prefix, as JavaBeans naming does for boolean properties.
	 */
	public boolean isGuest() {
		return guest;
	}
	public void setAccountEmail(String accountEmail) {
		this.accountEmail = accountEmail;
	}
	public void setAccountPhone(String accountPhone) {
		this.accountPhone = accountPhone;
	}
	public void setAppMqttApi(String appMqttApi) {
		this.appMqttApi = appMqttApi;
	}

	public void setChannelUser(String channelUser) {
		this.channelUser = channelUser;
	}

	public void setDeviceMqttApi(String deviceMqttApi) {
		this.deviceMqttApi = deviceMqttApi;
	}
	public void setGuest(boolean guest) {
		this.guest = guest;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setWebApi(String webApi) {
		this.webApi = webApi;
	}
	public void setWebPathOta(String webPathOta) {
		this.webPathOta = webPathOta;
	}
}
