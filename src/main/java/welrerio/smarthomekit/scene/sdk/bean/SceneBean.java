/*
 * Serializable scene model. It holds a type (PERFORM or AUTO), a match type (ONE or ALL), display
 * settings, an optional precondition, and lists of tasks and conditions. The copy constructor is
 * only partly deep: tasks and conditions are rebuilt through their own copy constructors, while
 * background, cover icon and precondition objects stay shared with the source. @Keep keeps the
 * class and its members through code shrinking.
 */
package welrerio.smarthomekit.scene.sdk.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;

@Keep
public class SceneBean  implements Serializable {
    public SceneBean() {}

    /**
     * Copies every field; changes to the copied lists do not affect the source, but edits to
     * shared background, coverIcon or preCondition objects show in both beans.
     */
    public SceneBean(SceneBean bean) {
        type = bean.type;
        background = bean.background;
        displayColor = bean.displayColor;
        enabled = bean.enabled;
        coverIcon = bean.coverIcon;
        matchType = bean.matchType;
        name = bean.name;
        homeId = bean.homeId;
        id = bean.id;
        onTop = bean.onTop;
        // Shared reference, not copied: setting start on the copy's precondition also changes the
        // source.
        preCondition = bean.preCondition;
        // Kotlin's map rejects a null list with NullPointerException, so the source must have
        // non-null sceneTasks, unlike sceneConditions, which is guarded below.
        sceneTasks = CollectionsKt.map(bean.sceneTasks, SceneTask::new);
        displayOrder = bean.displayOrder;

        // When the source has no conditions, the copy's sceneConditions stays null rather than
        // becoming an empty list.
        if (bean.getSceneConditions() != null)
        sceneConditions = CollectionsKt.map(bean.getSceneConditions(), SceneCondition::new);
    }




    public String type;
    public SceneBgAndIcon background;
    public String displayColor;
    public boolean enabled;
    public SceneBgAndIcon coverIcon;
    public String matchType;
    public String name;
    public long homeId;
    public long id;
    public boolean onTop;
    public PreCondition preCondition;
    /**
     * Null after the no-arg constructor until set, and copying a bean in that state fails.
     */
    public List<SceneTask> sceneTasks;
    public List<SceneCondition> sceneConditions;
    public int displayOrder;

    /**
     * Static but not final, so these type strings could be reassigned at runtime; compare them
     * with equals.
     */
    static public String SMART_TYPE_PERFORM = "PERFORM";
    static public String SMART_TYPE_AUTO = "AUTO";







    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public void setBackground(SceneBgAndIcon background) {
        this.background = background;
    }

    /**
     * Possible matchType values: the OR constant is the string "ONE" and the AND constant is
     * "ALL".
     */
    static  public String MATCH_TYPE_OR = "ONE";
    static  public String MATCH_TYPE_AND = "ALL";


    public SceneBgAndIcon getBackground() {

        return background;
    }

    public SceneBgAndIcon getCoverIcon() {
        return coverIcon;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getId() {
        return id;
    }

    public String getMatchType() {
        return matchType;
    }

    public String getName() {
        return name;
    }

    /**
     * May return null, for example after the no-arg constructor or when copying a bean that had no
     * precondition.
     */
    @Nullable
    public PreCondition getPreCondition() {
        return preCondition;
    }

    public List<SceneCondition> getSceneConditions() {
        return sceneConditions;
    }

    public List<SceneTask> getSceneTasks() {
        return sceneTasks;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOnTop() {
        return onTop;
    }

    public void setCoverIcon(SceneBgAndIcon coverIcon) {
        this.coverIcon = coverIcon;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    public void setPreCondition(PreCondition preCondition) {
        this.preCondition = preCondition;
    }

    public void setSceneConditions(List<SceneCondition> sceneConditions) {
        this.sceneConditions = sceneConditions;
    }

    public void setSceneTasks(List<SceneTask> sceneTasks) {
        this.sceneTasks = sceneTasks;
    }

    public void setType(String type) {
        this.type = type;
    }



}
