/*
 * Contract for scene conditions: a condition type plus a string map of its parameters.
 */
package welrerio.smarthomekit.scene.sdk.bean.rule;

import androidx.annotation.NonNull;

import java.util.HashMap;

public interface Rule {
    String getConditionType();
    @NonNull
    HashMap<String,String> getSmartConditionValue();
}
