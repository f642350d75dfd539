/*
 * Numeric scene condition; newInstance stores the caller's condition type and comparison operator
 * together with an int threshold.
 */
package welrerio.smarthomekit.scene.sdk.bean.rule;

import java.util.HashMap;

public class ValueRule implements Rule {

    public String compare;
    public String type;

    public int value;

    public static ValueRule newInstance(String conditionType,String compatible,int value){
        ValueRule valueRule = new ValueRule();
        valueRule.compare=compatible;
        valueRule.type=conditionType;
        valueRule.value=value;
        return valueRule;
    }

    @Override
    public String getConditionType() {
        return type;
    }

    @Override
    public HashMap<String, String> getSmartConditionValue() {
        HashMap<String, String> map = new HashMap<>();
        // The threshold becomes its decimal string, so 25 is sent as "25" beside the operator,
        // while the type is reported separately by getConditionType.
        map.put("value",String.valueOf(value));
        map.put("compare",compare);
        return map;
    }

}
