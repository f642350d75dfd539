package app.flutter.device;

/** Generated class from Pigeon. */

public class AlexaUrlRequest {
  /**
   * Both fields are read from the openAlexaAppToAppUrl message and may be null.
   */
  public String alexaAppUrl;

  public String lwaFallbackUrl;

}
