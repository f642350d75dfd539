/*
 * Builds a scene-condition descriptor from a SmartConditionReponse. It copies the operators, name
 * and type, then parses the property JSON into a numeric ValueProperty or an ordered EnumProperty.
 * Any parsing error is printed and swallowed, which leaves property null. The nested classes and
 * constants hold the type strings and numeric condition ids.
 */
package welrerio.smarthomekit.scene.sdk.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import welrerio.smarthomekit.http.dto.smart.SmartConditionReponse;
import welrerio.smarthomekit.scene.sdk.bean.property.EnumProperty;
import welrerio.smarthomekit.scene.sdk.bean.property.IProperty;
import welrerio.smarthomekit.scene.sdk.bean.property.ValueProperty;

public class ConditionListBean implements Serializable {

    public static class TypeList {
        public static String TIMER = "TIMER";
        public static String SUNSET_RISE = "SUNSET_RISE";
    }

    public static final String VALUE_PROPERTY_TYPE = "VALUE";
    public static final String ENUM_PROPERTY_TYPE = "ENUM";

    /**
     * Numeric condition ids; PM25 is 4 and AQI is 5, so the declaration order does not match the
     * numeric order.
     */
    public static class IDList {
        public static int TEMP = 1;
        public static int HUMIDITY = 2;
        public static int CONDITION = 3;
        public static int AQI = 5;
        public static int PM25 = 4;
        public static int SUNSETRISE = 6;
        public static int TIMER = 7;
    }

    public List<String> operators;

    public String name;

    public String type;

    public IProperty property;

    public ConditionListBean(SmartConditionReponse reponse) {
        operators = reponse.getCompares();
        name = reponse.getName();
        type = reponse.getConditionType();
        try {
            String propertyjson = reponse.getPropertyJson();
            // Malformed JSON throws here, and the catch below handles it, so property stays null.
            JSONObject propertyJson = new JSONObject(propertyjson);
            // Throws if the "type" key is missing; a type other than VALUE or ENUM matches neither
            // branch and also leaves property null.
            String propertyType = propertyJson.getString("type");
            if (VALUE_PROPERTY_TYPE.equals(propertyType)) {
                ValueProperty valueProperty = new ValueProperty();
                // org.json getInt truncates non-integer numbers, so a "step" of 0.5 becomes 0; a
                // missing key throws and aborts the whole parse.
                valueProperty.max = propertyJson.getInt("max");
                valueProperty.min = propertyJson.getInt("min");
                valueProperty.step = propertyJson.getInt("step");
                valueProperty.unit = propertyJson.getString("unit");
                property = valueProperty;
            } else if (ENUM_PROPERTY_TYPE.equals(propertyType)) {
                EnumProperty enumProperty = new EnumProperty();
                // Enum entries come from the separate value-range JSON, not the property JSON;
                // each element must be a [value, label] array, so [[1,"Sunny"],[2,"Rain"]] becomes
                // {1="Sunny", 2="Rain"} in that order.
                JSONArray valueRange = new JSONArray(reponse.getValueRangeJson());
                LinkedHashMap<Object, String> enumMap = new LinkedHashMap<>();
                for (int i = 0; i < valueRange.length(); i++) {
                    JSONArray valueArray = valueRange.getJSONArray(i);
                    // Keys keep their JSON type (Integer versus String), so lookups must use the
                    // same type; a repeated key replaces the label but keeps its first position.
                    enumMap.put(valueArray.get(0), valueArray.getString(1));
                }
                enumProperty.setEnums(enumMap);
                // Assigned only after the loop completes, so a failure partway through never
                // leaves a half-filled enum property.
                property = enumProperty;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public List<String> getOperators() {
        return operators;
    }


    public IProperty getProperty() {
        return property;
    }


    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }


    public void setProperty(IProperty property) {
        this.property = property;
    }

    public void setType(String type) {
        this.type = type;
    }
}
