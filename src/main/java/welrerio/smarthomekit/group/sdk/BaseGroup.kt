/*
 * Wraps one group id: a session for that id is opened lazily, and the group's option record and
 * device id list are watched from the main thread so that the abstract onGroupChanged fires only
 * on a real change after the first value. Construction puts the instance in SceneCache.scenes,
 * unless that id is already there, and attaches every listener in SceneCache.sceneCallback. Cloud
 * work (dismiss, rename) runs through runAsync and reports to an ApiVoidCallback through a success
 * consumer or CallBackErrorHandel. After onDestroy, the overridden control methods other than
 * renameDevice throw through checkNotDestroyed.
 */
package welrerio.smarthomekit.group.sdk

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.base2.AppGlobals
import app.devicecache.DeviceCache
import app.devicecache.SceneCache
import app.server.callback.ApiVoidCallback
import app.server.common.AppHelper
import app.store.group.Group2
import app.data.dao.GroupDeviceLoader
import app.store.relation.Option
import app.home.base.BasePresenter
import app.home.base.task.Task
import app.device3.HomeDataSources
import app.device.api2.DeviceControl
import app.device.listener2.DeviceListener
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicBoolean
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

abstract class BaseGroup
constructor(@JvmField val groupId: Long) : BasePresenter(), DeviceControl {
    // Built on first access by AppHelper.createSession for this group id;
    // LazyThreadSafetyMode.NONE takes no lock on that first access.
    private val groupRepository: Lazy<HomeDataSources> = lazy(LazyThreadSafetyMode.NONE) { AppHelper.createSession(groupId) }
    // Set only by onDestroy and read by checkNotDestroyed; it is never cleared.
    private val destroyed = AtomicBoolean(false)
    // Filled by the first getGroupEntity call and not reloaded afterwards.
    private var groupEntity: Group2? = null

    // Dismisses the group on the cloud, then removes it from the local database
    @SuppressLint("CheckResult")
    override fun queryState(iResultCallback: ApiVoidCallback?) {
        checkNotDestroyed()
        runAsync(Task { emitter: ObservableEmitter<Boolean> ->
            val groupDeviceIDs = AppHelper.getDatabase().deviceGroupDao().getDeviceIdsByGroup(groupId)
            val group = AppHelper.getDatabase().sceneDao.getGroupById(groupId)
            val homeId = group.homeId
            val homeDataSources = groupRepository.value;
            val result = homeDataSources.dismissGroup(homeId, groupId)
            // The local row is deleted only after the cloud accepts the dismissal; a refusal
            // throws, and the error consumer reports it.
            if (result)
                AppHelper.getDatabase().sceneDao.delete(group)
            if (!result) {
                throw RuntimeException("dismissGroup $groupId failed")
            }
            emitter.onNext(result)
            onGroupDevicesChanged(groupDeviceIDs)
            emitter.onComplete()
        }).subscribe(
                BooleanSuccessHandler<Boolean>(iResultCallback),
                CallBackErrorHandel(iResultCallback)
        )
    }

    override fun sendCommand(command: Int, params: Map<String, Any>?, iResultCallback: ApiVoidCallback?) {
        checkNotDestroyed()
    }

    // The Boolean is ignored: any emitted value means success, and a null callback is skipped.
    private class BooleanSuccessHandler<T>(private val callback: ApiVoidCallback?) : Consumer<Boolean> {
        override fun accept(result: Boolean) {
            callback?.onSuccess()
        }
    }

    override fun removeListener(listener: DeviceListener) {
        checkNotDestroyed()
    }

    override fun addListener(iGroupListener: DeviceListener) {
        checkNotDestroyed()
    }

    override fun queryDevice(deviceId: Long, iResultCallback: ApiVoidCallback) {
        checkNotDestroyed()
    }

    @SuppressLint("CheckResult")
    override fun renameDevice(name: String, iResultCallback: ApiVoidCallback) {
        runAsync(Task { emitter: ObservableEmitter<Unit> ->
            val connectionState = groupRepository.value
            // The homeId comes from the cached group entity.
            val success = connectionState.renameGroup(groupId, name, getGroupEntity().homeId)
            if (success) {
                // The row is reloaded from the dao before the new name is saved.
                val group = connectionState.homeKitLocalDataSource.homeDao.getGroupById(groupId)
                if (group != null) {
                    group.name = name
                    connectionState.homeKitLocalDataSource.homeDao.update(group)
                }
                notifyDeviceAdded() // the home reads the group again, with its new name
            }
            if (success) {
                emitter.onNext(Unit)
            } else {
                emitter.onError(RuntimeException("Cloud return failed"))
            }
            emitter.onComplete()
        }).subscribe(
                SuccessHandler<Unit>(iResultCallback),
                CallBackErrorHandel(iResultCallback))
    }

    private class SuccessHandler<T>(private val callback: ApiVoidCallback) : Consumer<Unit> {
        override fun accept(result: Unit) {
            callback.onSuccess()
        }
    }

    protected open fun checkNotDestroyed() {
        if (destroyed.get()) {
            throw RuntimeException("This device has been destroyed!!")
        }
    }

    // For example, the first call loads the group from homeDao and later calls return the same
    // object; if the dao returns null, the !! throws a NullPointerException.
    open fun getGroupEntity(): Group2 {
        if (groupEntity == null) {
            groupEntity = groupRepository.value.homeKitLocalDataSource.homeDao.getGroupById(groupId)
        }
        return groupEntity!!
    }

    // The first value is only remembered; later changes of the same group notify onGroupChanged
    private val groupObserver = object : Observer<Option> {
        private var lastOption: Option? = null

        // Example: the first option A is stored silently. An option with another itemId is ignored
        // and not stored. An equal option is ignored. An option with the same itemId but different
        // content replaces A and calls onGroupChanged.
        override fun onChanged(option: Option?) {
            lastOption.let {
                if (it == null) {
                    lastOption = option
                    return
                } else if (it.itemId != option?.itemId) {
                    return
                } else if (lastOption == option) {
                    return
                } else {
                    lastOption = option
                    onGroupChanged()
                }
            }
        }
    }

    private val deviceIdsObserver = object : Observer<List<Long>> {
        private var lastDeviceIds: List<Long>? = null

        // Lists are compared element by element: after [1, 2], another [1, 2] is ignored, while
        // [1, 3] is stored and calls onGroupChanged.
        override fun onChanged(deviceIds: List<Long>?) {
            lastDeviceIds.let {
                if (it == null) {
                    lastDeviceIds = deviceIds
                    return
                } else if (lastDeviceIds == deviceIds) {
                    return
                } else {
                    lastDeviceIds = deviceIds
                    onGroupChanged()
                }
            }
        }
    }


    var groupLiveData: LiveData<Option>? = null
    var deviceIdsLiveData: LiveData<List<Long>>? = null
    abstract fun onGroupChanged()
    abstract fun onGroupDevicesChanged(oldDevices: List<Long>)
    /** Tells the listeners that a device joined the group. */
    abstract fun notifyDeviceAdded()


    init {
        // Both sources are created here, before any observer is attached.
        groupLiveData = (AppHelper.getDatabase().settingDao as GroupDeviceLoader).getByGroupId(groupId)
        deviceIdsLiveData = AppHelper.getDatabase().deviceGroupDao().getLiveDevices(groupId)
        // observeForever is posted to the main handler; the observer properties above are already
        // initialized because they are declared before this block.
        AppGlobals.mainHandler.post(Runnable {
            deviceIdsLiveData?.observeForever(deviceIdsObserver)
            groupLiveData?.observeForever(groupObserver)
        })

        // Register this group once and attach the globally registered listeners
        if (SceneCache.scenes.get(groupId) == null) {
            synchronized(DeviceCache::class.java) {
                SceneCache.scenes.append(groupId, this)
                for (iDeviceListener in SceneCache.sceneCallback) {
                    addListener(iDeviceListener)
                }
            }
        }
    }

    // Observer removal is posted, but the destroyed flag is set at once, so checked calls fail
    // even before the observers are detached.
    override fun onDestroy() {
        AppGlobals.mainHandler.post(Runnable {
            deviceIdsLiveData?.removeObserver(deviceIdsObserver)
            groupLiveData?.removeObserver(groupObserver)
        })
        synchronized(DeviceCache::class.java) {
            // The identity check leaves alone any other instance registered under the same group
            // id.
            if (SceneCache.scenes.get(groupId) === this) SceneCache.scenes.remove(groupId)
        }
        destroyed.set(true)
    }

    override fun deleteDevice(deviceId: Long, iResultCallback: ApiVoidCallback) {
        checkNotDestroyed()
    }


}
