/*
 * Result of registration: the code of the server the account was registered on and the username.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;

public class RegisterResponse implements Serializable {
	public String serverCode;//注册上的服务器
	public String username;//用户名

	public String getServerCode() {
		return serverCode;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Replaces both fields with fixed sample strings.
	 */
	public void setSimulationData() {
		this.serverCode = "1221";
		this.username = "testuser";
	}
}
