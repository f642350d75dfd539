/*
 * Turns a scene condition into a condition type plus an expression map for an automation request.
 */
package welrerio.smarthomekit.http.dto.smart;

import java.util.HashMap;

import welrerio.smarthomekit.scene.sdk.bean.SceneCondition;

public class AutoConditionDto {
    public String conditionType;
    public String display;
    public HashMap<String, String> expr;
    public String subDisplay;

    public AutoConditionDto() {

    }


    public AutoConditionDto(SceneCondition sceneCondition) {
        // The condition's entity id is sent inside expr as "districtId"
        this.conditionType = sceneCondition.getEntitySubIds();
        // The condition's expr must not be null here, because the next line writes into it;
        // display and subDisplay stay null on this path.
        this.expr = sceneCondition.getExpr();
        expr.put("districtId", String.valueOf(sceneCondition.getEntityId()));
    }
}
