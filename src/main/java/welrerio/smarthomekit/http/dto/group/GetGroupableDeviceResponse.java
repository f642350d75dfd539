/*
 * Carries one device entry: its id, name, product id, online flag and a checked value held as
 * text.
 */
package welrerio.smarthomekit.http.dto.group;

import java.io.Serializable;

public class GetGroupableDeviceResponse implements Serializable {
    public String checked; //true
    public String devId; //123456789
    public String name; // string
    public boolean online; // true
    public String productId; //0
}
