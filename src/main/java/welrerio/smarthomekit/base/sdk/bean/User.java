/*
 * Holds the session token and the login response kept after a successful login; both fields are
 * public and set directly.
 */
package welrerio.smarthomekit.base.sdk.bean;

import java.io.Serializable;

import welrerio.smarthomekit.http.dto.common.LoginResponse;

/**
 * 当前类用于保存 登录成功后的user信息
 */
@Deprecated
public class User implements Serializable {
    public String token;
    public LoginResponse response;
}
