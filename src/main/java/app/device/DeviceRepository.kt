/*
 * Wraps the device manager for coroutine callers, turning its callback and Rx APIs into suspend
 * functions. Delete, rename and custom-data writes first check whether the id is in the local
 * Wi-Fi list. Wi-Fi devices then go through the manager's scope or an Rx chain, and other devices
 * go through their entry in the manager's control map. Lookups read the manager's LiveData and
 * lists. The SceneListener given to the constructor must be a DeviceManager, since the methods
 * that use it cast it.
 */
package app.device

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import app.command.SceneListener
import app.command.SceneObserver
import app.device.productmap.ResultCallback
import app.data.AppUtils
import app.device.wifi.bind.ErrorConsumer
import app.device.wifi.bind.ResultCheckEmitter
import app.device.wifi.bind.UnitSuccessConsumer
import app.device.wifi.bind.WifiUrlSaver
import app.device2.DeviceBindGuideSource
import app.device2.DeviceService
import app.server.common.AppHelper
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welrerio.smarthomekit.http.dto.device.DeviceBindGuide
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.R
import welrerio.smartapp.core.device.DeleteDeviceCallback
import welrerio.smartapp.core.device.renameDevice
import welrerio.smartapp.core.device.setDeviceCustomData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.exception.APPCoreException
import welrerio.smarthomekit.device.sdk.tcp_wifi.WifiLocalManager

/*
* 公共设备管理
*  */
class DeviceRepository(private val deviceManager: SceneListener, soundSwitchManager: SceneObserver) {

