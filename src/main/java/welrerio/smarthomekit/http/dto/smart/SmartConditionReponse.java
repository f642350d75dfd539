/*
 * Describes one kind of condition: its type key and name, a list of allowed compare strings, and
 * property and value-range descriptions. Both descriptions are kept as raw JSON text that callers
 * must parse themselves.
 */
package welrerio.smarthomekit.http.dto.smart;

import androidx.annotation.Nullable;

import java.util.List;

public class SmartConditionReponse {
    public List<String> compares;
    public String conditionType;
    public String name;
    public String propertyJson;
    public String valueRangeJson;

    public List<String> getCompares() {
        return this.compares;
    }

    public String getConditionType() {
        return this.conditionType;
    }

    public String getName() {
        return this.name;
    }

    public String getPropertyJson() {
        return this.propertyJson;
    }

    /**
     * Marked Nullable because the value range may be absent, so check for null before parsing it.
     */
    @Nullable
    public String getValueRangeJson() {
        return this.valueRangeJson;
    }

    public void setCompares(List<String> compares) {
        this.compares = compares;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPropertyJson(String propertyJson) {
        this.propertyJson = propertyJson;
    }

    public void setValueRangeJson(String valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }
}
