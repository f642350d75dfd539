/*
 * Turns callback- and RxJava-based presenter calls into suspend functions that load, create,
 * change and remove homes and their rooms, and keeps the current home's in-memory state in step.
 * Most room and home changes follow one path: a presenter does the work through runAsync, its
 * reply method reports to a ResultCallback that resumes the coroutine, and on success the home
 * manager refreshes its home info, but only when the changed home is the current one. Two pieces
 * of state are shared across calls: cacheTime, which decides whether switching homes first syncs
 * from the cloud, and the last-selected home id kept in AppPrefs. Loading a home as current runs
 * in a set order: release the old home, sync if nothing is cached, set the home, stamp the cache
 * time, then persist the id.
 */
package welrerio.smartapp.core.home

import androidx.lifecycle.LiveData
import app.command.SceneObserver
import app.device.productmap.ResultCallback
import app.device.HomeOrderComparator
import app.group.data.GroupInfo
import mesh.MeshConnector
import app.home.detail.HomeDetail
import app.home.detail.HomeInfo
import app.data.AppPrefs
import app.data.AppUtils
import app.home.presenter.DeviceDaoProvider
import app.home.presenter.DevicePresenter
import app.home.presenter.GroupListPresenter
import app.home.presenter.GroupPresenter
import app.home.presenter.RoomPresenter
import app.home.callback.DeviceDetailCallback
import app.home.model2.DeviceInfo
import app.home.model2.GroupDetail
import app.home.model2.GroupItem
import app.home.model2.HomeSummary
import app.home.model2.ScheduleItem
import app.home.callback.GroupCallback
import app.home.callback.HomeListCallback
import app.home.callback.RoomCallback
import app.home.view.ViewMarker
import io.reactivex.internal.functions.Functions
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.ProductType
import welrerio.smartapp.core.device.data.Undefined
import welrerio.smartapp.core.device.data.buildDevice
import welrerio.smartapp.core.device.data.productType
import app.device.DeviceManager
import welrerio.smartapp.core.exception.APPCoreException
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

/**
 * homeManager is typed as SceneObserver, but the methods here cast it to HomeManager, so any other
 * SceneObserver makes those calls throw ClassCastException.
 */
class HomeRepository(val homeManager: SceneObserver) {
    /**
     * Runs on the IO dispatcher and returns the stored GroupDetail for devId after merging it into
     * the loaded home, its device list and its controls, then nudging the mesh connection.
     */
    suspend fun addDeviceToCurrentHome(devId: Long): GroupDetail = withContext(Dispatchers.IO) {
        // A device missing from the local store fails the whole call with code -6 before any state
        // is touched.
        val find =
            DeviceDaoProvider.findDevice(devId)
                ?: throw APPCoreException(
                    -6,
                    AppUtils.getApplicationString(R.string.operate_failed)
                )
        val homeBeanLiveData = (homeManager as HomeManager).homeBeanLiveData
        // Precondition: the current home must already be loaded into the LiveData, otherwise
        // IllegalArgumentException is thrown.
        val value = homeBeanLiveData.value ?: throw IllegalArgumentException("Home is not init yet")

        // createTime serves as the identity key when matching the device against entries the home
        // already holds.
        val find1 = value.groupDetails.find { it.createTime == find.createTime }
        if (find1 != null) {
            val indexOf = value.groupDetails.indexOf(find1)
            // An existing entry is replaced at its own index, so the list order stays the same and
            // only the device manager is told of the update.
            value.groupDetails.set(indexOf, find)
            (homeManager.deviceManager as DeviceManager).onDeviceUpdated(find)
        } else {
            // A new device gets a fresh list appended to groupDetails rather than an in-place
            // mutation.
            value.groupDetails = value.groupDetails + find
            (homeManager.deviceManager as DeviceManager).setDevices(
                ((homeManager.deviceManager as DeviceManager).getDevices()
                        + buildDevice(find)).sortedWith(HomeOrderComparator())
            )
            // A control is created only when none exists for this createTime; if createControl
            // yields null, nothing is stored and a later call will try again.
            if ((homeManager.deviceManager as DeviceManager)
                    .controls().get(find.createTime) == null
            ) {
                AppUtils.createControl(
                    find.createTime,
                    find.title
                )?.let { (homeManager.deviceManager as DeviceManager).controls().put(find.createTime, it) }
            }
        }
        // Writing the value back notifies LiveData observers even when only the contents of the
        // same object changed; posted, as this runs on an IO thread.
        homeBeanLiveData.postValue(value)
        // A device whose title equals the private-mesh entity type value triggers a mesh connect
        // when the mesh is down, using the home's first device detail; with no device details
        // nothing connects. In every other case, including a connected mesh, sub-device states are
        // requested instead.
        if ((find.title == EntityTypeEnum.PVT_MESH_DEVICE.value)
            && !(homeManager.meshManager as MeshConnector).isConnected()
        ) {
            value.deviceDetails.getOrNull(0)?.let {
                (homeManager.meshManager as MeshConnector).connect(it)
            }
        } else {
            (homeManager.meshManager as MeshConnector).requestSubDeviceStates()
        }

        find
    }

