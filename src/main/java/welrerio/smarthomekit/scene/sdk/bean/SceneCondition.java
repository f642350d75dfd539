/*
 * Serializable scene condition keyed by a condition-type string in entitySubIds. It carries the
 * entity id and names, an expression map, an icon resource id and an entity type. Instances come
 * from a copy constructor, from an AutoConditionDto, or from the createWeatherCondition factory.
 * The last two choose the icon with a switch on the type string, and a type that no case matches
 * leaves icon at 0.
 */
package welrerio.smarthomekit.scene.sdk.bean;

import app.base2.ResourceIds;

import java.io.Serializable;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import welrerio.smarthomekit.http.dto.smart.AutoConditionDto;
import welrerio.smarthomekit.scene.sdk.bean.rule.Rule;

public class SceneCondition  implements Serializable {

    public SceneCondition() {}

    /**
     * The expression map is copied into a new HashMap, so adding or removing keys on the copy
     * leaves the source alone; a null sub-name becomes "".
     */
    public SceneCondition(SceneCondition condition) {
        entitySubIds = condition.entitySubIds;
        entityId = condition.entityId;
        entityName = condition.entityName;
        entitySubName = condition.getEntitySubName() == null ? "" : condition.getEntitySubName();
        if (condition.expr != null)
            expr = new HashMap<>(condition.expr);
        icon = condition.icon;
        entityType = condition.entityType;
    }

    /**
     * Reads "districtId" from dto.expr, so a null expr throws NullPointerException. The map is
     * kept as-is, not copied. entityType stays 0, which is none of the EntityTypeList values.
     */
    public SceneCondition(AutoConditionDto dto) {
        entitySubIds = dto.conditionType;
        entityId = dto.expr.get("districtId");
        entityName = dto.display == null ? "" : dto.display;
        entitySubName = dto.subDisplay == null ? "" : dto.subDisplay;
        expr = dto.expr;
        // A switch on a null String throws NullPointerException, so conditionType must be
        // non-null. TIMER is handled here but not in createWeatherCondition.
        switch (entitySubIds ) {
            case "SUNSET_RISE":
                icon= ResourceIds.sunrise_sunset;
                break;
            case "TEMPERATURE":
                icon= ResourceIds.temperature;
                break;

            case "HUMIDITY":
                icon= ResourceIds.humidit;
                break;
            case "SPEED":
                icon= ResourceIds.wind_speed;
                break;
            case "WEATHER":
                icon= ResourceIds.waether;
                break;

            case "TIMER":
                icon= ResourceIds.timer;
                break;

        }
    }

    public static SceneCondition createWeatherCondition(@NotNull PlaceFacadeBean bean, @NotNull Rule rule) {
        SceneCondition condition = new SceneCondition();

        // Concatenating with "" turns the district id into text, for example 1024 becomes "1024".
        condition.entityId = bean.getDistrictId() + "";
        condition.entitySubName = bean.getCity();
        condition.entityType = SceneCondition.EntityTypeList.WEATHER;
        condition.entitySubIds = rule.getConditionType();
        // Keeps the rule's map without copying, so later edits to either one show in both.
        condition.expr = rule.getSmartConditionValue();

        // There is no TIMER case, so a timer rule built through this factory keeps icon 0; a null
        // condition type throws NullPointerException.
        switch (condition.entitySubIds ) {
            case "SUNSET_RISE":
                condition.icon = ResourceIds.sunrise_sunset;
                break;

            case "TEMPERATURE":
                condition.icon = ResourceIds.temperature;
                break;

            case "HUMIDITY":
                condition.icon=  ResourceIds.humidit;
                break;

            case "SPEED":
                condition.icon=ResourceIds.wind_speed;
                break;

            case "WEATHER":
                condition.icon=ResourceIds.waether;
                break;
        }

        return condition;
    }

    public String entitySubIds;
    public String entityId;
    public String entityName;
    public String entitySubName;
    public HashMap<String, String> expr;
    public int icon;

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public String getEntitySubName() {
        return entitySubName;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public void setEntitySubName(String entitySubName) {
        this.entitySubName = entitySubName;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    /**
     * Defaults to 0 unless set, for example by createWeatherCondition, which sets WEATHER.
     */
    public int entityType;

    public static class EntityTypeList {
        public static int WEATHER = 1;
        public static int TIMER = 2;
        public static int SCENE_EXECUTION = 99;
    }

    public void setExpr(HashMap<String, String> expr) {
        this.expr = expr;
    }

    public HashMap<String, String> getExpr() {
        return expr;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return this.icon;
    }
}
