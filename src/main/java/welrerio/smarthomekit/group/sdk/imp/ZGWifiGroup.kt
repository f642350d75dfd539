/*
 * Represents a group of TCP Wi-Fi devices whose member list is read from the device table by group
 * id and resolved through the device service cache, at construction and whenever the group
 * changes. Commands are sent to each member found in DeviceCache one by one. Listeners are kept in
 * a local list as well as in the base class. Removing devices runs in a background task, then
 * reloads members and notifies listeners on the main handler before the callback gets the result.
 */
package welrerio.smarthomekit.group.sdk.imp

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.base2.AppGlobals
import app.devicecache.DeviceCache
import app.server.callback.ApiVoidCallback
import app.home.base.task.Task
import app.server.common.AppHelper
import io.reactivex.ObservableEmitter
import app.store.device.Device2
import app.device.listener2.DeviceListener
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode
import welrerio.smarthomekit.group.sdk.BaseGroup
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

@SuppressLint("CheckResult")
class ZGWifiGroup(groupID: Long) : BaseGroup(groupID) {

	/**
	 * Holds the homeId of the group's row, read once at construction; it is null when the row is
	 * missing, and removeDevices then fails.
	 */
	private val cachedGroupId: Long? = AppHelper.getDatabase().getSceneDao().getGroupById(groupID)?.homeId


	private val devices = ArrayList<Device2>()

	/**
	 * Created on the first addListener, so notifications are skipped until then.
	 */
	private var listeners: ArrayList<DeviceListener>? = null

	private val deviceRepository = lazy(LazyThreadSafetyMode.NONE) { AppHelper.getDeviceService() }
	private val groupRepository = lazy(LazyThreadSafetyMode.NONE) { AppHelper.createSession(groupID) }
	private val handler = Handler(Looper.getMainLooper())

	/**
	 * Property initializers run in declaration order, so devices and deviceRepository already
	 * exist here; moving this block above them would break reloadDevices.
	 */
	init {
		reloadDevices()
	}

	override fun getEntityType(): String = EntityTypeEnum.TCP_WIFI.value


	private val controlTopic: String? = AppHelper.getUserRepository().restoreUser()?.uid?.let {
		"${EntityTypeEnum.TCP_WIFI.value}/1/$it/control"
	}

	override fun removeListener(listener: DeviceListener) {
		super.removeListener(listener)
		listeners?.remove(listener)
	}

	override fun onGroupDevicesChanged(alreadyRemoveDevices: List<Long>) {
		listeners?.let {
			// Posted to the main thread, so listeners hear of the removal after this returns, and
			// they receive only the group id.
			AppGlobals.mainHandler.post() {
				for (listener in listeners!!.toList()) { // a listener may remove itself
					listener.onDeviceRemoved(groupId)
				}
			}
		}
	}

	// The group row or its device ids changed in the database: the member list is read again.
	override fun onGroupChanged() {
		reloadDevices()
	}

	override fun notifyDeviceAdded() {
		listeners?.let {
			// Called on the caller's thread, unlike the removal notice.
			for (listener in listeners ?: return) {
				listener.onDeviceAdded(groupId)
			}
		}
	}

	fun reloadDevices() {
		val deviceIds = AppHelper.getDatabase().getDeviceDao().getDeviceIdsByGroup(groupId)
		// Ids with no cached device are dropped, e.g. ids [3, 7] with only 7 cached give one
		// member.
		val collection = deviceIds.mapNotNull { deviceRepository.value.getCachedDevice(it) }
		devices.clear()
		devices.addAll(collection)
	}

	override fun sendCommand(commandType: Int, map: Map<String, Any>?, callback: ApiVoidCallback?) {
		checkNotDestroyed()
		 // Each member is looked up again in DeviceCache by id and given the same command type and
		 // map.
		 devices.mapNotNull { DeviceCache.getDevice(it.deviceId) }.forEach { it.updateAttributes(commandType, map) }
	}

	override fun sendCommandWithMode(commandType: Int, mode: ZGSendCommandMode, map: Map<String, Any>?, callback: ApiVoidCallback?) {
		devices.mapNotNull { DeviceCache.getDevice(it.deviceId) }.forEach { it.sendCommandWithMode(commandType, mode, map) }
	}

	override fun addListener(iGroupListener: DeviceListener) {
		super.addListener(iGroupListener)
		if (listeners == null) listeners = ArrayList()
		listeners?.add(iGroupListener)
	}

	override fun removeDevices(list: MutableList<Long>, callback: ApiVoidCallback?) {
		// The task emits one Boolean, or an error when the home id is unknown; CallBackErrorHandel
		// receives errors.
		runAsync(Task { it: ObservableEmitter<Boolean> ->
			if (cachedGroupId == null) {
				it.tryOnError(Exception("groupid $groupId don't find in cach"))
			} else {
				val homeId = groupRepository.value.requestUpdateDevGroupId(list, cachedGroupId)
				if (homeId) {
					// Runs only when the first request returned true, with the same list and home
					// id.
					groupRepository.value.addDevsOnInsertGroup(list, cachedGroupId)
				}

				// Completing the emitter inside this post means the callback runs after the member
				// list is reloaded.
				AppGlobals.mainHandler.post {
					if (homeId) {
						reloadDevices()
						notifyDeviceAdded() // the home reads the group again, with its new members
					}
					it.onNext(homeId)
					it.onComplete()
				}
			}
		}).subscribe(Consumer { result ->
			notifyResult(result, callback)
		}, CallBackErrorHandel(callback))
	}

	override fun deleteDevice(deviceId: Long, iResultCallback: ApiVoidCallback) {
		iResultCallback.onError(-99, "This Api only use by MeshGroup")
	}

	override fun onDestroy() {
		super.onDestroy()
		// Clears only this handler's posts; posts to AppGlobals.mainHandler still run.
		handler.removeCallbacksAndMessages(null)
		listeners?.clear()
	}

	override fun queryDevice(deviceId: Long, iResultCallback: ApiVoidCallback) {
		iResultCallback.onError(-99, "This Api only use by MeshGroup")
	}


}
