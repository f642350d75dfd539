package sdk.home.device.core.mesh.listener;

import app.home.model2.GroupDetail;
import app.server.callback.ApiValueCallback;
import app.server.callback.ApiVoidCallback;

/**
 * The steps of adding one Bluetooth mesh light (MeshDeviceBinder), run in order by ActivationFlow:
 * get the light's mesh address from the cloud, take the light into the mesh, register it with the
 * cloud; destroy ends the activation.
 */
public interface StateCallback {
    void initDeviceId(ApiVoidCallback callback);

    void resetDevice(ApiVoidCallback callback);

    void createMeshDevice(ApiValueCallback<GroupDetail> callback);

    void destroy();
}
