/*
 * Holds the common parameters sent with GET calls and flattens them into a name-to-value map whose
 * keys match the field names.
 */
package welrerio.smarthomekit.http.welrerio.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseGetRequest implements Serializable {
    public String sdkVersion;//sdk版本号
    public String platform;
    public String appKey;
    public String timeZoneId;//时区id
    public String osSystem;//系统版本号
    public String os = "Android";//操作系统
    public String appBVer;
    public String appVer;//版本名称
    public String sign;//签名
    public String v;//接口版本
    public String lang;//语言
    public String time;//发送时间戳

    /**
     * Returns a new HashMap on every call with all twelve keys present; unset fields map to null,
     * and os stays Android unless it is overwritten.
     */
    public Map<String, String> getRequestParameterMap() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("sdkVersion", sdkVersion);
        parameters.put("platform", platform);
        parameters.put("appKey", appKey);
        parameters.put("timeZoneId", timeZoneId);
        parameters.put("osSystem", osSystem);
        parameters.put("os", os);
        parameters.put("appBVer", appBVer);
        parameters.put("appVer", appVer);
        parameters.put("sign", sign);
        parameters.put("v", v);
        parameters.put("lang", lang);
        parameters.put("time", time);
        return parameters;
    }

}
