/*
 * Interface for Serializable items that a wheel shows by name.
 */
package welrerio.smartapp.base.ui.bean;

import java.io.Serializable;

public interface WheelItem extends Serializable {
    String getName();
}
