/*
 * Presents a home's rooms, groups and devices to a view. Each query or change calls the
 * HomeRepository2 or DeviceRepository built in init, runs on a background Task through runAsync,
 * and hands its result to the caller's callback, with CallBackErrorHandel taking errors.
 * Construction also starts the MQTT connection when it is down. Listeners added to DeviceCache and
 * SceneCache are kept in fields, so that initialize, refresh and onDestroy remove the same
 * objects. The emitter-taking methods make one repository call, emit its result and complete; the
 * on* methods pass a boolean outcome to notifyResult.
 */
package app.home.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Pair
import app.base2.AppContext
import app.callback2.DeviceCallback
import app.device.listener2.DeviceListener
import app.device2.DeviceRepository
import app.devicecache.DeviceCache
import app.devicecache.SceneCache
import app.devicecache.SceneTaskCache
import app.home.base.BasePresenter
import app.home.base.task.Task
import app.home.callback.DeviceDetailCallback
import app.home.callback.GroupIdCallback
import app.home.callback.RoomCallback
import app.home.remote.RelationApi
import app.home.model2.DeviceInfo
import app.home.model2.GroupItem
import app.home.model2.HomeSummary
import app.home.repo.HomeRepository2
import app.home.view.DeviceView
import app.server.callback.ApiVoidCallback
import app.server.common.AppHelper
import java.util.UUID
import io.reactivex.ObservableEmitter
import mqtt.MqttManager
import mqtt.model.MqttConnectOptions
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.mqtt.MqttService
import welrerio.smarthomekit.device.sdk.tcp_wifi.WifiLocalManager
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

/**
 * The Disposables returned by every runAsync(...).subscribe call are dropped, and this silences
 * the lint check for that.
 */
@SuppressLint("CheckResult")
open class GroupPresenter(var homeId: Long) : BasePresenter(), DeviceView {

    /**
     * Held so that initialize and onDestroy remove from DeviceCache the same listener that
     * attachView added.
     */
    var deviceListener: DeviceCallback? = null
    var groupListener: DeviceListener? = null

    /**
     * Built in init for this homeId; every home, room and group call goes through it.
     */
    lateinit var groupLogic: HomeRepository2

    lateinit var deviceService: DeviceRepository

    /**
     * Repositories come from AppHelper, so a presenter can be created without arguments other than
     * the home id.
     */
    init {
        val settingStore = AppHelper.getAccountManager()
        val homeStore = AppHelper.getHomeRepository()
        val groupStore = AppHelper.getHomeInfoRepository()
        val deviceStore = AppHelper.getDeviceRepository()
        val api = AppHelper.createDeviceApi()

        groupLogic = HomeRepository2(
            settingStore,
            homeStore, groupStore,
            deviceStore,
            RelationApi.getInstance(api),
            AppHelper.getSettingsStore(), homeId
        )

        deviceService = AppHelper.getDeviceService()

        // The MQTT setup runs only when the manager reports no connection, and only if a current
        // user exists, after restoreUser has been tried once.
        if (!MqttManager.getInstance().connected) {
            // the client id of the settings in use is kept, so that only a change of settings reconnects
            val clientId = MqttManager.getInstance().options?.clientId ?: UUID.randomUUID().toString()
            val userRepository = AppHelper.getUserRepository()
            if (userRepository.currentUser == null) {
                userRepository.restoreUser()
            }
            val user = userRepository.currentUser
            // With no user the pair stays null and the whole connect block is skipped.
            val password = if (user == null) null else Pair.create(
                user.mqttUserName,
                user.mqttPassword
            )

            if (password != null) {
            val builder = MqttConnectOptions.Builder()
            builder.clientId = clientId
            builder.username = password.first
            builder.password = password.second
            builder.cleanSession = true
            if (userRepository.currentUser == null) {
                userRepository.restoreUser()
            }
            val mqttUser = userRepository.currentUser
            // The broker address is read from the current user, which is fetched again after a
            // second restore check.
            builder.serverUri = "tcp://${mqttUser?.appMqttApi}:1883"
            val options = builder.build()

            val manager = MqttManager.getInstance()
            val context = AppContext.getInstance().context
            // only reconnect when the connection settings changed
            if (options != manager.options) {
                manager.options = options
                val service = manager.service
                // With no service held yet, MqttService is bound through the manager's
                // serviceConnection instead of connecting here; otherwise the existing service
                // connects with the new options.
                if (service == null) {
                    context.bindService(
                        Intent(context, MqttService::class.java),
                        manager.serviceConnection,
                        Context.BIND_AUTO_CREATE
                    )
                } else {
                    service.connect(options)
                }
            }
            }
        }
    }

    /**
     * Before attachView has run, this passes null.
     */
    override fun initialize() {
        DeviceCache.removeListener(deviceListener)
    }

    override fun attachView(listener: DeviceCallback?) {
        deviceListener = listener
        DeviceCache.addListener(listener)
    }

    override fun loadRoom(g: RoomCallback?) {
        this.queryDevices(true, g)
    }

    override fun addListener(deviceListener: DeviceListener?) {
        groupListener = deviceListener;
        SceneCache.addListener(deviceListener);
    }

    override fun refresh() {
        SceneCache.removeListener(groupListener)
    }