    /**
     * Suspends until the callback wrapping the continuation reports. A Wi-Fi device is removed
     * through an Rx chain that runs on the IO scheduler and reports on the main thread, and any
     * other device through its control.
     */
    @SuppressLint("CheckResult")
    suspend fun deleteDevice(devId: Long) = suspendCancellableCoroutine<Unit> { continuation ->
        val isWifiDevice = hasDevice(devId)
        val callback = ResultCallback(continuation)
        val deviceManager = deviceManager as DeviceManager
        if (isWifiDevice) {
            // The local address comes from the matching entry of the local Wi-Fi list; with no
            // match the emitter is given an empty string instead.
            val localIp = deviceManager.localDevices.firstOrNull { it.id == devId }?.let { deviceManager.getLocalIp(it) }
            val deleteCallback = DeleteDeviceCallback(deviceManager, callback, devId)
            // Both success and error go to the delete callback, which also holds the manager and
            // the id.
            Observable.create<Any> { ResultCheckEmitter<Any>(localIp ?: "").apply(it) }
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UnitSuccessConsumer<Any>(deleteCallback), ErrorConsumer<Any>(deleteCallback))
        } else {
            // The control map is read under the manager's lock; an id with no control fails with
            // code -1 and a not-init message.
            synchronized(deviceManager.lock) {
                deviceManager.deviceControls[devId]?.refresh(callback) ?: callback.onError(-1, "$devId not init")
            }
        }
    }

    /**
     * Looks in the home's list first and falls back to the local Wi-Fi list, so an id found in
     * both returns the home's entry.
     */
    fun getDevice(devId: Long): BaseDevice? {
        val deviceManager = deviceManager as DeviceManager
        var device: BaseDevice? = deviceManager.findDevice(devId, false)
        if (device == null) {
            device = deviceManager.findDevice(devId, true)
        }
        return device
    }


    fun getDeviceList(): List<BaseDevice> {
        // Falls back to the manager's own list while the LiveData holds null.
        return (deviceManager as DeviceManager).devicesLiveData.value ?: deviceManager.getDevices()
    }

    fun getDeviceListLiveData(): LiveData<List<BaseDevice>> {
        return (deviceManager as DeviceManager).devicesLiveData
    }

    fun getGroupLiveData(): LiveData<List<BaseDevice>> {
        return (deviceManager as DeviceManager).localDevicesLiveData
    }

    /*
    * 通过设备Id 直接判断设备是否存在
    *  */
    fun hasDevice(devId: Long): Boolean {
        return (deviceManager as DeviceManager).findDevice(devId, true) != null
    }

    suspend fun renameDevice(devId: Long, name: String) = suspendCancellableCoroutine<Unit> { continuation ->
        val isWifiDevice = hasDevice(devId)
        val callback = ResultCallback(continuation)
        val deviceManager = deviceManager as DeviceManager
        if (isWifiDevice) {
            // The rename runs as a coroutine on the manager's scope, and this call stays suspended
            // until the callback reports; isWifiDevice is always true on this path.
            deviceManager.scope.launch { deviceManager.renameDevice(devId, isWifiDevice, name, callback) }
        } else {
            synchronized(deviceManager.lock) {
                // Other devices pass the new name to their control under the lock, failing with
                // code -1 when no control exists.
                deviceManager.deviceControls[devId]?.readProperty(name, callback) ?: callback.onError(-1, "$devId not init")
            }
        }

    }


    suspend fun setDeviceCustomData(devId: Long, value: Map<String, Any>) = suspendCancellableCoroutine<Unit> { continuation ->
        val isWifiDevice = hasDevice(devId)
        val deviceManager = deviceManager as DeviceManager
        val device = deviceManager.findDevice(devId, isWifiDevice)
        if (device == null) {
            // With no device on the chosen list, the continuation is cancelled with an
            // APPCoreException of code -6 carrying the operate-failed text.
            continuation.cancel(APPCoreException(-6, AppUtils.getApplicationString(R.string.operate_failed)))
        } else {
            if (isWifiDevice) {
                // The continuation itself is handed to the manager's extension, launched on the
                // manager's scope.
                deviceManager.scope.launch { deviceManager.setDeviceCustomData(device, continuation, devId, isWifiDevice, value) }
            } else {
                // Unlike the rename and delete paths, no lock is taken here; a missing control
                // fails at once with code -1.
                deviceManager.deviceControls[devId]?.updateProperties(value, ResultCallback(continuation)) ?: ResultCallback(continuation).onError(-1, "$devId not init")
            }
        }
    }

    /** The device of the local Wi-Fi list when localMode is set, else of the home's list. */
    fun findDevice(devId: Long, localMode: Boolean): BaseDevice? =
        (deviceManager as DeviceManager).findDevice(devId, localMode)

    /** Stores the attributes as the device's custom data; null values are left out. */
    suspend fun updateCustomAttr(devId: Long, customAttr: Map<String, Any?>) {
        // For example {a=1, b=null} becomes {a=1}; an all-null map becomes empty and is still
        // sent.
        val value = HashMap<String, Any>()
        for ((key, attr) in customAttr) {
            if (attr != null) value[key] = attr
        }
        setDeviceCustomData(devId, value)
    }

    /** Asks the service for the binding guide of one category and entity type. */
    suspend fun getDeviceBindGuide(category: String, entityType: String): DeviceBindGuide = withContext(Dispatchers.IO) {
        // Reuses the stored service, or creates one from AppHelper's device service on first use
        // and stores it.
        val service = DeviceService.instance ?: DeviceService(AppHelper.getDeviceService()).also { DeviceService.instance = it }
        // blockingFirst holds the IO thread until the source emits, and rethrows any error it
        // emits to the caller.
        Observable.create<DeviceBindGuide> { DeviceBindGuideSource(service, category, entityType).apply(it) }.blockingFirst()
    }

    /** Fetches the Wi-Fi binding server addresses and keeps them in the preferences. */
    suspend fun saveWifiUrl() {
        withContext(Dispatchers.IO) {
            // Waits on the IO dispatcher for the saver's first emission; the emitted value is
            // discarded.
            Observable.create<Any?> { WifiUrlSaver.apply(it) }.blockingFirst()
        }
    }

    companion object {
        /**
         * Holder for a shared repository, null until some caller assigns it.
         */
        var shared: DeviceRepository? = null
    }
}
