/*
 * Mutable public-field record of one group, its owner and its ordering data.
 */
package app.home.model2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupDetail {

    public long groupId;
    public String title;
    public String icon;
    public String description;
    public int count;
    public long homeId;
    public int sortOrder;
    public int type;
    public Map<String, Object> extras;
    public Map<String, Object> attributes;
    public int state;
    public String ownerAvatar;
    public String ownerName;
    public long createTime;
    public int level;
    /**
     * Starts as an empty list, unlike extras and attributes, which stay null until assigned.
     */
    public List<Long> deviceIds = new ArrayList<>();
}
