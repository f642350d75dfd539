/*
 * Token, extra params and two base URLs returned to Flutter; toMap flattens them into a map keyed
 * by each field's name for the codec.
 */
package app.flutter.device;

import java.util.HashMap;

/** Generated class from Pigeon. */

public class GlobalRequestParam {
  public String token;

  public HashMap params;

  public String baseUrl;

  public String faqBaseUrl;

  public HashMap toMap() {
    HashMap<String, Object> toMapResult = new HashMap<>();
    toMapResult.put("token", token);
    toMapResult.put("params", params);
    toMapResult.put("baseUrl", baseUrl);
    toMapResult.put("faqBaseUrl", faqBaseUrl);
    return toMapResult;
  }
}
