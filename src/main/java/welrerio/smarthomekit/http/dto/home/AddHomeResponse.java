/*
 * Carries a home id, held as a long, and its display order, with plain accessors.
 */
package welrerio.smarthomekit.http.dto.home;

import java.io.Serializable;

public class AddHomeResponse implements Serializable {
    public int displayOrder;
    public long homeId;

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public long getHomeId() {
        return this.homeId;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Takes an int, which Java widens into the long field; getHomeId returns the full long.
     */
    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }
}
