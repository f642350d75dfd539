package app.flutter.device;

/** Generated class from Pigeon. */

public class VerifyCodeRequest {
  /**
   * Filled from the "code" entry of the googleAuthHandler message.
   */
  public String code;

}
