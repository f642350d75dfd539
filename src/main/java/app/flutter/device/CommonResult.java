/*
 * Status code and message returned to Flutter; toMap keys them "code" and "msg" for the standard
 * message codec.
 */
package app.flutter.device;

import java.util.HashMap;

/** Generated class from Pigeon. */

public class CommonResult {
  public Long code;

  public String msg;

  public HashMap toMap() {
    HashMap<String, Object> toMapResult = new HashMap<>();
    toMapResult.put("code", code);
    toMapResult.put("msg", msg);
    return toMapResult;
  }
}
