package app.flutter.device;

/** Generated class from Pigeon. */

public class NickNameRequest {
  /**
   * Filled from the "nickName" entry of the updateNickName message.
   */
  public String nickName;

}
