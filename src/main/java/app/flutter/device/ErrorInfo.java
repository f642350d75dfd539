/*
 * Rebuilds an error report sent from Flutter as a codec map; any absent key leaves its field null.
 */
package app.flutter.device;

import java.util.HashMap;

/** Generated class from Pigeon. */

public class ErrorInfo {
  public Long errorType;

  public Long errorCode;

  public String errorDescription;

  public static ErrorInfo fromMap(HashMap map) {
    ErrorInfo fromMapResult = new ErrorInfo();
    Object errorType = map.get("errorType");
    // An Integer or Long from the codec is widened to Long (Integer 7 becomes 7L), and the null
    // check keeps unboxing null from throwing.
    fromMapResult.errorType = (errorType == null)
  ? null
  : ((errorType instanceof Integer) ? (Integer)errorType : (Long)errorType);
    Object errorCode = map.get("errorCode");
    fromMapResult.errorCode = (errorCode == null)
  ? null
  : ((errorCode instanceof Integer) ? (Integer)errorCode : (Long)errorCode);
    fromMapResult.errorDescription = (String)map.get("errorDescription");
    return fromMapResult;
  }

}
