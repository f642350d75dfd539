/*
 * A mesh group that sends commands to one group address, either over the local mesh connection or
 * through an online gateway. sendCommand chooses the path with isLocalAvailable, and
 * sendCommandWithMode builds the payload and dispatches it. deleteDevice and queryDevice each
 * create a ResponseWaiter inside runAsync. The waiter registers on an event bus, tells the device
 * to leave or join the group, then blocks for up to 5000 ms. The repository is updated only when
 * the device's reported group list agrees. Listeners from addListener are also kept in a local
 * list, which removal and addition notifications walk.
 */
package welrerio.smarthomekit.group.sdk.imp

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.ble.pvt.command.CommandRegistry
import app.device.api.DeviceController
import app.device.api.OnlineStatusProvider
import app.device.listener2.DeviceListener
import app.device2.DeviceRepository
import app.devicecache.DeviceCache
import app.mesh.activator.MeshLocalManager
import app.server.callback.ApiVoidCallback
import app.server.common.AppHelper
import app.store.device.Device2
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode
import mqtt.model.MqttPublishInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import wifi.util.ByteUtils
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode
import welrerio.smarthomekit.group.sdk.BaseGroup
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException
import welrerio.smarthomekit.manager.EventBusManager
import meldetor.mesh.event.GroupEvent

class PvtMeshGroup(groupID: Long) : BaseGroup(groupID) {

    companion object {
        /**
         * Throws code -110 when the device is null or when its entityType is anything other than
         * the PVT mesh value. Callers rely on this to stop before using the device with the
         * non-null assertion.
         */
        fun checkDeviceValid(group: PvtMeshGroup, device: Device2?) {
            if (device == null) {
                throw RequestErrorException(-110, "device not found")
            }
            if (device.entityType != EntityTypeEnum.PVT_MESH_DEVICE.value) {
                throw RequestErrorException(
                        -110,
                        device.entityType + " entityType mismatch")
            }
        }
    }

    /**
     * Runs listener removal notices and local-send callbacks on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Stays null until the first addListener call, so both notifiers skip silently when no
     * listener was ever added.
     */
    var listeners: ArrayList<DeviceListener>? = null

    /**
     * The session is built on first use from groupID, with no locking around its creation.
     */
    private val groupRepository by lazy(LazyThreadSafetyMode.NONE) { AppHelper.createSession(groupID) }

    private val deviceRepository: DeviceRepository by lazy { AppHelper.getDeviceService() }

    override fun removeListener(listener: DeviceListener) {
        super.removeListener(listener)
        // The listener is removed from the local list that addListener fills.
        listeners?.remove(listener)
    }

    override fun onGroupDevicesChanged(alreadyRemoveDevices: List<Long>) {
        // For each removed id present in DeviceCache, sends attribute command 8 with add_or_remove
        // false so the device drops this group address. Ids missing from the cache are skipped.
        alreadyRemoveDevices.forEach { id ->
            DeviceCache.getDevice(id)?.updateAttributes(
                8,
                mapOf(
                    "groupAddress" to groupAddress,
                    "add_or_remove" to false
                )
            )
        }
        listeners?.let {
            // The posted block reads the list when it runs on the main thread, not when it is
            // posted.
            mainHandler.post {
                for (listener in it) {
                    listener.onDeviceRemoved(groupId)
                }
            }
        }
    }

    // Commands go to the group address, so no member list is kept here that a change would refresh.
    override fun onGroupChanged() {
    }

    override fun notifyDeviceAdded() {
        // Unlike removal, these calls happen on the caller's thread.
        listeners?.let {
            for (listener in it) {
                listener.onDeviceAdded(groupId)
            }
        }
    }

    // Mesh group addresses start at 0x8000; the stored value may be the index or the address
    val groupAddress: Int
        get() = getGroupEntity().groupAddress or 0x8000

    fun isLocalAvailable(): Boolean {
        // True only when the user record for the group's home exists, its meshKey equals the
        // current local mesh network key, and the local mesh is connected. A missing user record
        // gives false.
        return AppHelper.getDatabase().userDao.getByHomeId(getGroupEntity().homeId)?.let {
            it.meshKey == MeshLocalManager.instance.pvtMesh.networkKey && MeshLocalManager.instance.isConnected
        } ?: false
    }

    override fun sendCommand(cmdId: Int, map: Map<String, Any>?, callback: ApiVoidCallback?) {
        checkNotDestroyed()
        if(isLocalAvailable()){
            // The callback is passed on, so a caller of sendCommand hears the result.
            sendCommandWithMode(cmdId, ZGSendCommandMode.ZGSendCommandModeLocal, map, callback)
        }else{
            sendCommandWithMode(cmdId, ZGSendCommandMode.ZGSendCommandModeInternet, map, callback)
        }
    }

    override fun getEntityType(): String {
        return EntityTypeEnum.PVT_MESH_DEVICE.value
    }

