package welrerio.smarthomekit.http.dto.group;

import java.io.Serializable;

/**
 * Summary of a shared group. Here groupId is an int, not a long as in the other group responses.
 */
public class GetGroupShareResponse implements Serializable {
    public String entityType;
    public int groupId;
    public String name;
    public String productId;
    /**
     * Number of devices in the shared group.
     */
    public int deviceNum;

    /**
     * groupId : 0
     * name : string
     * entityType : string
     * productId : string
     * deviceNum : 0
     */
}