    /**
     * Tears down the listeners and the shared MqttManager state; each client gets onClosed before
     * the map is cleared.
     */
    override fun onDestroy() {
        DeviceCache.removeListener(deviceListener)
        SceneTaskCache.removeListener(null)
        SceneCache.removeListener(groupListener)
        val manager = MqttManager.getInstance()
        manager.listeners.clear()
        manager.pendingPublishes.clear()
        for (connection in manager.clients.values) {
            connection.onClosed()
        }
        manager.clients.clear()
    }

    /**
     * Starts a local Wi-Fi scan, then loads the home off the main thread: reload true (loadRoom)
     * calls loadHome, false (loadRoomDetail) calls syncHome. A null g throws NullPointerException
     * at g!! before anything is subscribed.
     */
    fun queryDevices(reload: Boolean, g: RoomCallback?) {

        WifiLocalManager.instance.scan()

        runAsync(Task { t: ObservableEmitter<HomeSummary> ->
            if (reload) {
                t.onNext(groupLogic.loadHome())
            } else {
                t.onNext(groupLogic.syncHome())
            }
            t.onComplete();
        }).subscribe(g!!::onRoomLoaded, CallBackErrorHandel(g))
    }

    override fun loadRoomDetail(g: RoomCallback?) {
        this.queryDevices(false, g)
    }

    /**
     * Adds a room with the given name to this home and emits the resulting GroupItem.
     */
    fun fetchDevicesByName(name: String?, emitter: ObservableEmitter<GroupItem>) {
        emitter.onNext(groupLogic.addRoom(name, homeId))
        emitter.onComplete()
    }


    fun onGroupAdded(g: ApiVoidCallback?, add: Boolean) {
        notifyResult(add, g);
    }


    /**
     * Deletes the home through deleteHome and emits whether that succeeded.
     */
    fun fetchHomeList(emitter: ObservableEmitter<Boolean>) {
        val result = groupLogic.deleteHome()
        emitter.onNext(result)
        emitter.onComplete()
    }

    /**
     * Removes the room groupId from this home and emits the outcome.
     */
    fun fetchGroupById(groupId: Long, emitter: ObservableEmitter<Boolean>) {
        val result = groupLogic.removeRoom(homeId, groupId)
        emitter.onNext(result)
        emitter.onComplete()
    }

    fun onGroupRemoved(g: ApiVoidCallback?, update: Boolean) {
        notifyResult(update, g);
    }

    /**
     * Passes the id list to updateDeviceSort for this home and emits the outcome.
     */
    fun addDevicesToGroup(args: List<Long>, emitter: ObservableEmitter<Boolean>) {
        val result = groupLogic.updateDeviceSort(homeId, args)
        emitter.onNext(result)
        emitter.onComplete()
    }

    fun onGroupUpdated(g: ApiVoidCallback?, update: Boolean) {
        notifyResult(update, g);
    }

    /**
     * Passes the id list to updateRoomOrder for this home and emits the outcome.
     */
    fun removeDevicesFromGroup(args: List<Long>, emitter: ObservableEmitter<Boolean>) {
        val result =
            groupLogic.updateRoomOrder(homeId, args)
        emitter.onNext(result)
        emitter.onComplete()
    }

    fun onDeviceAdded(g: ApiVoidCallback?, update: Boolean) {
        notifyResult(update, g)
    }

    fun onDeviceRemoved(g: ApiVoidCallback?, update: Boolean) {
        notifyResult(update, g)
    }

    /**
     * Renames the home through renameHome and emits the outcome.
     */
    fun updateDeviceGroupName(name: String?, emitter: ObservableEmitter<Boolean>) {
        val result = groupLogic.renameHome(name)
        emitter.onNext(result)
        emitter.onComplete()
    }

    fun onDeviceGroupNameUpdated(g: ApiVoidCallback?, update: Boolean) {
        notifyResult(update, g);
    }

    //创建分组 返回分组id
    override fun addSchedule(name: String, meshId: Long, deviceType: Int, g: GroupIdCallback?) {
        // Mesh groups are created with EntityTypeEnum.PVT_MESH_DEVICE, while bindDevices below
        // uses TCP_WIFI; the new group id is emitted to onGroupId.
        runAsync(Task { emitter: ObservableEmitter<Long> ->
            val groupId = groupLogic.addSchedule(name, meshId, deviceType, EntityTypeEnum.PVT_MESH_DEVICE.value)
            emitter.onNext(groupId)
        }).subscribe(g!!::onGroupId, CallBackErrorHandel(g))
    }

    override fun bindDevices(name: String, deviceIds: List<Long>, g: GroupIdCallback?) {
        // Creates a Wi-Fi group holding deviceIds under the given name and emits its id.
        runAsync(Task { emitter: ObservableEmitter<Long> ->
            val groupId = groupLogic.bindDevices(name, deviceIds,
                EntityTypeEnum.TCP_WIFI.value);

            emitter.onNext(groupId)

        }).subscribe(g!!::onGroupId, CallBackErrorHandel(g))
    }

    /**
     * Loads the entity returned by getPvtMesh for this presenter's homeId and passes it to
     * onDeviceDetailLoaded.
     */
    override fun queryDeviceDetail(g: DeviceDetailCallback?) {
        runAsync(
            Task { t: ObservableEmitter<DeviceInfo> ->
                val entity = deviceService.getPvtMesh(homeId)
                t.onNext(entity);
                t.onComplete();
            }).subscribe(g!!::onDeviceDetailLoaded, CallBackErrorHandel(g))

    }

}
