/*
 * Keeps the current home's summary in LiveData and keeps it in step with device, group and mesh
 * changes. setCurrentHome creates or refreshes the presenter and loads the home locally, falling
 * back to the server if asked. The load goes through loadHomeDetail, which rebuilds device
 * controls, group items and group controls and may connect the Bluetooth mesh. setCurrentHome then
 * registers this object as view and listener. The callbacks edit the stored HomeSummary's lists in
 * place and republish it, mostly on a single-thread scope so their edits run one after another.
 * Group creation goes cloud, then database, then addNewGroup, and release tears all of it down.
 */
package welrerio.smartapp.core.home

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.command.GroupManagerApi
import app.client.command.HomeManagerApi
import app.command.SceneListener
import app.command.SceneObserver
import app.device.DeviceManager
import app.group.GroupManager
import app.home.load.HomeMapper
import app.home.detail.HomeInfo
import mesh.DisconnectTask
import mesh.MeshConnector
import app.data.AppUtils
import app.device.listener2.DeviceListener
import app.device.model.DeviceSnapshot
import app.callback2.DeviceCallback
import app.home.presenter.DeviceDaoProvider
import app.home.presenter.GroupPresenter
import app.home.model2.DeviceInfo
import app.home.model2.GroupDetail
import app.home.model2.GroupItem
import app.home.model2.HomeSummary
import app.home.model2.SceneDetail
import app.home.callback.DeviceDetailCallback
import app.home.callback.RoomCallback
import app.home.view.DeviceView
import app.server.common.AppHelper
import app.data.dao.GroupDeviceLoader
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import welrerio.smartapp.core.device.data.DeviceUpdateEvent
import welrerio.smartapp.core.device.data.buildDevice
import welrerio.smartapp.core.exception.APPCoreException
import welrerio.smartapp.core.exception.SDKException
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class HomeManager(
        val deviceManager: SceneListener,
        private val groupManager: GroupManagerApi,
        val meshManager: SceneObserver
) : HomeManagerApi, DeviceCallback, DeviceListener {

    companion object {
        /**单例*/
        @JvmStatic
        var instance: HomeManager? = null
    }

    /**
     * Backed by one thread, so coroutines launched here run one at a time in launch order;
     * loadHomeDetail and most callbacks use it.
     */
    val coroutineScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
    /**
     * Set by setCurrentHome and cleared by release; ensureBlueMesh, loadHomeDetail, setCurrentHome
     * and PvtMeshGroupCallback dereference it with !!, so a home must have been set first.
     */
    var homeService: DeviceView? = null

    /**一经加载完成， 除非特殊情况，不能随意给HomeBean赋null值*/
    val homeBeanLiveData = MutableLiveData<HomeSummary>()
    /**映射的首页数据*/
    val mappedHomeLiveData: LiveData<HomeInfo?> = Transformations.map(homeBeanLiveData, HomeMapper<HomeSummary, HomeInfo>())
    /** The mapped home, as Java callers read it. */
    @JvmField
    val homeData: LiveData<HomeInfo?> = mappedHomeLiveData


    /**
     * [DeviceCallback]
     */
    override fun onDeviceAdded2(devId: Long) {
        // The bean read here is the one the coroutine edits and posts, even if a newer bean is set
        // meanwhile.
        val homeBean = homeBeanLiveData.value ?: return
        // Runs on the single-thread scope, so these edits are serialized with other launches; the
        // device list is locked against main-thread writers such as onDeviceRemoved2.
        coroutineScope.launch {
            val sdkDevice = DeviceDaoProvider.findDevice(devId) ?: return@launch
            val details = homeBean.groupDetails ?: return@launch
            synchronized(details) {
                // No matching entry means the device is not in this home, so the coroutine ends
                // without notifying the device manager or posting.
                val oldGroup = details.firstOrNull { d -> d.createTime == devId } ?: return@launch

                val index = details.indexOf(oldGroup)
                // Replacing at the same index keeps the list order.
                details[index] = sdkDevice
            }
            (deviceManager as DeviceManager).onDeviceUpdated(sdkDevice)
            homeBeanLiveData.postValue(homeBean)
        }
    }

    override fun onDeviceAdded(groupId: Long) {
        val homeBean = homeBeanLiveData.value ?: return
        coroutineScope.launch {
            // Loads the group and its device links from the database on the scope's thread; a
            // missing group ends the coroutine at the elvis below.
            val loader = AppHelper.getDatabase().settingDao as GroupDeviceLoader
            val groupWithDevices = loader.loadGroupWithDevices(groupId)
            val sdkGroup: SceneDetail? = groupWithDevices?.run {
                AppHelper.toRoomDeviceInfo(group).also {
                    it.deviceIds = deviceIds
                }
            }
            sdkGroup ?: return@launch

            // Only a group already in this home is refreshed, matched on createTime against
            // groupId.
            val oldGroup = homeBean.sceneDetails?.firstOrNull { g -> g.createTime == groupId } ?: return@launch
            val index = homeBean.sceneDetails!!.indexOf(oldGroup)
            homeBean.sceneDetails!![index] = sdkGroup

            /* 更新GroupManager信息 */
            (groupManager as GroupManager).apply {
                // return@apply leaves only this block, so a group absent from GroupManager still
                // lets the refreshed home be posted below.
                val group = groups.find { it.id == sdkGroup.createTime } ?: return@apply
                val index1 = groups.indexOf(group)
                groups[index1] = toGroupItem(sdkGroup)
                updateGroups(groups)
            }
            homeBeanLiveData.postValue(homeBean)
        }
    }


    /**
     * [DeviceCallback]
     */
    override fun onDeviceRemoved2(devId: Long) {
        // Uses setValue below, so this callback must arrive on the main thread.
        val home = homeBeanLiveData.value ?: return
        home.groupDetails?.run {
            synchronized(this) {
                // This plain return leaves onDeviceRemoved2 entirely, so an unknown id changes
                // nothing.
                val device = firstOrNull { it.createTime == devId } ?: return
                if (this.remove(device)) {
                    (deviceManager as DeviceManager).onDeviceRemove(devId)
                    homeBeanLiveData.value = home
                }
            }
        }
    }

    /**
     * [DeviceCallback]
     */
    override fun onDeviceChanged(devId: Long, state: DeviceSnapshot) {
        (deviceManager as DeviceManager).apply {

            // Looks in the device manager's list rather than the home bean, whose groupDetails
            // stay untouched; unknown ids are ignored.
            val device = findDevice(devId, false) ?: return
            device.deviceState = state
            setDevices(getDevices())
            EventBus.getDefault().post(DeviceUpdateEvent(device))
        }
    }

    /**
     * [DeviceListener]
     */
    override fun onDeviceRemoved(groupId: Long) {
        val homeBean = homeBeanLiveData.value ?: return

        coroutineScope.launch {
            val groupInfo = homeBean.sceneDetails?.find { it.createTime == groupId } ?: return@launch

            if (homeBean.sceneDetails!!.remove(groupInfo)) {
                /* 更新GroupManager信息 */
                val manager = (groupManager as GroupManager)
                // The group's control is taken out of the shared map and destroyed, if there was
                // one.
                GroupManager.groupControls.remove(groupId)?.onDestroy()

                val g = manager.groups.find { it.id == groupId }
                // updateGroups runs only when GroupManager actually held the group.
                if (g != null && manager.groups.remove(g)) {
                    manager.updateGroups(manager.groups)
                }

                homeBeanLiveData.postValue(homeBean)
            }
        }
    }


    /**
     * 添加一个组
     */
    fun addNewGroup(groupId: Long, continuation: CancellableContinuation<Long>) {
        // Runs wholly on the caller's thread, database read included, and each of its three exits
        // resumes continuation once: an exception for a missing home or group, otherwise groupId.
        val homeBean = homeBeanLiveData.value
        if (homeBean == null) {
            continuation.resumeWithException(APPCoreException(1215, "addNewGroup(): current home not load!!"))
            return
        }

        val groupInfo: SceneDetail? = AppHelper.getDatabase()
                .settingDao
                .let { dao ->
                    (dao as GroupDeviceLoader)
                            .loadGroupWithDevices(groupId)
                            ?.run {
                                AppHelper.toRoomDeviceInfo(group).also { it.deviceIds = deviceIds }
                            }
                }

        if (groupInfo == null) {
            continuation.resumeWithException(APPCoreException(1201, "addNewGroup(): group info not found in sdk"))
            return
        }

        // Assigns a new list with the group appended rather than adding to the old one.
        homeBean.sceneDetails = homeBean.sceneDetails.plus(groupInfo)

        /* 更新GroupManager信息 */
        (groupManager as GroupManager).also {
            val control = AppUtils.createGroup(groupInfo.createTime, EntityTypeEnum.valueOfTry(groupInfo.icon))
            if (control != null) {
                GroupManager.groupControls[groupInfo.createTime] = control
            }
            // Publishes the existing GroupManager items plus the new one.
            it.updateGroups(GroupManager.groups.plus(it.toGroupItem(groupInfo)))
        }
        // postValue lets this run off the main thread, as it does from WifiGroupCallback's launch.
        homeBeanLiveData.postValue(homeBean)

        continuation.resume(groupId)
    }

    /**
     * 从映射的首页数据中获取首页ID
     */
    override fun getCurrentHomeId(): Long {
        // Returns 0 when no mapped home is present; createGroupOnCloud sends this value as homeId.
        return mappedHomeLiveData.value?.id ?: 0
    }


    /**
     * 确保本地蓝牙Mesh有数据，若没有则向服务查询
     */
    override fun ensureBlueMesh(callback: DeviceDetailCallback) {
        // Only the first deviceDetails entry is treated as the home's mesh.
        var blueMesh = homeBeanLiveData.value?.deviceDetails?.getOrNull(0)

        if (blueMesh == null) {
            homeService!!.queryDeviceDetail(object : DeviceDetailCallback {

                override fun onError(code: Int, error: String) {
                    callback.onError(code, error)
                }

                override fun onDeviceDetailLoaded(blueMeshBean: DeviceInfo) {
                    (homeBeanLiveData.value?.deviceDetails ?: mutableListOf())
                            .apply {
                                // The fetched mesh goes into the home's list, or into a new list
                                // written back to the bean; with no home bean loaded it is not
                                // kept.
                                add(blueMeshBean)

                                homeBeanLiveData.value?.deviceDetails = this
                            }

                    // The as-cast smart-casts meshManager for the connect call; an existing
                    // connection is left alone.
                    if (!(meshManager as MeshConnector).isConnected()) {
                        meshManager.connect(blueMeshBean)
                    }

                    callback.onDeviceDetailLoaded(blueMeshBean)
                }

            })
        } else {

            if (!(meshManager as MeshConnector).isConnected()) {
                meshManager.connect(blueMesh)
            }

            // The caller gets the mesh whether or not a connection was started.
            callback.onDeviceDetailLoaded(blueMesh)
        }
    }

    /**
     * 从我们当前的首页数据中获取某一个Mesh信息
     */
    override fun findMeshById(groupId: Long): GroupItem? {
        // Null when no home is loaded or nothing matches; getDeviceById and getGroupById below
        // work the same way on createTime.
        return homeBeanLiveData.value?.groups?.find { it.groupId == groupId }
    }


    /**
     * 从我们当前的首页数据中获取某一个设备信息
     */
    override fun getDeviceById(deviceId: Long): GroupDetail? {
        return (homeBeanLiveData.value?.groupDetails)?.find { it.createTime == deviceId }
    }

    /**
     * 从我们当前的首页数据中获取某一个组信息
     */
    override fun getGroupById(groupId: Long): SceneDetail? {
        return (homeBeanLiveData.value?.sceneDetails)?.find { it.createTime == groupId }
    }

    /**
     * 加载当前首页数据
     */
    suspend fun loadHomeDetail(fromServer: Boolean): HomeSummary {

        // Suspends until homeService reports back: onError fails with an APPCoreException with the
        // same code and message, and onRoomLoaded resumes only after the managers are rebuilt on
        // coroutineScope.
        return suspendCancellableCoroutine { continuation ->

            val callback = object : RoomCallback {
                override fun onError(code: Int, error: String) {
                    continuation.resumeWithException(APPCoreException(code, error))
                }

                override fun onRoomLoaded(bean: HomeSummary) {
                    coroutineScope.launch {
                        //设备
                        val devices = bean.groupDetails ?: emptyList()
                        (deviceManager as DeviceManager).setDevices(devices.map { buildDevice(it) })
                        // Old device controls are disposed, when any exist, before new ones are
                        // made.
                        if (deviceManager.controls().isNotEmpty()) {
                            deviceManager.disposeControls()
                        }
                        devices.forEach {
                            // A control is stored only when createControl returns one, keyed by
                            // the device's createTime.
                            AppUtils.createControl(it.createTime, it.title)?.also { c ->
                                deviceManager.controls()[it.createTime] = c
                            }
                        }
                        //组
                        val groups = bean.sceneDetails ?: emptyList()
                        if (GroupManager.groupControls.isNotEmpty()) (groupManager as GroupManager).destroyAll()

                        GroupManager.updateGroups(groups.map { GroupManager.toGroupItem(it) })

                        groups.forEach {
                            // Unlike addNewGroup, null results from createGroup are stored as
                            // entries too.
                            GroupManager.groupControls[it.createTime] = AppUtils.createGroup(it.createTime, EntityTypeEnum.valueOfTry(it.icon))
                        }


                        //蓝牙群组
                        val blueMesh = bean.deviceDetails?.getOrNull(0)
                        // Null when the home has no groupDetails, which the == true test below
                        // treats as no private mesh device.
                        val hasPvtMesh = bean.groupDetails?.any { it.title == EntityTypeEnum.PVT_MESH_DEVICE.value }
                        // If the same mesh is already connected it is kept, and the load resumes
                        // early.
                        val preMesh = (meshManager as MeshConnector).isConnected() && MeshConnector.currentBlueMesh?.deviceId == blueMesh?.deviceId
                        // Worked case: mesh connected while neither the current mesh nor the new
                        // home has one gives null == null, so preMesh is true and no connect is
                        // tried.
                        if (preMesh) {
                            continuation.resume(bean)
                            return@launch
                        }

                        // A connection starts only when the home has a mesh entry and at least one
                        // device whose title equals the private mesh value.
                        if (blueMesh != null && hasPvtMesh == true) {
                            meshManager.connect(blueMesh)
                        }

                        continuation.resume(bean)
                    }
                }


            }

            // fromServer picks loadRoomDetail over loadRoom; both report through the same
            // callback.
            if (fromServer) {
                homeService!!.loadRoomDetail(callback)
            } else {
                homeService!!.loadRoom(callback)
            }

        }
    }

    /**
     * 释放所有资源
     */
    override fun release() {
        // Tears down in this sequence: presenter, home bean (setValue, so call on the main
        // thread), device controls and states, group controls, then a mesh disconnect posted to
        // the main looper.
        homeService?.onDestroy()

        homeBeanLiveData.value = null

        (deviceManager as DeviceManager).also {
            it.disposeControls()
            // Device states are cleared and the same list handed back, so devices stay listed with
            // no state.
            it.getDevices().forEach { d -> d.deviceState = null }
            it.setDevices(it.getDevices())
        }
        (groupManager as GroupManager).destroyAll()
        Handler(Looper.getMainLooper()).post(DisconnectTask.instance)

        // With homeService null, the next setCurrentHome builds a new GroupPresenter.
        homeService = null
    }

    /**
     * 切换下一个home
     */
    override suspend fun setCurrentHome(
            homeId: Long,
            fromServer: Boolean,
    ) {

        // A new presenter gets homeId; an existing one is reused, with initialize and refresh run
        // on it instead.
        if (homeService == null) {
            homeService = GroupPresenter(homeId)

        } else {
            homeService!!.initialize()
            homeService!!.refresh()
        }

        var error: Throwable? = null
        try {
            try {
                // Only an SDKException from the local load is caught; any other failure leaves at
                // once, though the finally block still runs.
                val homeBean = loadHomeDetail(false)
                // setValue runs in the caller's context after the suspend point, so the caller
                // must be on the main thread.
                homeBeanLiveData.value = homeBean
            } catch (e: SDKException) {
                error = e
            }

            if (error != null) {
                // Example: the local load throws an SDKException and fromServer is true, so the
                // server result becomes the home, and a failure there propagates.
                if (fromServer) {
                    val homeBean = loadHomeDetail(true)
                    homeBeanLiveData.value = homeBean
                } else {
                    // The local error is rethrown when no server load is attempted.
                    throw error
                }
            }
        } finally {
            // Runs whether the loads succeed or fail.
            homeService!!.attachView(this)
            homeService!!.addListener(this)
        }
    }

    /**
     * 刷新当前首页的信息
     * */
    override fun updateHomeInfo() {
        coroutineScope.launch {
            val scheduleId = getCurrentHomeId()
            // A fresh presenter for the current id supplies the summary, using its cached home
            // when present.
            val homeBean = GroupPresenter(scheduleId)
                    .groupLogic.let {
                        it.cachedHome ?: it.loadHome()
                    }
            // Only these fields, groups included, are copied onto the existing bean; its
            // groupDetails, sceneDetails and deviceDetails are kept, and the same object is
            // posted.
            homeBeanLiveData.value!!.also {
                it.groups = homeBean.groups
                it.name = homeBean.name
                it.isDefault = homeBean.isDefault
                it.shared = homeBean.shared
                it.address = homeBean.address
                it.deviceCount = homeBean.deviceCount
                it.online = homeBean.online
                homeBeanLiveData.postValue(it)
            }
        }
    }

    /**
     * Creates a Wi-Fi group of the devices on the cloud, stores it and its device links locally,
     * adds it to the current home and returns its id.
     */
    suspend fun createWifiGroup(name: String, deviceIds: List<Long>): Long {
        val groupId = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            // The group's deviceType comes from the first device; an empty list or an unknown
            // device gives 0.
            val deviceType = deviceIds.firstOrNull()?.let { app.data.ServiceLocator.getDeviceRepository().getDevice(it)?.deviceType } ?: 0
            createGroupOnCloud(name, EntityTypeEnum.TCP_WIFI.value, deviceType, deviceIds)
        }
        // Cloud and database work ran on Dispatchers.IO; addNewGroup now runs in the caller's
        // context.
        return suspendCancellableCoroutine { addNewGroup(groupId, it) }
    }

    /**
     * Creates an empty private mesh group for devices of deviceType, with a group address the cloud
     * allocates, stores it locally, adds it to the current home and returns its id.
     */
    suspend fun createPvtMeshGroup(name: String, deviceType: Int): Long {
        val groupId = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            createGroupOnCloud(name, EntityTypeEnum.PVT_MESH_DEVICE.value, deviceType, emptyList())
        }
        // No device ids are sent, so no link rows are written.
        return suspendCancellableCoroutine { addNewGroup(groupId, it) }
    }

    // Blocks: the cloud call, then the group row and one link row per device in the database.
    private fun createGroupOnCloud(name: String, entityType: String, deviceType: Int, deviceIds: List<Long>): Long {
        val homeId = getCurrentHomeId()
        val api = AppHelper.getHomeRepository()
        val body = com.google.gson.JsonObject()
        body.addProperty("homeId", homeId)
        body.addProperty("name", name)
        body.addProperty("entityType", entityType)
        body.addProperty("deviceType", deviceType)
        val ids = com.google.gson.JsonArray()
        deviceIds.forEach { ids.add(it) }
        body.add("deviceIds", ids)
        val group = app.store.group.Group2()
        group.homeId = homeId
        group.name = name
        group.entityType = entityType
        group.deviceType = deviceType
        // A private mesh group first fetches a group address, writes it into both the body and the
        // local row, and is created through createPvtMeshGroup; other types go straight to
        // createGroup.
        val response = if (entityType == EntityTypeEnum.PVT_MESH_DEVICE.value) {
            val address = api.execute(api.deviceApi.getGroupAddress(api.commonParams, api.buildHomeBody(homeId)))
            body.addProperty("groupAdress", address)
            group.groupAddress = address
            api.execute(api.homeApi.createPvtMeshGroup(api.commonParams, api.buildBody(body)))
        } else {
            api.execute(api.homeApi.createGroup(api.commonParams, api.buildBody(body)))
        }
        // Id and display order come from the cloud response, so the local row is written after the
        // create call returns.
        group.groupId = response.groupId
        group.homeDisplayOrder = response.homeDisplayOrder
        val db = AppHelper.getDatabase()
        db.sceneDao.insertAll(listOf(group))
        // One link row per device id: three devices give three DeviceGroup rows, an empty list
        // none.
        db.deviceGroupDao().let { dao -> deviceIds.forEach { dao.insertOrReplace(app.store.group.DeviceGroup(homeId, it, group.groupId)) } }
        return group.groupId
    }

}
