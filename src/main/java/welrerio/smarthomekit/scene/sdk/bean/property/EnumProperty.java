/*
 * Describes an enumerated property as an insertion-ordered map from each raw value to its display
 * string, reported under the type ENUM.
 */
package welrerio.smarthomekit.scene.sdk.bean.property;

import java.util.LinkedHashMap;

public class EnumProperty implements IProperty {
    public LinkedHashMap<Object,String> enums=new LinkedHashMap<>();

    public LinkedHashMap<Object, String> getEnums() {
        return enums;
    }

    public void setEnums(LinkedHashMap<Object, String> enums) {
        this.enums = enums;
    }

    @Override
    public String getPropertyType() {
        return "ENUM";
    }
}
