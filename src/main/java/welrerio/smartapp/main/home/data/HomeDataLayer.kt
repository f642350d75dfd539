/*
 * Builds the UI list rows for a home from its devices and device groups, and wraps the home,
 * device, group and scene repositories for the screens. homeItems is a mediator that rebuilds the
 * whole list whenever the device list or GroupManager's groups change. homeInfo re-maps each
 * emission of the repository's group LiveData. The suspend functions turn callback or Rx style
 * APIs into coroutine calls through suspendCancellableCoroutine. A single shared instance is kept
 * in the companion object.
 */
package welrerio.smartapp.main.home.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.device.productmap.ResultCallback
import app.device.DeviceRepository
import app.group.GroupCallback
import app.group.GroupRepository
import app.group.data.GroupInfo
import app.home.model.DefaultItem
import app.home.model.DeviceListItem
import app.home.model.GatewaytItem
import app.home.model.LightItem
import app.home.model.SwitchItem
import app.home.presenter.GroupPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.Executors
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.Gateway
import welrerio.smartapp.core.device.data.Light
import welrerio.smartapp.core.device.data.Switch
import welrerio.smartapp.core.device.data.Undefined
import welrerio.smartapp.core.device.data.productType
import welrerio.smartapp.core.device.data.roomName
import app.group.GroupManager
import welrerio.smartapp.core.device.data.capability.base.IPowerCapability
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smartapp.core.exception.APPCoreException
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.core.scence.SceneRepository

class HomeDataLayer private constructor(val homeRepository: HomeRepository, val deviceRepository: DeviceRepository, val groupRepository: GroupRepository, val sceneRepository: SceneRepository) {
    val homeItems: MediatorLiveData<List<DeviceListItem>>
    val homeInfo: LiveData<List<DeviceListItem>>

    init {
        // a scope on a single-thread dispatcher is created here but not kept
        CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
        // switchMap runs a new liveData builder for every emission, so each change maps the full
        // list again.
        homeInfo = deviceRepository.getGroupLiveData().switchMap { devices ->
            liveData {
                emit(toDeviceItems(devices))
            }
        }
        val mediatorLiveData = MediatorLiveData<List<DeviceListItem>>()
        // Either source rebuilds the one list: the devices, then the groups, so the filters below
        // pick either kind out of it.
        val update = Observer<Any?> {
            // The observer ignores the value it receives and reads fresh snapshots from both
            // sources. For example, 3 devices and 2 groups give 5 items. MediatorLiveData only
            // runs this while homeItems has an active observer.
            mediatorLiveData.value = toDeviceItems(deviceRepository.getDeviceList()) + toRoomItems(GroupManager.groups)
        }
        mediatorLiveData.addSource(deviceRepository.getDeviceListLiveData(), update)
        mediatorLiveData.addSource(GroupManager.groupsLiveData, update)
        // Assigned after the sources are added; the source lambdas write the mediator itself.
        homeItems = mediatorLiveData
    }

    /**
     * Suspends until queryState reports through ResultCallback. When GroupManager has no SDK for
     * the id, the error goes through the same callback with code -1.
     */
    suspend fun awaitInit(groupId: Long) {
        suspendCancellableCoroutine<Unit> l@{
            val callback = ResultCallback(it)
            GroupManager.getGroupSDK(groupId)?.queryState(callback) ?: callback.onError(-1, "not init $groupId")
        }
    }

    fun getCurrentHomeId(): Long? = homeRepository.getCurrentHomeId()
    /** The current home's id, which the rooms list's add row hands to the room manager. */
    fun getId(): Long? = getCurrentHomeId()
    fun getDevice(deviceId: Long) = deviceRepository.getDevice(deviceId)
    /**
     * Looks in the repository's full group list for the first id match. It returns an empty list
     * when no group matches or its devIds is null.
     */
    fun getChildIds(groupId: Long): List<Long> = groupRepository.getGroupList().firstOrNull {
        it.id == groupId
    }?.devIds ?: emptyList()

    fun getHomeInfoLiveData() = homeRepository.getHomeBeanLiveData()
    fun hasDevice(deviceId: Long) = deviceRepository.hasDevice(deviceId)
    /**
     * The home detail is loaded before the scenes, in sequence. isCurrentHome tells the repository
     * whether the home being loaded is already the current one.
     */
    suspend fun loadHomeInfo(homeId: Long) {
        val isCurrentHome = homeId == homeRepository.getCurrentHomeId()
        homeRepository.loadHomeDetailAndSetToCurrentHome(homeId, isCurrentHome)
        sceneRepository.loadSceneList(homeId)
    }

