/*
 * Carries a scene id, smartId, as a long, plus a display order, with plain getters and setters.
 */
package welrerio.smarthomekit.http.dto.smart;

public class CreateSceneResponse {
    public int displayOrder;
    public long smartId;

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public long getSmartId() {
        return this.smartId;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setSmartId(long smartId) {
        this.smartId = smartId;
    }
}
