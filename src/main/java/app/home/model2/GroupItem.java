/*
 * Group record with two lazily created id lists.
 */
package app.home.model2;

import java.util.ArrayList;
import java.util.List;

public class GroupItem {

    public long groupId;
    public String title;
    public List<Long> deviceIds;
    public List<Long> subDeviceIds;
    public int type;

    /**
     * When its field is null, each getter stores a new empty list, so additions to it persist;
     * direct field reads may still see null.
     */
    public List<Long> getSubDeviceIds() {
        if (subDeviceIds == null) {
            subDeviceIds = new ArrayList<>();
        }
        return subDeviceIds;
    }

    public List<Long> getDeviceIds() {
        if (deviceIds == null) {
            deviceIds = new ArrayList<>();
        }
        return deviceIds;
    }
}
