/*
 * Common contract for serializable property descriptions, each naming its kind through
 * getPropertyType.
 */
package welrerio.smarthomekit.scene.sdk.bean.property;

import java.io.Serializable;

public interface IProperty extends Serializable {
    String getPropertyType();
}
