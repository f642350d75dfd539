package app.flutter.device;

/** Generated class from Pigeon. */

public class AppUrlRequest {
  /**
   * Nullable Boolean; null when the message omits "isFinish".
   */
  public Boolean isFinish;

  public String appUrl;

}
