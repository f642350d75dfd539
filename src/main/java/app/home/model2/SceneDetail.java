/*
 * Mutable scene record; enabled and sceneState are ints, and deviceIds starts null.
 */
package app.home.model2;

import java.util.List;

public class SceneDetail {

    public int order;
    public long createTime;
    public int sceneState;
    public long updateTime;
    public String icon;
    public String name;
    public int enabled;
    public List<Long> deviceIds;
    public int sceneType;
}
