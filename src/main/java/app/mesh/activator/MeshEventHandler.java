/*
 * Turns the mesh library's events, keyed by their action string, into app-level updates. Per-light
 * status and group lists are re-posted on the EventBus. Connection state changes, errors and
 * service or Bluetooth availability update the shared MeshLocalManager instead. The handler holds
 * no state of its own: it reads and writes the manager's status, meshReady flag, timeout handler,
 * binder and connect parameters, and reports each status change through manager.postStatus. A
 * connect is started here only when the service or the radio comes up while the mesh is not ready.
 */
package app.mesh.activator;

import com.telink.util.Event;

import h0.m.a.d_2;
import h0.m.f.c.e;
import h0.m.f.e.f;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import welrerio.mesh.bean.MeshClientFailedEnum;
import welrerio.mesh.bean.MeshClientStatusEnum;
import welrerio.mesh.pvtmesh.zenggeapi.PvtMeshLightService;

import meldetor.log.MeshLog;
import meldetor.mesh.event.GroupEvent;
import meldetor.mesh.event.LightStatusEvent;
import meldetor.mesh.model.GroupInfo;
import meldetor.mesh.model.LightStatus;

/**
 * callback implementation when receiving Bluetooth message
 */
public class MeshEventHandler implements d_2<String> {

    /**
     * The manager whose fields this handler changes; its status object is changed in place, so
     * each post carries the same MeshStatus instance.
     */
    public final MeshLocalManager manager;

    public MeshEventHandler(MeshLocalManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(Event<String> event) {

        // The switch keys on the event's action string; any type not listed reaches default and is
        // ignored.
        String type = event.b;
        switch (type) {

            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS": {
                e onlineEvent = (e) event;
                // A null list ends handling without posting anything.
                ArrayList list = (ArrayList) onlineEvent.b();
                if (list == null) {
                    break;
                }
                // One LightStatusEvent is posted per entry, so a notification listing three lights
                // gives three events in list order.
                for (LightStatus lightStatus : (ArrayList<LightStatus>) list) {
                    MeshLog.logDebug("PvtMeshLocalManager onOnlineStatusNotify: meshAddress=" + lightStatus.meshAddress
                            + ",brightness=" + lightStatus.brightness);
                    EventBus.getDefault().post(new LightStatusEvent(lightStatus));
                }
                break;
            }
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED": {
                h0.m.f.c.b statusEvent = (h0.m.f.c.b) event;
                // Only connection states 0, 3 and 4 are acted on; any other value leaves the
                // status untouched.
                int state = ((h0.m.f.e.d_2) statusEvent.d).g;
                if (state == 0) {
                    manager.status.status = MeshClientStatusEnum.DeviceConnecting;
                    manager.postStatus(manager.status);
                } else if (state == 3) {
                    // Clearing every callback and message on the timeout handler cancels the
                    // pending timeout, so the logged-in mesh is not later reported as timed out.
                    manager.meshReady = true;
                    manager.timeoutHandler.removeCallbacksAndMessages(null);
                    manager.status.status = MeshClientStatusEnum.DeviceLogined;
                    manager.postStatus(manager.status);
                } else if (state == 4 && manager.lightService != null) {
                    manager.status.status = MeshClientStatusEnum.Failed;
                    manager.status.failedReason = MeshClientFailedEnum.DeviceConnectFailed;
                    manager.postStatus(manager.status);
                }
                break;
            }
            case "com.telink.bluetooth.light.EVENT_GET_GROUP": {
                e groupEvent = (e) event;
                f groupData = groupEvent.d;
                GroupInfo groupInfo = new GroupInfo();
                // Masking with 0xff reads the byte as unsigned, e.g. byte -1 becomes group 255.
                groupInfo.groupId = groupData.b & 0xff;
                groupInfo.groupAddresses = new ArrayList<>((List) groupEvent.b());
                EventBus.getDefault().post(new GroupEvent(groupInfo));
                break;
            }
            // Offline has no body and falls through, so it is handled exactly like an error.
            case "com.telink.bluetooth.light.EVENT_OFFLINE":
                //Offline/network error
            case "com.telink.bluetooth.light.EVENT_ERROR":
                manager.meshReady = false;
                // The failure reason depends on the stage reached: Scanning gives UnScanDevice,
                // connecting or logged in gives DeviceConnectFailed, and any other status keeps
                // the earlier reason.
                if (manager.status.status == MeshClientStatusEnum.Scanning) {
                    manager.status.failedReason = MeshClientFailedEnum.UnScanDevice;
                } else if (manager.status.status == MeshClientStatusEnum.DeviceConnecting ||
                        manager.status.status == MeshClientStatusEnum.DeviceLogined) {
                    manager.status.failedReason = MeshClientFailedEnum.DeviceConnectFailed;
                }
                manager.status.status = MeshClientStatusEnum.Failed;
                manager.postStatus(manager.status);
                break;
            // Either the service binding or Bluetooth turning on starts a connect with the stored
            // parameters, skipped when there is no binder or the mesh is already ready.
            case "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED":
            case "com.telink.bluetooth.light.BLE_ON": {
                PvtMeshLightService.LocalBinder binder = manager.lightService;
                if (binder != null && !manager.meshReady) {
                    binder.getService().connect(manager.connectParams);
                }
                break;
            }
            // These two types and any unknown type need no action.
            case "com.telink.bluetooth.light.EVENT_SERVICE_DISCONNECTED":
            case "com.telink.bluetooth.light.BLE_OFF":
            default:
                break;
        }
    }
}
