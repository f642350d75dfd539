/*
 * Request naming a Wi-Fi group by id, together with the list of device ids it covers.
 */
package welrerio.smarthomekit.http.dto.common;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateWifiGroupRequest implements Serializable {
	public String groupId;// 组id
	public ArrayList<String> devIds;// 设备id列表
}
