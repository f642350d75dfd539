/*
 * Manages one Bluetooth mesh connection at a time, tracked in the shared currentBlueMesh. connect
 * re-initialises the mesh client only when the device id changes, stopping the previous client
 * first, then schedules ConnectTask on the main looper after 2000 ms. ConnectTask obtains the
 * Bluetooth adapter and marks the status failed when there is none. Otherwise it connects through
 * an already bound light service, or binds that service so it scans and connects.
 * requestSubDeviceStates uses the direct mesh link when it is connected, and otherwise publishes
 * over MQTT through the first stored gateway, provided that gateway is online.
 */
package mesh

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.mesh.activator.MeshLocalManager
import app.core.home.MeshConnectionApi
import app.data.AppUtils
import app.server.common.AppHelper
import app.devicecache.GroupCache
import app.data.dao.DeviceDao
import app.mesh.client.PvtMeshClient
import mqtt.MqttManager
import app.home.model2.DeviceInfo
import app.user.UserService
import lib.ble.adapter.BluetoothHelper
import welrerio.mesh.bean.MeshClientFailedEnum
import welrerio.mesh.bean.MeshClientStatusEnum
import welrerio.mesh.pvtmesh.zenggeapi.PvtMeshLightService
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.mqtt.cmd.getSubDeviceStateCommand
import welrerio.smarthomekit.user.sdk.bean.User

class MeshConnector : MeshConnectionApi {

    /**
     * Kept as a single instance so handler.removeCallbacks can cancel a pending run by identity.
     */
    class ConnectTask : Runnable {
        override fun run() {
            // A disconnect (DisconnectTask) in the two-second wait clears the mesh; do not connect.
            MeshConnector.currentBlueMesh ?: return
            val client = AppUtils.getDeviceCache() as PvtMeshClient
            client.listener = null
            val manager: MeshLocalManager = client.meshManager
            // Precondition: the manager's context must already be set.
            if (manager.context == null) {
                throw IllegalArgumentException("context is null, make sure you call the #init(PvtMesh, Context) method")
            }
            val adapter = BluetoothHelper.getInstance()
            val context: Context = manager.context
            adapter.context = context
            // Looks up the adapter lazily, under the helper's monitor, so concurrent callers fill
            // it at most once.
            synchronized(adapter) {
                if (adapter.bluetoothAdapter == null) {
                    adapter.bluetoothAdapter =
                        (context.getSystemService("bluetooth") as BluetoothManager).getAdapter()
                }
            }
            // Without an adapter the status becomes Failed with reason UnSupport, and no
            // connection is tried.
            if (adapter.bluetoothAdapter == null) {
                val status = manager.status
                status.status = MeshClientStatusEnum.Failed
                status.failedReason = MeshClientFailedEnum.UnSupport
            } else {
                // If the service is already bound, scanning is stopped before connecting with the
                // stored connectParams.
                if (manager.lightService != null) {
                    val adapter3 = BluetoothHelper.getInstance()
                    adapter3.stopScan()
                    manager.lightService.service
                        .connect(manager.connectParams)
                } else {
                    //eager init, will auto scan and then connect...
                    manager.connectParams.put("com.telink.bluetooth.light.PARAM_AUTO_CONNECT_MAC", null)
                    val context = manager.context
                    val intent = Intent(context, PvtMeshLightService::class.java)
                    // BIND_AUTO_CREATE creates the service if needed. The status is set to
                    // Scanning right after binding is requested, not when the service connects.
                    context.bindService(intent, manager.serviceConnection, Context.BIND_AUTO_CREATE)
                    manager.status.status = MeshClientStatusEnum.Scanning
                }
            }
        }

        companion object {
            val instance: ConnectTask = ConnectTask()
        }
    }

    companion object {
        val instance: MeshConnector = MeshConnector()
        /**
         * Non-null means a mesh has been selected; isConnected reports only this, not the link
         * state.
         */
        var currentBlueMesh: DeviceInfo? = null
        /**
         * Bound to the main looper, so ConnectTask always runs on the main thread.
         */
        private val handler = Handler(Looper.getMainLooper())
    }

    override fun connect(blueMeshBean: DeviceInfo) {
        synchronized(this) {
            // Connecting again to the same device id does nothing, even if the earlier attempt
            // failed.
            if (currentBlueMesh == null || currentBlueMesh!!.deviceId != blueMeshBean.deviceId) {
                if (currentBlueMesh != null) {
                    (AppUtils.getDeviceCache() as PvtMeshClient).stopClient()
                }
                currentBlueMesh = blueMeshBean
                (AppUtils.getDeviceCache() as PvtMeshClient).init(currentBlueMesh)
                // Cancels any connect still waiting, so rapid calls lead to a single run 2000 ms
                // after the last change.
                handler.removeCallbacks(ConnectTask.instance)
                handler.postDelayed(ConnectTask.instance, 2000)
            }
        }
    }

    override fun isConnected(): Boolean {
        return currentBlueMesh != null
    }

    override fun requestSubDeviceStates() {
        // With no mesh selected, no request is made.
        currentBlueMesh ?:return

        if (!MeshLocalManager.instance.isConnected) {
            val deviceDao: DeviceDao = AppHelper.getDatabase().deviceDao()
            var user: User?
            val gateways = deviceDao.getDevicesByEntityType(EntityTypeEnum.PVT_MESH_GATEWAY.value) //list gateway
            // Only the first gateway is used, and only when GroupCache reports its group as
            // online. The topic has the form gateway entity type value, "/1/", user uid,
            // "/control".
            if (gateways!!.isNotEmpty()) {
                val deviceInfo = gateways[0]
                val groupInfo = GroupCache.groups[deviceInfo.deviceId]
                groupInfo?.let {
                    val onlineStatus = groupInfo.getOnlineStatus()
                    if (onlineStatus != null && onlineStatus.isOnline) {
                        val repository: UserService = AppHelper.getUserRepository()
                        user = repository.restoreUser()
                        val identifier: String? = user?.uid
                        // without a logged-in user the topic stays null
                        val topic = identifier?.let {
                            EntityTypeEnum.PVT_MESH_GATEWAY.value + "/1/" + it + "/control"
                        }
                        MqttManager.getInstance().publish(
                            topic,

                            getSubDeviceStateCommand(deviceInfo.deviceId)
                        )
                    }
                }
            }
        } else {
            // When connected locally, the request goes through the light service's command sender;
            // a null service means nothing is sent.
            MeshLocalManager.instance.lightService?.let {
                it.service.meshManager.commandSender.requestSubDeviceStates()
            }
        }
    }
}
