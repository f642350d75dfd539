/*
 * Serializable scene action: action type, command string, display order, target entity id, an
 * executor property map and an icon resource id. The copy constructor copies the map one level
 * deep. The DTO constructor keeps the DTO's map and picks the icon from the action type.
 */
package welrerio.smarthomekit.scene.sdk.bean;

import app.base2.ResourceIds;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import welrerio.smarthomekit.http.dto.smart.SmartActionDTO;

public class SceneTask  implements Serializable {
    public SceneTask() {
    }

    /**
     * Copies the top-level map entries into a new HashMap, but nested values stay shared with the
     * source; a null map stays null.
     */
    public SceneTask(SceneTask task) {
        setActionType(task.getActionType());
        setCommand(task.getCommand());
        setDisplayOrder(task.getDisplayOrder());
        setEntityId(task.getEntityId());
        icon = task.getIcon();
        if (task.expr != null)
        setExecutorProperty(new HashMap<>(task.expr));
    }

    public SceneTask(SmartActionDTO dto ) {
        setEntityId(dto.getEntityId());
        setDisplayOrder(dto.getDisplayOrder());
        setCommand(dto.getCommand());
        setActionType(dto.getActionType());
        // The DTO's map is stored without copying, so changes through either object are visible in
        // both.
        setExecutorProperty(dto.getExpr());
        // A null action type throws NullPointerException here. PERFORM and AUTO share the smart
        // icon, DELAY gets the delay icon, and any other type, including DEVICE and GROUP, keeps
        // icon 0.
        switch (dto.getActionType()){
            case "PERFORM":
            case "AUTO": {
                icon= ResourceIds.smart;
                break;
            }
            case "DELAY": {
                icon = ResourceIds.delay;
                break;
            }
        }

    }

    /**
     * Static but not final string constants for the task action type; PERFORM and AUTO are matched
     * in the constructor but not listed here.
     */
    static public class ActionTypes {
        public static String DEVICE_COMMAND = "DEVICE";
        public static String GROUP_COMMAND = "GROUP";
        public static String DELAY = "DELAY";
    }

    public String actionType;
    public String command;
    public int displayOrder;
    public long entityId;

    public String getActionType() {
        return actionType;
    }

    public String getCommand() {
        return command;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public Map<String,Object> expr;

    public Map<String,Object> getExecutorProperty() {
        return expr;
    }

    public void setExecutorProperty(Map<String,Object> property) {
        this.expr = property;
    }


    public int icon;

    public int getIcon(){
        return icon;
    }

    public void setIcon(int icon){
        this.icon = icon;
    }
}
