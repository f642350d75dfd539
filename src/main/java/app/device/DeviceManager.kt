/*
 * Keeps two in-memory device lists, one for cloud devices and one for devices reachable on the
 * local network, and publishes copies of each through LiveData. Commands and state queries go
 * either to the LAN manager at a device's stored localIP or to a DeviceController looked up by
 * device id under lock. As a CommandCallback it receives LAN events keyed by IP: a reply with a
 * state updates the matching local device and republishes the local list, while timeouts and
 * replies reset state and disconnect. Controllers are owned here, and onDestroy is called before
 * each one is dropped.
 */
package app.device

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.command.SceneListener
import app.server.callback.ApiValueCallback
import app.device.api.DeviceController
import app.device.wifi.bind.CommandErrorConsumer
import app.device.wifi.bind.CommandResultConsumer
import app.device.wifi.bind.CommandSingle
import app.device.command.CommandCallback
import device.tcp.client.LedTcpManager
import app.model.NamedBytes
import app.device.model.DeviceSnapshot
import app.home.model2.GroupDetail
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.DeviceUpdateEvent
import welrerio.smartapp.core.device.data.buildDevice
import welrerio.smartapp.core.device.data.doFakeState
import welrerio.smartapp.core.device.data.local.LocalWifiDeviceDao
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode
import welrerio.smarthomekit.device.sdk.tcp_wifi.WifiLocalManager

