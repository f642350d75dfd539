/*
 * Represents one action of a smart scene: an action type, an entity id, a command, an expression
 * map and a display order. It is built in one of three ways: from explicit values, empty for later
 * filling through setters, or from a SceneTask whose values pass through the setters. SmartDto
 * uses the SceneTask form to build its action list.
 */
package welrerio.smarthomekit.http.dto.smart;

import java.util.HashMap;
import java.util.Map;

import welrerio.smarthomekit.scene.sdk.bean.SceneTask;

public class SmartActionDTO {
    public String actionType;
    public String command;
    public int displayOrder;
    public long entityId;
    public Map<String, Object> expr;

    /**
     * Accepts expr as a HashMap but stores it in the Map-typed field; the given map is kept as is.
     */
    public SmartActionDTO(String actionType, long entityId, String command, HashMap<String, Object> expr, int displayOrder) {
        this.actionType = actionType;
        this.entityId = entityId;
        this.command = command;
        this.expr = expr;
        this.displayOrder = displayOrder;
    }

    public String getActionType() {
        return this.actionType;
    }

    public String getCommand() {
        return this.command;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public long getEntityId() {
        return this.entityId;
    }

    public Map<String, Object> getExpr() {
        return this.expr;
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

    public void setExpr(Map<String, Object> expr) {
        this.expr = expr;
    }
    public SmartActionDTO(){
    }
    /**
     * Maps the task field by field, and the task's executor property map becomes expr. SmartDto
     * passes this constructor to CollectionsKt.map as its mapping function.
     */
    public SmartActionDTO(SceneTask sceneTasks) {
        setActionType(sceneTasks.getActionType());
        setCommand(sceneTasks.getCommand());
        setDisplayOrder(sceneTasks.getDisplayOrder());
        setEntityId(sceneTasks.getEntityId());
        setExpr(sceneTasks.getExecutorProperty());
    }
}