    /**
     * Adds the listed device ids to room roomId of home homeId and suspends until the presenter
     * reports success or failure.
     */
    suspend fun addDeviceToRoom(homeId: Long, roomId: Long, list: List<Long>) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val groupListPresenter2 =
                GroupListPresenter(roomId)
            // successAction runs only on success, so a failed add leaves the current home's info
            // unrefreshed.
            val resultCallback =
                ResultCallback(continuation, successAction = {
                    if (homeId == getCurrentHomeId()) {
                        (homeManager as HomeManager).updateHomeInfo()
                    }
                })
            // runAsync does the work and emits its result; the success lambda hands that result to
            // the presenter's reply method, which decides how to complete resultCallback. Errors
            // go through CallBackErrorHandel to the same callback, and the last two arguments are
            // the no-op onComplete and onSubscribe handlers.
            groupListPresenter2.runAsync<Boolean> { groupListPresenter2.addDevices(homeId, list, it) }
                .subscribe({ groupListPresenter2.replyAddDevices(resultCallback, it) },
                    CallBackErrorHandel(resultCallback), Functions.EMPTY_ACTION, Functions.emptyConsumer())

        }

    }

    /**
     * Creates a room called name in home homeId, completing once the presenter reports the created
     * group.
     */
    suspend fun createRoom(
        homeId: Long,
        name: String,
    ) {
        return suspendCancellableCoroutine<Unit> { continuation ->
            val resultCallback: GroupCallback = object : GroupCallback {
                // Any presenter error reaches the caller as an APPCoreException carrying the same
                // code and message.
                override fun onError(code: Int, error: String) {
                    continuation.resumeWithException(APPCoreException(code, error))
                }

                override fun onGroupLoaded(groupItem: GroupItem) {
                    // The refresh is requested before resuming, so the caller continues only after
                    // the update has been asked for.
                    if (homeId == getCurrentHomeId()) {
                        (homeManager as HomeManager).updateHomeInfo()
                    }
                    continuation.resume(Unit)
                }
            }
            val groupPresenter2 =
                GroupPresenter(homeId)
            groupPresenter2.runAsync { groupPresenter2.fetchDevicesByName(name, it) }
                .subscribe({ resultCallback.onGroupLoaded(it) },
                    CallBackErrorHandel(resultCallback), Functions.EMPTY_ACTION, Functions.emptyConsumer())
        }
    }

    /**
     * Reads the id straight from the home manager, so it reflects whatever home was set last.
     */
    fun getCurrentHomeId(): Long {
        return (homeManager as HomeManager).getCurrentHomeId()
    }

    /** The current home's Bluetooth mesh, asked of the service when the home holds none yet. */
    suspend fun getBlueMeshInfo(): DeviceInfo = suspendCancellableCoroutine { continuation ->
        (homeManager as HomeManager).ensureBlueMesh(object : DeviceDetailCallback {
            // A null devMsg is replaced so APPCoreException always receives a non-null message.
            override fun onError(code: Int, devMsg: String?) {
                continuation.resumeWithException(APPCoreException(code, devMsg ?: ""))
            }

            override fun onDeviceDetailLoaded(deviceInfo: DeviceInfo) {
                continuation.resume(deviceInfo)
            }
        })
    }

    /**
     * Returns the mapped LiveData's current value, which may be null, for example before a home is
     * loaded.
     */
    fun getCurrentHome(): HomeInfo? {
        return (homeManager as HomeManager).mappedHomeLiveData.value
    }

    fun getHomeBeanLiveData(): LiveData<HomeInfo?> {
        return (homeManager as HomeManager).mappedHomeLiveData
    }

    /**
     * Creates a home named homeName with the given rooms and converts the returned summary into a
     * HomeInfo.
     */
    suspend fun createHome(homeName: String, rooms: List<Any>): HomeInfo {
        return suspendCancellableCoroutine<HomeInfo> { continuation ->
            val homeCallback = object : RoomCallback {
                override fun onError(code: Int, error: String) {
                    continuation.resumeWithException(APPCoreException(code, error))
                }

                override fun onRoomLoaded(homeBean: HomeSummary) {
                    val groups = homeBean.groups ?: emptyList()
                    // The size of groupDetails, when present, is passed in place of roomCount: 3
                    // entries give 3 whatever roomCount holds, and a null list falls back to
                    // roomCount. A null groups list becomes an empty one.
                    continuation.resume(
                        HomeInfo(homeBean.homeId,
                            homeBean.name,
                            homeBean.isDefault,
                            homeBean.role,
                            homeBean.deviceCount,
                            homeBean.online,
                            homeBean.groupDetails?.size ?: homeBean.roomCount,
                            homeBean.shared,
                            groups))
                }


            }
            val roomPresenter1 =
                RoomPresenter()
            roomPresenter1.runAsync<HomeSummary> { roomPresenter1.createScene(homeName, rooms, it) }
                .subscribe({ homeCallback.onRoomLoaded(it) },
                    CallBackErrorHandel(homeCallback),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer())
        }

    }

    /**
     * Loads one home from the cache or from the service and converts the result into a HomeDetail:
     * the home info, its devices and its scenes as GroupInfo.
     */
    suspend fun loadHomeDetail(
        homeId: Long,
        isFromCache: Boolean,
    ): HomeDetail {
        return withContext(Dispatchers.Default) {
            suspendCancellableCoroutine<HomeDetail> { continuation ->
                val roomCallback: RoomCallback = object : RoomCallback {
                    override fun onError(errorCode: Int, errorMsg: String) {
                        continuation.resumeWithException(APPCoreException(errorCode, errorMsg))
                    }


                    override fun onRoomLoaded(homeBean: HomeSummary) {

                        // A null groupDetails gives an empty device list rather than failing.
                        val devices: List<BaseDevice> =
                            if (homeBean.groupDetails != null)
                                (homeBean.groupDetails)
                                    .map { buildDevice(it) }
                            else emptyList<BaseDevice>()

                        // Each scene borrows its product type and icon from the device matching
                        // its first id. For example, ids [7, 9] with device 7 present take device
                        // 7's type and icon. With no ids, or no match, the type becomes Undefined
                        // built from the scene's own icon and the image falls back to a default
                        // lightbulb drawable. A null sceneDetails gives no groups.
                        val groupInfos = homeBean.sceneDetails?.map { groupDetail ->
                            val getUUIDId = groupDetail.deviceIds?.getOrNull(0)
                            val firstOrNull =
                                if (getUUIDId != null) devices.firstOrNull { it.id == getUUIDId } else null
                            val findUtils: ProductType =
                                firstOrNull?.productType
                                    ?: Undefined(groupDetail.icon)

                            // Typed Any because it holds either the device's icon or a drawable
                            // resource id.
                            val find: Any =
                                firstOrNull?.icon
                                    ?: R.drawable.ic_lightbulb_outline_black_24dp

                            GroupInfo(groupDetail.createTime,
                                groupDetail.name,
                                find,
                                groupDetail.deviceIds ?: emptyList(),
                                groupDetail.updateTime,
                                findUtils,
                                groupDetail.icon,
                                groupDetail.sceneType,
                                groupDetail.order)

                        } ?: emptyList<GroupInfo>()

                        // This is the same field mapping as in createHome, including the
                        // room-count fallback.
                        val homeInfo = HomeInfo(homeBean.homeId,
                            homeBean.name,
                            homeBean.isDefault,
                            homeBean.role,
                            homeBean.deviceCount,
                            homeBean.online,
                            homeBean.groupDetails?.size
                                ?: homeBean.roomCount,
                            homeBean.shared,
                            homeBean.groups ?: emptyList())

                        continuation.resume(HomeDetail(homeInfo, devices, groupInfos))

                    }
                }

                // Both branches differ only in the flag passed to queryDevices.
                if (isFromCache) {
                    GroupPresenter(homeId).queryDevices(true, roomCallback)
                } else {
                    GroupPresenter(homeId).queryDevices(false, roomCallback)
                }
            }
        }
    }

    /**
     * Makes homeId the current home and remembers it as the last selected one.
     */
    suspend fun loadHomeDetailAndSetToCurrentHome(
        homeId: Long,
        isFromCache: Boolean,
    ) {
        // The old home's state is released only when switching to a different home; reloading the
        // same home keeps it.
        if (homeId != (homeManager as HomeManager).getCurrentHomeId()) {
            homeManager.release()
        }
        // Nothing cached yet (or the cache was cleared): the home is fetched from the cloud into
        // the local store first, so the load below reads fresh data.
        if (cacheTime == 0L) withContext(Dispatchers.IO) { GroupPresenter(homeId).groupLogic.syncHome() }
        // A home loaded from the cache gets the flag passed through unchanged.
        homeManager.setCurrentHome(homeId, isFromCache)
        // Stamping the time after the load means later switches skip the cloud sync until
        // setCacheTime(0) resets it.
        cacheTime = System.currentTimeMillis()
        // Persisting last lets getLastSelectedHomeId return this home on the next start.
        saveLastSelectedHomeId(homeId)
    }

    /**
     * Hands the home and cache flag to the shared DevicePresenter from AppUtils and suspends until
     * its ResultCallback completes.
     */
    suspend fun syncHome(
        homeId: Long,
        isFromCache: Boolean,
    ) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val deviceDaoProvider: ViewMarker = AppUtils.getInstance()
            // No successAction here, so home info is not refreshed by this call.
            val resultCallback = ResultCallback(continuation)
            (deviceDaoProvider as DevicePresenter).setRoomOption(homeId,
                isFromCache,
                resultCallback)
        }
    }

    /**
     * Removes room roomId from home homeId and refreshes the current home's info on success.
     */
    suspend fun removeRoom(
        homeId: Long,
        roomId: Long,
    ) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val groupPresenter3 =
                GroupPresenter(homeId)
            val resultCallback2 =
                ResultCallback(continuation, successAction = {
                    if (homeId == getCurrentHomeId()) {
                        (homeManager as HomeManager).updateHomeInfo()
                    }
                })
            groupPresenter3.runAsync { groupPresenter3.fetchGroupById(roomId, it) }
                .subscribe({ groupPresenter3.onGroupRemoved(resultCallback2, it) },
                    CallBackErrorHandel(resultCallback2),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer())
        }
    }

    /**
     * Renames room roomId through a presenter built for that room, refreshing the current home's
     * info on success.
     */
    suspend fun renameRoom(
        homeId: Long,
        roomId: Long,
        name: String,
    ) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val groupListPresenter3 =
                GroupListPresenter(roomId)
            val resultCallback3 =
                ResultCallback(continuation, successAction = {
                    if (homeId == getCurrentHomeId()) {
                        (homeManager as HomeManager).updateHomeInfo()
                    }
                })
            groupListPresenter3.runAsync<Boolean> { groupListPresenter3.renameGroup(homeId, name, it) }
                .subscribe({ groupListPresenter3.replyRenameGroup(resultCallback3, it) },
                    CallBackErrorHandel(resultCallback3),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer())
        }
    }

    /**
     * Returns the home list from the local store or from the service, depending on fromCache.
     */
    suspend fun getHomeList(fromCache: Boolean): List<HomeSummary> {
        return suspendCancellableCoroutine<List<HomeSummary>> { continuation ->
            if (fromCache) {
                val homeCallback: HomeListCallback =
                    object : HomeListCallback {
                        override fun onHomesLoaded(homeBeans: List<HomeSummary>) {
                            // The current home id is read when the callback runs, not when the
                            // call started.
                            val firstOrNull = homeBeans.firstOrNull { it.homeId == getCurrentHomeId() }
                            val homeName: String = ""

                            if (firstOrNull == null) {
                                // A cached list that lacks the current home fails with code 1215
                                // even when it holds other homes. For example, cached homes 1 and
                                // 2 with current home 3 throw instead of returning.
                                continuation.resumeWithException(APPCoreException(1215, homeName))
                            } else {

                                continuation.resume(homeBeans)
                            }
                        }

                        override fun onError(code: Int, error: String) {
                            continuation.resumeWithException(APPCoreException(code, error))
                        }
                    }
                val roomPresenter2 =
                    RoomPresenter()
                roomPresenter2.runAsync<List<HomeSummary>> { roomPresenter2.loadLocalScenes(it) }
                    .subscribe({ homeCallback.onHomesLoaded(it) },
                        CallBackErrorHandel(homeCallback),
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer())

            } else {
                val roomPresenter3 =
                    RoomPresenter()
                val homeCallback: HomeListCallback =
                    object : HomeListCallback {


                        override fun onHomesLoaded(homeBeans: List<HomeSummary>) {
                            // Remote results are returned as they come, without checking for the
                            // current home.
                            continuation.resume(homeBeans)
                        }


                        override fun onError(code: Int, error: String) {
                            continuation.resumeWithException(APPCoreException(code, error))
                        }
                    }

                roomPresenter3.runAsync<List<HomeSummary>> { roomPresenter3.loadRemoteScenes(it) }
                    .subscribe({ homeCallback.onHomesLoaded(it) },
                        CallBackErrorHandel(homeCallback),
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer())


            }
        }
    }

    /** When the home was last loaded; 0 means nothing is cached, so the next load asks the cloud. */
    private var cacheTime = 0L

    /**
     * Setting 0 forces the next loadHomeDetailAndSetToCurrentHome to sync the home from the cloud
     * first.
     */
    fun setCacheTime(time: Long) {
        cacheTime = time
    }

    /** The home chosen last time, or null when none was saved. */
    fun getLastSelectedHomeId(): Long? =
        if (AppPrefs.prefs.contains("LAST_SELECT_HOME_ID")) AppPrefs.prefs.getLong("LAST_SELECT_HOME_ID", 0L) else null

    /**
     * apply() writes asynchronously. A saved 0 still reads back as 0, not null, because the key
     * then exists.
     */
    fun saveLastSelectedHomeId(homeId: Long) {
        AppPrefs.prefs.edit().putLong("LAST_SELECT_HOME_ID", homeId).apply()
    }

    /**
     * Sends the ordered room ids for home homeId to the group presenter and refreshes the current
     * home's info once the reply reports success.
     */
    suspend fun sortRooms(homeId: Long, sortedIds: List<Long>) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val groupPresenter2 =
                GroupPresenter(homeId)
            val resultCallback1 =
                ResultCallback(continuation, successAction = {
                    if (homeId == getCurrentHomeId()) {
                        (homeManager as HomeManager).updateHomeInfo()
                    }
                })
            groupPresenter2.runAsync { groupPresenter2.removeDevicesFromGroup(sortedIds, it) }
                .subscribe({ groupPresenter2.onDeviceAdded(resultCallback1, it) },
                    CallBackErrorHandel(resultCallback1),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer())
        }
    }

    /**
     * Sends the room's new devices and groups to a presenter built for roomId, with homeId passed
     * along to the call.
     */
    suspend fun updateRoomDeviceAndGroupList(
        homeId: Long, roomId: Long, devAndGroups: List<ScheduleItem>,
    ) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val groupListPresenter2 =
                GroupListPresenter(roomId)
            val resultCallback2 =
                ResultCallback(continuation, successAction = {
                    if (homeId == getCurrentHomeId()) {
                        (homeManager as HomeManager).updateHomeInfo()
                    }
                })
            groupListPresenter2.runAsync<Boolean> { groupListPresenter2.removeDevicesFromGroup(homeId, devAndGroups, it) }
                .subscribe({ groupListPresenter2.replyRemoveDevicesFromGroup(resultCallback2, it) },
                    CallBackErrorHandel(resultCallback2),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer())
        }
    }
    /** Renames the home on the cloud and in the database; the current home's summary is refreshed after. */
    suspend fun renameHome(homeId: Long, name: String) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val presenter = GroupPresenter(homeId)
            // Only a rename of the current home triggers a refresh; renaming another home leaves
            // the manager untouched.
            val callback = ResultCallback(continuation, successAction = {
                if (homeId == getCurrentHomeId()) {
                    (homeManager as HomeManager).updateHomeInfo()
                }
            })
            presenter.runAsync<Boolean> { presenter.updateDeviceGroupName(name, it) }
                .subscribe({ presenter.onGroupUpdated(callback, it) },
                    CallBackErrorHandel(callback),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer())
        }
    }

    /** Dismisses the home on the cloud and drops it from the database. */
    suspend fun dismissHome(homeId: Long) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val presenter = GroupPresenter(homeId)
            // No successAction: this call neither refreshes home info nor clears the saved
            // last-selected id, which DismissHomeAction does separately.
            val callback = ResultCallback(continuation)
            presenter.runAsync<Boolean> { presenter.fetchHomeList(it) }
                .subscribe({ presenter.onGroupRemoved(callback, it) },
                    CallBackErrorHandel(callback),
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer())
        }
    }
}
