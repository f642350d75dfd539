package meldetor.mesh.event;

import welrerio.mesh.bean.MeshClientFailedEnum;
import welrerio.mesh.bean.MeshClientStatusEnum;

/**
 * @Description: Mesh status change event
 */
public class MeshStatus {
    //当前的状态
    public MeshClientStatusEnum status = null;

    //当状态改变为 Failed时有效
    public MeshClientFailedEnum failedReason;

    /**
     * Creates an event carrying the given status.
     */
    public MeshStatus(MeshClientStatusEnum status) {
        this.status = status;
    }

}
