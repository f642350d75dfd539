package app.flutter.device;

/** Generated class from Pigeon. */

public class HeadPicRequest {
  /**
   * Filled from the "headPic" entry of the updateHeadImage message.
   */
  public String headPic;

}
