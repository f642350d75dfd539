/*
 * Sets up the shared MeshLocalManager for one mesh built from a DeviceInfo, hands its event
 * handler over under each mesh event key, and listens on the default EventBus for MeshStatus
 * events, turning them into success or error calls on listener. init must run before status events
 * are received, and stopClient disconnects, unregisters and drops the listener.
 */
package app.mesh.client;

import meldetor.mesh.event.MeshStatus;
import app.mesh.activator.MeshEventHandler;
import app.mesh.activator.MeshLocalManager;
import app.server.callback.ApiVoidCallback;
import app.server.common.Logger;
import app.base2.AppContext;
import sdk.home.device.core.mesh.listener.ConnectionListener;
import app.home.model2.DeviceInfo;

import h0.m.f.e.e;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import welrerio.mesh.bean.MeshClientFailedEnum;
import welrerio.mesh.bean.MeshClientStatusEnum;
import welrerio.mesh.pvtmesh.bean.PvtMesh;

public final class PvtMeshClient implements ConnectionListener {

    public static PvtMeshClient instance ;

    // 当前蓝牙状态。
    public MeshClientStatusEnum clientStatus;

    // 状态通知监听
    public ApiVoidCallback listener;

    // 连接蓝牙由meshManager统一管理
    public MeshLocalManager meshManager = MeshLocalManager.instance;

    public void init(DeviceInfo deviceInfo) {

        Logger.logToFile(deviceInfo.deviceId + "init", "DSPVTMESH");

        // DeviceInfo fields are reused for mesh data: deviceId names the mesh, name becomes
        // networkKey, status lastProvisionIndex, remark meshLTK and iconUrl meshPassword.
        PvtMesh mesh = new PvtMesh(String.valueOf(deviceInfo.deviceId));
        mesh.networkKey = deviceInfo.name;

        mesh.lastProvisionIndex = deviceInfo.status;

        mesh.meshLTK = deviceInfo.remark;

        mesh.meshPassword = deviceInfo.iconUrl;

        // The manager is shared, so a second init replaces the mesh, context, status and
        // connection parameters set by the first.
        MeshLocalManager manager = meshManager;
        manager.pvtMesh = mesh;
        manager.context = AppContext.getInstance().context;
        manager.status = new MeshStatus(null);

        // 连接参数
        manager.connectParams = new e();
        // Mesh name and password come from the mesh just built and the timeout from
        // manager.scanTimeout, so these entries must follow the assignment of pvtMesh.
        manager.connectParams.a.put("com.telink.bluetooth.light.PARAM_MESH_NAME", manager.pvtMesh.networkKey);
        manager.connectParams.a.put("com.telink.bluetooth.light.PARAM_MESH_PASSWORD", manager.pvtMesh.meshPassword);
        manager.connectParams.a.put("com.telink.bluetooth.light.PARAM_AUTO_ENABLE_NOTIFICATION", Boolean.TRUE);
        manager.connectParams.a.put("com.telink.bluetooth.light.PARAM_TIMEOUT_SECONDS", manager.scanTimeout);

        // Created once per manager; later init calls reuse the same handler for every event key
        // below.
        if (manager.eventListener == null) {
            manager.eventListener = new MeshEventHandler(manager);
        }

        // 注册蓝牙事件监听
        h0.m.c telink = h0.m.c.a();
        telink.a_4.f("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", manager.eventListener);
        telink.a_4.f("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", manager.eventListener);
        telink.a_4.f("com.telink.bluetooth.light.EVENT_OFFLINE", manager.eventListener);
        telink.a_4.f("com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED", manager.eventListener);
        telink.a_4.f("com.telink.bluetooth.light.BLE_ON", manager.eventListener);
        telink.a_4.f("com.telink.bluetooth.light.BLE_OFF", manager.eventListener);
        telink.a_4.f("com.telink.bluetooth.light.EVENT_GET_GROUP", manager.eventListener);

        // The check keeps repeated init calls from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Disconnects the shared manager and stops event delivery; with listener null, status events
     * handled afterwards reach no caller.
     */
    public void stopClient() {

        Logger.logToFile("stopClient", "DSPVTMESH");

        meshManager.disconnect();

        EventBus.getDefault().unregister(this);

        listener = null;

    }

    /**
     * Runs on the main thread. clientStatus is updated for every event with a status, but only
     * ordinals 2 and 3 reach listener: success, or failure where failedReason ordinals 0 to 3 map
     * to codes -1 to -4; a null or other reason sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshClientEvent(MeshStatus event) {
        MeshClientStatusEnum eventStatus = event.status;
        if (eventStatus == null) {
            return;
        }
        clientStatus = eventStatus;
        switch (eventStatus.ordinal()) {
            case 2:
                // 连接成功
                Logger.logToFile("clientSuccess", "DSPVTMESH");

                if (listener != null) {
                    listener.onSuccess();
                }
                break;
            case 3:
                // 连接失败
                Logger.logToFile("clientFiled", "DSPVTMESH");

                if (listener != null) {
                    MeshClientFailedEnum failedReason = event.failedReason;
                    if (failedReason != null) {
                        switch (failedReason.ordinal()) {
                            case 0:
                                listener.onError(-1, "未扫描到设备");
                                break;
                            case 1:
                                listener.onError(-2, "设备连接错误");
                                break;
                            case 2:
                                listener.onError(-3, "超时");
                                break;
                            case 3:
                                listener.onError(-4, "蓝牙不支持");
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
