/*
 * Wraps a typed payload in data next to the same common request fields as BaseGetRequest, except
 * that the key field here is spelled appkey in lower case.
 */
package welrerio.smarthomekit.http.welrerio.request;

import java.io.Serializable;

@Deprecated
public class BaseRequest<T> implements Serializable {

    public String sdkVersion;
    public String platform;
    public String appkey;
    public String timeZoneId;
    public String osSystem;
    public String os = "Android";
    public String appBVer;
    public String appVer;
    public String sign;
    public String v;
    public String lang;
    public String time;
    public T data;



    public BaseRequest(T data) {
        this.data = data;
    }

}
