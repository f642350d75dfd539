package app.mesh.callback;

import app.server.callback.ApiValueCallback;
import app.server.callback.ApiVoidCallback;
import app.home.model2.GroupDetail;

/**
 * Operations on one mesh group: fetching its detail, dissolving it, and cancelling the operation
 * in progress.
 */
public interface MeshEventListener {

    //获取详细的群组信息
    void loadGroupDetail(ApiValueCallback<GroupDetail> callback);

    //解散群组
    void deleteGroup(ApiVoidCallback callback);

    //取消操作
    void cancel();
}