    /**
     * The row type is chosen from productType. A Light must also implement ILightProduct, or the
     * cast throws. A Switch without IPowerCapability shows as off. An Undefined product becomes a
     * DefaultItem with no room name or tint.
     */
    fun toDeviceItems(devices: List<BaseDevice>): List<DeviceListItem> {
        return devices.map {
            val productType = it.productType
            when (productType) {
                is Light -> {
                    it as ILightProduct
                    LightItem(it.id, it.name, it.icon, it.roomName, it.tintIcon, it.homeDisplayOrder, it.isOnline, it.isOpen(), it.currentLightColor, it.brightness)
                }
                is Switch -> {
                    val power = (it as? IPowerCapability)?.isOpen() ?: false
                    SwitchItem(it.id, it.name, it.icon, it.roomName, it.homeDisplayOrder, it.isOnline, power)
                }
                is Gateway -> {
                    GatewaytItem(it.id, it.name, it.icon, it.roomName, it.homeDisplayOrder, it.isOnline)
                }
                is Undefined -> DefaultItem(it.id, it.name, it.icon, it.isOnline, it.homeDisplayOrder)
            }
        }
    }

    /**
     * Each group scans the whole device list for its members. The group is online if any member is
     * online. For Light or Switch groups it is open if any member has power capability and is on;
     * for example, two lights with one on gives open. Any other group type gets online false and
     * open false, whatever its members are.
     */
    fun toRoomItems(groups: List<GroupInfo>): List<DeviceListItem> {
        return groups.map {
            val groupDevices = deviceRepository.getDeviceList().filter { d ->
                it.devIds.contains(d.id)
            }
            val isOnline = groupDevices.any {
                it.isOnline
            }

            val productType = it.productType
            when (productType) {
                is Light, is Switch -> {
                    val isOpen = groupDevices.any {
                        (it as? IPowerCapability)?.isOpen() == true
                    }
                    DeviceListItem.createGroupItem(it, isOnline, isOpen)
                }
                else -> DeviceListItem.createGroupItem(it, false, false)
            }
        }
    }

    suspend fun executeCommand(groupId: Long, command: String) {
        suspendCancellableCoroutine<Unit> l@{
            // A throw inside this block propagates to the caller as the APPCoreException with code
            // -6, and renameDevice is then never called.
            val groupSDK = GroupManager.getGroupSDK(groupId) ?: throw APPCoreException(-6, "$groupId not init")
            groupSDK.renameDevice(command, GroupCallback(it))
        }
    }

    /**
     * The presenter is bound to the current home id. Success goes to onGroupUpdated, and errors go
     * to CallBackErrorHandel. Both use the same ResultCallback, which resumes this coroutine.
     */
    suspend fun updateDeviceGroups(groupIds: List<Long>) {
        suspendCancellableCoroutine<Unit> l@{
            val groupPresenter = GroupPresenter(homeRepository.getCurrentHomeId())
            val callback = ResultCallback(it)
            val runAsync = groupPresenter.runAsync { emitter ->
                groupPresenter.addDevicesToGroup(groupIds, emitter)
            }
            runAsync.subscribe({ result ->
                groupPresenter.onGroupUpdated(callback, result)
            }, CallBackErrorHandel(callback))
        }
    }

    suspend fun switchHome(homeId: Long) {
        // Loading is skipped when the home is already current. Otherwise loadHomeInfo runs with
        // isCurrentHome false, because the id differs at this point.
        if (homeRepository.getCurrentHomeId() == homeId) {
            return
        }
        loadHomeInfo(homeId)
    }

    companion object {
        /**
         * Only the first getInstance call creates the layer. Later calls return that layer and
         * ignore their repository arguments.
         */
        var instance: HomeDataLayer? = null

        fun getInstance(homeRepository: HomeRepository, deviceRepository: DeviceRepository, groupRepository: GroupRepository, sceneRepository: SceneRepository): HomeDataLayer =
            instance ?: HomeDataLayer(homeRepository, deviceRepository, groupRepository, sceneRepository).also { instance = it }
    }

}
