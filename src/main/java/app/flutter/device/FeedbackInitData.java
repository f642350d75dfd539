/*
 * Carries device JSON and app data to Flutter; the package-private toMap is called by
 * SmartAppApiSetup in this package.
 */
package app.flutter.device;

import java.util.HashMap;

/** Generated class from Pigeon. */

public class FeedbackInitData {
  public String devicesJson;

  public HashMap appData;

  HashMap toMap() {
    HashMap<String, Object> toMapResult = new HashMap<>();
    toMapResult.put("devicesJson", devicesJson);
    toMapResult.put("appData", appData);
    return toMapResult;
  }
}
