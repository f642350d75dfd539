package app.flutter.device;

import java.util.HashMap;

/** Generated class from Pigeon. */

public class UserInfoRequest {
  public String codeType;

  public String username;

  public String password;

  public String authCode;

  /**
   * Missing keys give null fields; a non-String value throws ClassCastException.
   */
  public static UserInfoRequest fromMap(HashMap map) {
    UserInfoRequest fromMapResult = new UserInfoRequest();
    fromMapResult.codeType = (String)map.get("codeType");
    fromMapResult.username = (String)map.get("username");
    fromMapResult.password = (String)map.get("password");
    fromMapResult.authCode = (String)map.get("authCode");
    return fromMapResult;
  }

}
