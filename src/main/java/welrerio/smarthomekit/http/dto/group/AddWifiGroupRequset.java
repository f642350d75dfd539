/*
 * Bundles a home id, a list of device ids and a name into one object whose public fields match the
 * JSON body sketched below.
 */
package welrerio.smarthomekit.http.dto.group;

import java.io.Serializable;
import java.util.List;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

public class AddWifiGroupRequset implements Serializable {
    /**
     * Set when the object is built; the constructor never touches it, so every request carries the
     * TCP_WIFI value.
     */
    public String entityType = EntityTypeEnum.TCP_WIFI.getValue();
    public long homeId;
    public List<Long> ids;
    public String name;
    /*
    body
    {
        "homeId": 0,
            "ids": [
        0
  ],
        "name": "string",
            "entityType": "string"
    }

     */
    public AddWifiGroupRequset(long homeId,List<Long> devIdList,String name){
        this.homeId=homeId;
        this.ids =devIdList;
        this.name=name;
    }
}