    override fun removeDevices(list: MutableList<Long>, iResultCallback: ApiVoidCallback) {
        // Always reports error 500 and does nothing else.
        iResultCallback.onError(500, "This Api only use by wifi group");
    }

    /**
     * A one-shot helper for a single join or leave request. It holds the device id for MQTT
     * matching, the mesh address for local matching, and the controller that receives command 8.
     */
    inner class ResponseWaiter(
            val addOrRemove: Boolean,
            val deviceId: Long,
            val meshAddress: Int,
            val control: DeviceController
    ) {
        /**
         * Guards the handoff of responseAddresses between the event-bus subscriber and the thread
         * blocked in awaitResponse.
         */
        private val lock = Object()

        fun unregisterEventBus() {
            if (EventBusManager.getSharedEventBus().isRegistered(this)) {
                EventBusManager.getSharedEventBus().unregister(this)
            }
            if (EventBusManager.getDefaultEventBus().isRegistered(this)) {
                EventBusManager.getDefaultEventBus().unregister(this)
            }
        }
        /**
         * Set by a matching event. It stays null if the wait ends without a match, and
         * awaitResponse returns it as is.
         */
        var responseAddresses: List<Int>? = null

        // Sends the add/remove request and waits up to [timeout] ms for the device's group list
        fun awaitResponse(timeout: Long): List<Int>? {
            // Picks the default bus when the local mesh is usable, where GroupEvent arrives.
            // Otherwise it picks the shared bus, where MQTT messages arrive. Registration comes
            // before the request is sent so that a fast reply can be delivered.
            if (isLocalAvailable()) {
                EventBusManager.getDefaultEventBus().register(this)
            } else {
                EventBusManager.getSharedEventBus().register(this)
            }

            control.updateAttributes(
                8, mapOf(
                    "add_or_remove" to addOrRemove,
                    "groupAddress" to groupAddress,
                )
            )
            // The wait is skipped when a reply was already stored while updateAttributes ran.
            if (responseAddresses == null) {
                synchronized(lock) {
                    try {
                        // wait releases the lock, so the subscriber methods can enter, store the
                        // list and notify.
                        lock.wait(timeout)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The waiter is unregistered whether the wait ended by notify, timeout or exception,
            // or was skipped.
            unregisterEventBus()
            return responseAddresses
        }

        @Subscribe
        fun onReceiveGroupMessageByLocal(event: GroupEvent) {
            synchronized(lock) {
                // Only the reply from this device's mesh address is accepted. Events from other
                // devices leave the waiter blocked.
                if (event.groupInfo.groupId == meshAddress) {
                    responseAddresses = event.groupInfo.groupAddresses
                    lock.notify()
                }
            }
        }

        @Subscribe
        fun onReceiveGroupMessageByMqtt(event: MqttPublishInfo) {
            synchronized(lock) {
                // Accepts the message only when clientId equals D4, ignoring case, and expireTime
                // equals this waiter's deviceId.
                if (event.clientId?.uppercase() == "D4" && event.expireTime == deviceId) {
                    // Hex payload of group indexes, terminated by 0xFF
                    val bytes = ByteUtils.hexToBytes(event.topic)
                    val addresses = ArrayList<Int>()
                    for (byte in bytes) {
                        // Each byte is read as an unsigned value from 0 to 255. For a topic of
                        // 0102FF the bytes are 01, 02 and FF, which gives [0x8001, 0x8002].
                        // Without an FF byte, every byte is used.
                        val i = byte.toInt() and 0xff
                        if (i == 0xff) {
                            break
                        }
                        addresses.add(i.or(0x8000))
                    }
                    responseAddresses = addresses
                    lock.notify()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown()
        // Unregisters the group itself from both the default and the shared bus.
        EventBus.getDefault().unregister(this)
        EventBusManager.getSharedEventBus().unregister(this)
        // Clears the local list so that any removal notice already posted finds no listeners.
        listeners?.clear()
    }

    @SuppressLint("CheckResult")
    override fun deleteDevice(deviceId: Long, callback: ApiVoidCallback) {
        checkNotDestroyed()
        if (groupAddress == 0) {
            callback.onError(-1, "group message failed")
        }
        // The block below waits inside awaitResponse for up to 5000 ms, blocking whichever thread
        // runs it.
        runAsync { emitter ->
            val deviceBeanPO = deviceRepository.getCachedDevice(deviceId)
            checkDeviceValid(this, deviceBeanPO)
            val control = DeviceCache.getDevice(deviceId)
            // A device that is in the repository but not in DeviceCache cannot receive the leave
            // request, so the operation fails with -110.
            if (control == null) {
                throw RequestErrorException(-110, "$deviceId not activation")
            } else {
                // The non-null assertion on meshAddress throws if the device's selfAttributes lack
                // that key.
                val response = ResponseWaiter(false, deviceBeanPO!!.deviceId,
                    AppHelper.getAsInt(deviceBeanPO.selfAttributes, "meshAddress")!!,
                    control).awaitResponse(5000)
                // A null result means that no matching reply arrived before the 5000 ms wait
                // ended.
                if (response == null) {
                    emitter.tryOnError(RequestErrorException(-52, "response is null"))
                } else if (!response.contains(groupAddress)
                    && groupRepository.delGroupDevices(deviceId, groupId, getGroupEntity().homeId)) {
                    emitter.onNext(Unit)
                } else {
                    emitter.tryOnError(RequestErrorException(-52, "device response mismatch"))
                }
            }
        }
            .subscribe({
                // Called only after emitter.onNext. Errors reach the callback through
                // CallBackErrorHandel.
                callback.onSuccess()
            }, CallBackErrorHandel(callback))
    }


    @SuppressLint("CheckResult")
    override fun queryDevice(deviceId: Long, callback: ApiVoidCallback) {
        checkNotDestroyed()
        if (this.groupAddress == 0) {
            callback.onError(-1, "group message failed")
        }
        runAsync { emitter ->
            val deviceBeanPO = deviceRepository.getCachedDevice(deviceId)
            checkDeviceValid(this, deviceBeanPO)
            val control = DeviceCache.getDevice(deviceId)
            if (control == null) {
                throw RequestErrorException(-110, "$deviceId not activation")
            } else {
                // The same flow as deleteDevice, but it asks the device to join the group by
                // passing true.
                val response = ResponseWaiter(true, deviceBeanPO!!.deviceId,
                    AppHelper.getAsInt(deviceBeanPO.selfAttributes, "meshAddress")!!,
                    control).awaitResponse(5000)
                if (response == null) {
                    emitter.tryOnError(RequestErrorException(-52, "response is null"))
                } else if (response.contains(groupAddress)
                    && groupRepository.addGroupDevices(deviceId, groupId, getGroupEntity().homeId)) {
                    emitter.onNext(Unit)
                } else {
                    emitter.tryOnError(RequestErrorException(-52, "device response mismatch"))
                }
            }
        }
            .subscribe({
                callback.onSuccess()
            }, CallBackErrorHandel(callback))
    }

    override fun sendCommandWithMode(cmdId: Int, mode: ZGSendCommandMode, map: Map<String, Any>?, callback: ApiVoidCallback?) {
        // The command is built with device type 0xFF. A null result means cmdId or map could not
        // be encoded, and nothing is sent.
        val payload = CommandRegistry.build(cmdId, 0xFF, map)
        if (payload == null) {
            callback?.onError(
                    -50,
                    "$cmdId build command failed; please check you param"
            )
            return
        }
        // Auto resolves to Local or Internet with the same check that sendCommand uses.
        val newMode = if (mode == ZGSendCommandMode.ZGSendCommandModeAuto) {
            if (isLocalAvailable()) {
                ZGSendCommandMode.ZGSendCommandModeLocal
            } else {
                ZGSendCommandMode.ZGSendCommandModeInternet
            }
        } else {
            mode
        }
        when (newMode) {
            ZGSendCommandMode.ZGSendCommandModeInternet -> {
                val gateway = DeviceCache.findGateway()
                // The gateway counts as online only if it implements OnlineStatusProvider and
                // reports itself online. Any other case counts as offline.
                val connected = (gateway as? OnlineStatusProvider)?.onlineStatus?.isOnline ?: false
                val sendResult: Boolean
                if (gateway != null && connected) {
                    val dataHoldAttributes = HashMap<String, Any>()
                    if (map != null) {
                        dataHoldAttributes.putAll(map)
                    }
                    // These two keys are written after the caller's map is copied, so they replace
                    // any entries with the same name. The gateway then receives the group address
                    // rather than a device address.
                    dataHoldAttributes["PARAM_DEVICE_MESH_ADDRESS"] = groupAddress
                    dataHoldAttributes["PARAM_DEVICE_TYPE"] = 0xFF
                    gateway.updateAttributes(cmdId, dataHoldAttributes)
                    sendResult = true
                } else {
                    sendResult = false
                }
                if (sendResult) {
                    // On this path the callbacks run on the calling thread, while the local path
                    // posts them to the main thread.
                    callback?.onSuccess()
                } else {
                    callback?.onError(-52, "Device not online")
                }
            }

            ZGSendCommandMode.ZGSendCommandModeLocal -> {
                // Sends without waiting for an acknowledgement, so true only means that the local
                // mesh accepted the send.
                val sendResult = MeshLocalManager.instance
                    .sendCommandNoResponse(payload.cmd, groupAddress, payload.payload)
                if (sendResult) {
                    mainHandler.post { callback?.onSuccess() }
                } else {
                    mainHandler.post {
                        callback?.onError(
                            -51,
                            "send comm failed"
                        )
                    }
                }
            }

            else -> {}
        }
    }

    override fun addListener(iGroupListener: DeviceListener) {
        super.addListener(iGroupListener)
        // The list is created on first use, and adding the same listener twice makes it get
        // notified twice.
        if (listeners == null) {
            listeners = ArrayList()
        }
        // onGroupDevicesChanged and notifyDeviceAdded go through this list.
        listeners?.add(iGroupListener)
    }
}
