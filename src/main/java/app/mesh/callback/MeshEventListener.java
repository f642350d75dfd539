package app.mesh.callback;

import app.server.callback.ApiValueCallback;
import app.server.callback.ApiVoidCallback;
import app.home.model2.GroupDetail;

/**
 * The steps of setting up a gateway (GatewayActivateTask): handing it the router, then finding it
 * on the router's network and registering it; and cancelling the one in progress.
 */
public interface MeshEventListener {

    // 把路由器信息交给网关
    void startProvisioning(ApiVoidCallback callback);

    // 激活网关，成功时得到它的群组信息
    void activateGateway(ApiValueCallback<GroupDetail> callback);

    //取消操作
    void cancel();
}