class DeviceManager(val wifiDeviceDao: LocalWifiDeviceDao) : SceneListener,
    CommandCallback {

    /**
     * Backing list for cloud devices. devicesLiveData starts out holding this very list, while
     * setDevices always posts copies.
     */
    private val devices = ArrayList<BaseDevice>()
    val devicesLiveData = MutableLiveData<List<BaseDevice>>(devices)

    // key为设备ID
    val deviceControls = HashMap<Long, DeviceController>()
    /**
     * Guards deviceControls. Every access in this class takes it except controls(), which returns
     * the map itself.
     */
    val lock = Any()

    /**
     * A single-thread dispatcher, so coroutines launched here run one at a time in launch order.
     */
    val scope: CoroutineScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    fun getDevices(): List<BaseDevice> {
        // Returns a copy, so callers can iterate while setDevices clears and refills the backing
        // list.
        return ArrayList(devices)
    }

    fun devicesLiveData(): LiveData<List<BaseDevice>> = devicesLiveData

    fun localDevicesLiveData(): LiveData<List<BaseDevice>> = localDevicesLiveData

    fun hasLocalDevice(deviceId: Long): Boolean = findDevice(deviceId, true) != null

    @Synchronized
    fun findDevice(deviceId: Long, localMode: Boolean): BaseDevice? {
        var devices2: ArrayList<BaseDevice>?
        if (localMode) {
            devices2 = localDevices
        } else {
            devices2 = devices
        }
        val it = devices2!!.iterator()
        while (true) {
            if (it.hasNext()) {
                val next = it.next()
                if (next!!.id == deviceId) {
                    return next
                }
            } else {
                return null
            }
        }
    }

    /**
     * Compares string forms of the localIP attribute. A null localIp therefore matches the first
     * local device that has no localIP, because both sides are null.
     */
    fun findDeviceByIp(localIp: String?): BaseDevice? {
        for (baseDevice in localDevices) {
            if (getLocalIp(baseDevice) == localIp) {
                return baseDevice
            }
        }
        return null
    }

    fun getLocalIp(baseDevice: BaseDevice): String? {
        // The attribute can hold any value, so toString is used. A missing attribute gives null.
        return baseDevice.getSelfAttrValue("localIP")?.toString()
    }

    // TCP设备匹配
    val localDevices: ArrayList<BaseDevice> = ArrayList<BaseDevice>()
    val localDevicesLiveData = MutableLiveData<List<BaseDevice>>()
    /**
     * The identity check lets callers pass localDevices itself to republish it; clearing first
     * would empty the source before addAll. setValue must run on the main thread, which is why
     * saveToDBThenUpdateList hops there.
     */
    fun setLocalDevices(devices: List<BaseDevice>) {
        if (devices !== localDevices) {
            localDevices.clear()
            localDevices.addAll(devices)
        }
        localDevicesLiveData.value = ArrayList(localDevices)
    }

    /**
     * Uses the same identity check as setLocalDevices. postValue can be called from any thread and
     * delivers a copy.
     */
    fun setDevices(devices: List<BaseDevice>) {
        synchronized(this) {
            if (devices !== this.devices) {
                this.devices.clear()
                this.devices.addAll(devices)
            }
            devicesLiveData.postValue(ArrayList(this.devices)) // also called from background threads (home load)
        }
    }

    /**
     * Only the device whose id equals sdkDevice.createTime is rebuilt. The rebuilt device keeps
     * the old deviceState and a DeviceUpdateEvent is posted for it, while every other device is
     * kept as-is.
     */
    fun onDeviceUpdated(sdkDevice: GroupDetail) {
        val newDevices = devices.map {
            if (it.id == sdkDevice.createTime) {
                val newDevice = buildDevice(sdkDevice)
                newDevice.deviceState = it.deviceState
                // 通知设备信息更新
                EventBus.getDefault().post(DeviceUpdateEvent(newDevice))
                newDevice
            } else {
                it
            }
        }
        setDevices(newDevices)
    }

    // 发送控制指令给设备
    fun sendCommand(
        devId: Long, local: Boolean, cmdId: Int,
        param: Map<String, Any>, isOn: Boolean, mode: ZGSendCommandMode
    ) {
        // Local path: nothing happens if the device is not in localDevices or has no localIP.
        // After sending, doFakeState is applied with the same cmdId and params.
        if (local) {
            // 局域控制，统一由局域网控制端处理
            val device = findDevice(devId, true)
            device?.let { localDevice ->
                val localIP = getLocalIp(localDevice)
                localIP?.let {
                    WifiLocalManager.getInstance().sendCommand(
                        cmdId, param, localIP, localDevice.deviceType
                    )
                    doFakeState(localDevice, cmdId, param)
                }
            }
        } else {
            synchronized(lock) {
                // With no controller for devId, this returns from sendCommand entirely and
                // releases the lock.
                val controller = deviceControls[devId] ?: return
                // isOn picks sendCommand, otherwise sendCommandWithMode; the two take their
                // arguments in different orders.
                if (isOn) {
                    controller.sendCommand(cmdId, param, mode)
                } else {
                    controller.sendCommandWithMode(cmdId, mode, param)
                }

                // TCP_WIFI controllers also get doFakeState, but only for a device in the cloud
                // list (local is false here) that reports isLocalOnline.
                if (controller.entityType === EntityTypeEnum.TCP_WIFI) {
                    val findDevice = findDevice(devId, local)
                    if (findDevice != null && findDevice.isLocalOnline) {
                        doFakeState(findDevice, cmdId, param)
                    }
                }
            }
        }
    }

    /**
     * When the IP matches a local device, bytes must be non-null and hold at least 11 bytes.
     */
    override fun onCommand(ip: String, state: DeviceSnapshot, bytes: ByteArray?) {
        val localDevice = findDeviceByIp(ip)
        localDevice?.let {
            // byte 10 of the reply is matched against the stored version
            val replyVersion = bytes!![10].toInt() and 255
            // Masking with 255 reads the byte unsigned, so 0xFF gives 255, not -1. The direct path
            // needs a non-negative productId and an equal version; otherwise the update goes
            // through the scope thread.
            if (it.productId >= 0 && it.version == replyVersion) {
                it.deviceState = state
                setLocalDevices(localDevices)
            } else {
                saveToDBThenUpdateList(it, bytes, ip, state)
            }
        }
    }

    /**
     * Sets the state on the single scope thread, then schedules setLocalDevices on the main
     * thread, because its setValue requires that thread.
     */
    private fun saveToDBThenUpdateList(device: BaseDevice, bytes: ByteArray, ip: String, state: DeviceSnapshot) {
        scope.launch {
            device.deviceState = state
            AndroidSchedulers.mainThread().scheduleDirect { setLocalDevices(localDevices) }
        }
    }

    /**
     * Unknown IPs are ignored. For a known IP, command 0 is sent again with null params and the
     * device's type.
     */
    override fun onSent(ip: String?) {
        val device = findDeviceByIp(ip) ?: return
        WifiLocalManager.getInstance().sendCommand(
            0, null, ip, device.deviceType
        )
    }

    /**
     * A timeout is handled exactly like onReply.
     */
    override fun onTimeout(ip: String?) {
        onReply(ip)
    }

    /**
     * For a non-null IP, the matched device's state is reset to an empty snapshot and the local
     * list is republished. The TCP connection for that IP is closed even when no device matched.
     */
    override fun onReply(ip: String?) {
        ip?.let {
            val device = findDeviceByIp(ip)
            device?.let { it ->
                it.deviceState = DeviceSnapshot(null, emptyMap())
                setLocalDevices(localDevices)
            }
            LedTcpManager.disconnect(ip)
        }
    }

    /**
     * Outcomes: a missing local device resumes with an exception, so the caller throws. A missing
     * controller or any controller or LAN error resumes with null. The LAN query subscribes on the
     * io scheduler and delivers its result on the main thread.
     */
    suspend fun queryState(
        deviceId: Long, cmd: Int, timeout: Long, localMode: Boolean,
        params: Map<String, Any?>?
    ): NamedBytes? {
        return suspendCancellableCoroutine<NamedBytes?> { continuation ->
            val controlCallback = ControlCallback(continuation)
            if (localMode) {
                val device = findDevice(deviceId, true)
                device?.let { device ->
                    Single.create(
                        CommandSingle<NamedBytes>(cmd, params, getLocalIp(device)!!, timeout)
                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        CommandResultConsumer<NamedBytes>(controlCallback),
                        CommandErrorConsumer<NamedBytes>(controlCallback)
                    )
                } ?: continuation.resumeWith(
                    Result.failure(
                        java.lang.Exception("$deviceId not found by local")
                    )
                )
                // Leaves the block so the controller path below is not also taken for local
                // queries.
                return@suspendCancellableCoroutine
            }
            // The query is only started under the lock; ControlCallback resumes the continuation
            // later.
            synchronized(lock) {
                // No controller resumes with null, which callers treat as failure.
                val controller = deviceControls[deviceId]
                if (controller == null) {
                    continuation.resume(null)
                } else {
                    controller.queryWithTimeout(cmd, params, timeout, controlCallback)
                }
            }
        }
    }

    /**
     * Destroys each controller before clearing the map, all under lock, so no caller sees a
     * destroyed controller still registered.
     */
    fun disposeControls() {
        synchronized(lock) {
            deviceControls.values.forEach {
                it.onDestroy()
            }
            deviceControls.clear()
        }
    }

    /** The controls by device id; HomeManager builds them when a home loads. */
    fun controls(): HashMap<Long, DeviceController> = deviceControls

    /** Drops a device that left the home, with its control. */
    fun onDeviceRemove(devId: Long) {
        synchronized(lock) {
            // remove returns the controller, which is destroyed. An unknown id does nothing here,
            // but the device list is still republished.
            deviceControls.remove(devId)?.onDestroy()
        }
        setDevices(devices.filter { it.id != devId })
    }

    companion object {
        /**
         * Starts as null, so callers must handle null until it is assigned.
         */
        var instance: DeviceManager? = null
    }

    /**
     * Errors resume with null instead of throwing, so to callers a failed query looks the same as
     * a missing controller.
     */
    class ControlCallback(private val continuation: CancellableContinuation<NamedBytes?>) :
        ApiValueCallback<NamedBytes> {
        override fun onError(i: Int, str: String?) {
            continuation.resume(null)
        }

        override fun onSuccess(bytes: NamedBytes?) {
            continuation.resume(bytes)
        }
    }

}
