package app.home.model2;

import java.util.List;

/**
 * The list fields have no initializer and may be null.
 */
public class HomeSummary {

    public long homeId;
    public boolean isDefault;
    public String name;
    public int roomCount;
    public String address;
    public int deviceCount;
    public boolean online;
    public boolean shared;
    public List<GroupItem> groups;
    public List<DeviceInfo> deviceDetails;
    public List<GroupDetail> groupDetails;
    public List<SceneDetail> sceneDetails;

    /** The member's role in this home, which the loaders keep in {@link #address}. */
    public String getRole() {
        return address;
    }
}
