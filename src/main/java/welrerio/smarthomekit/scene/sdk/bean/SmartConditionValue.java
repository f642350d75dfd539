/*
 * Deprecated triple of compare, type and value; the deprecation message points to using a map
 * instead, as SceneCondition's expr does. value is a boxed Integer, so it stays null until set.
 */
package welrerio.smarthomekit.scene.sdk.bean;

import java.io.Serializable;

@kotlin.Deprecated(message = "使用map替代")
public class SmartConditionValue implements Serializable {
    public String compare;
    public String type;
    public Integer value;
    public String getCompare() {
        return compare;
    }

    public String getType() {
        return type;
    }

    public Integer getValue() {
        return value;
    }

    public void setCompare(String compare) {
        this.compare = compare;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
