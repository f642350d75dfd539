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
     * The argument is ignored, so the status field stays null after construction.
     */
    public MeshStatus(MeshClientStatusEnum status) {
    }

}
