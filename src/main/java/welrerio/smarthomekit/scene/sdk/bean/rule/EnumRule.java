/*
 * Scene condition met when a reported value equals a fixed string; the caller supplies the
 * condition type, and the outgoing map pairs that string with an EQ comparison.
 */
package welrerio.smarthomekit.scene.sdk.bean.rule;

import java.util.HashMap;

public class EnumRule implements Rule {


    public String conditionType;
    public String value;

    public static EnumRule newInstance(String conditionType,String value){
        EnumRule valueRule = new EnumRule();
        valueRule.setValue(value);
        valueRule.setConditionType(conditionType);
        return valueRule;
    }

    @Override
    public String getConditionType() {
        return conditionType;
    }

    @Override
    public HashMap<String, String> getSmartConditionValue() {
        // The string goes under the key type rather than value, and the comparison is always EQ; a
        // null value is put in as null.
        HashMap<String, String> map = new HashMap<>();
        map.put("type",value);
        map.put("compare","EQ");
        return map;
    }

    public String getValue() {
        return value;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
