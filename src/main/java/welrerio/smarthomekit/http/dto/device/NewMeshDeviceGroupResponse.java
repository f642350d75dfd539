/*
 * Holds a new group's int id and display order as public fields with no accessors, so callers read
 * them directly.
 */
package welrerio.smarthomekit.http.dto.device;

import java.io.Serializable;

public class NewMeshDeviceGroupResponse implements Serializable {

    public int groupId;
    public int homeDisplayOrder;
}
