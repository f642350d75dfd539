/*
 * Flattens a SceneBean into the request shape for a smart scene, or starts empty so it can be
 * filled through setters. The SceneBean constructor first copies the id, home, name, type, picture
 * ids and colour, and maps each scene task to a SmartActionDTO. It then branches on the type. For
 * the automatic type it also maps each condition to an AutoConditionDto and takes the time window,
 * loops, match type and enabled flag. Any other type sets only the on-top flag. Fields left
 * untouched keep Java defaults, so the two kinds of scene fill different subsets.
 */
package welrerio.smarthomekit.http.dto.smart;

import java.util.List;

import kotlin.collections.CollectionsKt;

import welrerio.smarthomekit.scene.sdk.bean.PreCondition;
import welrerio.smarthomekit.scene.sdk.bean.SceneBean;

public class SmartDto {
    public List<SmartActionDTO> actions;
    public boolean allDay;
    public String background;
    public long backgroundId;
    public List<AutoConditionDto> conditions;
    public String coverIcon;
    public long coverIconId;
    public String displayColor;
    public int displayOrder;
    public boolean enable;
    public String end;
    /**
     * A boxed Long, so it stays null until set; getHomeId unboxes it and throws
     * NullPointerException while it is null.
     */
    public Long homeId;
    public String loops;
    public String matchType;
    public String name;
    public boolean onTop;
    /**
     * Boxed like homeId, with the same null rule for getSmartId.
     */
    public Long smartId;
    public String start;
    public String type;

    public List<SmartActionDTO> getActions() {
        return this.actions;
    }

    public String getBackground() {
        return this.background;
    }

    public long getBackgroundId() {
        return this.backgroundId;
    }

    public List<AutoConditionDto> getConditions() {
        return this.conditions;
    }

    public String getCoverIcon() {
        return this.coverIcon;
    }

    public long getCoverIconId() {
        return this.coverIconId;
    }

    public String getDisplayColor() {
        return this.displayColor;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public String getEnd() {
        return this.end;
    }

    /**
     * Unboxes homeId to long, so call it only after setHomeId or the SceneBean constructor has
     * filled the field.
     */
    public long getHomeId() {
        return this.homeId;
    }

    public String getLoops() {
        return this.loops;
    }

    public String getMatchType() {
        return this.matchType;
    }

    public String getName() {
        return this.name;
    }

    public long getSmartId() {
        return this.smartId;
    }

    public String getStart() {
        return this.start;
    }

    public String getType() {
        return this.type;
    }

    public boolean isAllDay() {
        return this.allDay;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public boolean isOnTop() {
        return this.onTop;
    }

    public void setActions(List<SmartActionDTO> actions) {
        this.actions = actions;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBackgroundId(long backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setConditions(List<AutoConditionDto> conditions) {
        this.conditions = conditions;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public void setCoverIconId(long coverIconId) {
        this.coverIconId = coverIconId;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setLoops(String loops) {
        this.loops = loops;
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

    public void setSmartId(long smartId) {
        this.smartId = smartId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setType(String type) {
        this.type = type;
    }
    public SmartDto(SceneBean sceneBean) {
        setSmartId(sceneBean.getId());
        setHomeId(sceneBean.getHomeId());
        setName(sceneBean.getName());
        setType(sceneBean.getType());
        // A scene without a background or cover icon leaves the matching id at zero; only the pid
        // of a present picture is taken.
        if (sceneBean .getBackground()!=null) {
            setBackgroundId(sceneBean .getBackground().getPid());
        }
        if (sceneBean .getCoverIcon()!=null) {
            setCoverIconId(sceneBean .getCoverIcon().getPid());
        }
        setDisplayColor(sceneBean .getDisplayColor());
        // Each scene task is mapped to one SmartActionDTO through CollectionsKt.map.
        setActions(CollectionsKt.map(sceneBean .getSceneTasks(), SmartActionDTO::new));
        // The constant comes first in equals, so a null type falls to the else branch and is
        // treated as a non-automatic scene.
        if (SceneBean.SMART_TYPE_AUTO.equals(sceneBean .getType())) {
            setConditions(CollectionsKt.map(sceneBean .getSceneConditions(), AutoConditionDto::new));
            // For automatic scenes the bean must carry a pre-condition, because it is used without
            // a null check.
            PreCondition preCondition = sceneBean .getPreCondition();
            // Example: an all-day window sets allDay to true and leaves start and end null.
            // Otherwise allDay stays false and start and end are copied.
            if (preCondition.isAllDay()) {
                setAllDay(preCondition.isAllDay());
            } else {
                setStart(preCondition.getStart());
                setEnd(preCondition.getEnd());
            }
            // Loops are read from the pre-condition whether or not the window is all day.
            setLoops(sceneBean .getPreCondition().getLoops());
            setMatchType(sceneBean .getMatchType());
            setEnable(sceneBean .isEnabled());
        } else {
            // Non-automatic scenes keep conditions, start, end, loops and matchType null and
            // enable false; only onTop is copied.
            setOnTop(sceneBean .isOnTop());
        }

    }


    /**
     * Empty constructor for building the DTO field by field through the setters.
     */
    public SmartDto(){
    }
}
