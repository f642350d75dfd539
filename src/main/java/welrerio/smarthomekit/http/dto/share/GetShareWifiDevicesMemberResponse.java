/*
 * Holds one member entry: account email and phone, name, uid, a share id and a home id.
 */
package welrerio.smarthomekit.http.dto.share;

import java.io.Serializable;

public class GetShareWifiDevicesMemberResponse implements Serializable {
    public String accountEmail;
    public String accountPhone;
    public String name;
    public int onwerHomeId;
    public int shareId;
    public String uid;
}
