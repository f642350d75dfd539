package app.group

import androidx.lifecycle.MutableLiveData
import app.command.GroupManagerApi
import app.device.DeviceManager
import app.group.data.GroupInfo
import app.data.ServiceLocator
import app.device.api2.DeviceControl
import app.home.model2.SceneDetail
import app.server.callback.ApiVoidCallback
import kotlin.jvm.Synchronized
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.Undefined
import welrerio.smartapp.core.device.data.doFakeState
import welrerio.smartapp.core.device.data.isWifiDevice
import welrerio.smartapp.core.device.data.productType
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

object GroupManager : GroupManagerApi {

    // Copy-on-write: the home load fills it on a background thread while the home screen reads it.
    val groups: MutableList<GroupInfo> = java.util.concurrent.CopyOnWriteArrayList()
    val groupsLiveData = MutableLiveData<List<GroupInfo>>(groups)
    private val sdkGroupApis = hashMapOf<Long, DeviceControl?>()
    /** The control of each group, by group id. */
    @JvmStatic
    val groupControls: HashMap<Long, DeviceControl?>
        get() = sdkGroupApis

    /** Lets callers written against an instance reach the one GroupManager. */
    @JvmStatic
    val instance: GroupManager
        get() = this

    /**
     * The icon and type come from the first device id only; without that device they fall back to
     * the default bulb drawable and Undefined(entityType).
     */
    fun toGroupItem(groupBean: SceneDetail): GroupInfo {
        val device = groupBean.deviceIds?.getOrNull(0)?.let {
            (ServiceLocator.getDeviceManager() as DeviceManager).findDevice(it, false)
        }
        val type = device?.productType
        val icon = device?.icon
        return GroupInfo(groupBean.createTime, groupBean.name, icon
                ?: R.drawable.ic_lightbulb_outline_black_24dp, groupBean.deviceIds.orEmpty(), groupBean.updateTime, type
                ?: Undefined(groupBean.icon), groupBean.icon, groupBean.sceneType, groupBean.order)
    }

    /**
     * Releases each control before clearing the map so none stays alive.
     */
    fun destroyAll() {
        sdkGroupApis.values.forEach { it?.onDestroy() }
        sdkGroupApis.clear()
    }

    override fun findGroup(groupId: Long): GroupInfo? {
        return groups.find { it.groupId == groupId }
    }

    override fun getGroupSDK(groupId: Long): DeviceControl? = sdkGroupApis[groupId]

    // A mesh group's control takes a device out through deleteDevice and in through queryDevice;
    // the add/remove screen asks removeDevice for the devices it adds and addDevice for those it
    // removes.
    override fun addDevice(groupId: Long, deviceId: Long, callback: ApiVoidCallback) {
        sdkGroupApis[groupId]?.deleteDevice(deviceId, callback) ?: callback.onError(-1, "not init $groupId")
    }

    override fun removeDevice(groupId: Long, deviceId: Long, callback: ApiVoidCallback) {
        sdkGroupApis[groupId]?.queryDevice(deviceId, callback) ?: callback.onError(-1, "not init $groupId")
    }

    // A Wi-Fi group's control takes its whole new device list through removeDevices.
    override fun addDevices(groupId: Long, deviceIds: List<Long>, callback: ApiVoidCallback) {
        sdkGroupApis[groupId]?.removeDevices(deviceIds, callback) ?: callback.onError(-1, "not init $groupId")
    }

    @Synchronized
    fun updateGroups(new: List<GroupInfo>) {
        // Skipped when the caller passes groups itself, since clearing it first would empty the
        // list being copied.
        if (groups !== new) {
            groups.clear()
            groups.addAll(new)
        }
        // Posts the same mutable list instance on every update, so observers see later changes to
        // it.
        groupsLiveData.postValue(groups) // also called from background threads (home load)
    }

    /**
     * Does nothing when no control is registered for groupId.
     */
    override fun sendCommand(groupId: Long, command: Int, param: Map<String, Any>, mode: ZGSendCommandMode) {
        val sdkGroupApi = sdkGroupApis[groupId]
        sdkGroupApi?.run {
            sendCommandWithMode(command, mode, param, null)
            if (entityType == EntityTypeEnum.TCP_WIFI.value) {
                //TCP wifi 分组: 组内本地在线的wifi设备直接更新状态
                groups.find { it.groupId == groupId }?.devIds?.let {
                    (ServiceLocator.getDeviceManager() as DeviceManager).getDevices().filter { dd ->
                        it.contains(dd.id) && dd.isWifiDevice
                    }.forEach { device ->
                        if (device.isLocalOnline) {
                            // Only devices in the group that are Wi-Fi and locally online get
                            // their state changed here, without waiting for a reply.
                            doFakeState(device, command, param)
                        }
                    }
                }
            }
        }
    }
}
