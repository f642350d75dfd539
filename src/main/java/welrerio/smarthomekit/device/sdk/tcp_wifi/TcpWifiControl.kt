/*
 * Controls one Wi-Fi device over two paths: a local TCP client in LedTcpManager, keyed by this
 * object's hashCode string, and MQTT publishes to a per-user control topic. The local connection
 * state and the remote online state are both kept in wiFiOnlineStatus. TCP listener callbacks,
 * discovery events and MQTT events update that state and push snapshots to listeners through
 * updateState or dispatchState. A main-looper handler runs the delayed work: reconnect retries,
 * query timeouts, resuming the heartbeat after broadcast commands, and deferred remote state. When
 * the device has a moduleID, init connects locally (if the IP is on the Wi-Fi subnet) and
 * registers on the event buses; onDestroy clears the handler, disconnects and unregisters.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.MainThread
import app.base2.AppGlobals
import app.base2.AppContext
import app.callback2.DeviceCallback
import app.data.dao.DeviceDaoImpl
import app.device.DeviceManager
import app.device.base.AbstractDevice
import app.device.base.CommandSendControl
import app.device.model.DeviceSnapshot
import sdk.home.device.core.model.reply.frame.ReplyFrame
import app.device.model.status.OnlineStatus
import app.device.model.status.WiFiOnlineStatus
import app.device.model2.LocalDeviceDiscoverData
import app.device.status.StatusDecoder
import app.device.tcp.handler.TcpWifiMessageHandler
import app.home.base.task.Task
import app.light.command.model.CommandPacket
import app.model.NamedBytes
import app.server.callback.ApiValueCallback
import app.server.common.AppHelper
import app.server.common.Logger
import app.wifi.udp.CommandFrames
import device.module.parser.ModuleParserRegistry
import device.tcp.client.ClientListener
import device.tcp.client.LedTcpManager
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import mqtt.MqttManager
import mqtt.model.MqttEvent
import mqtt.model.MqttPublishInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wifi.util.ByteUtils
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode
import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.WiFiLocalOnlineStatus
import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.WiFiRemoteOnlineStatus
import welrerio.smarthomekit.device.sdk.mqtt.cmd.DeviceControlCmd
import welrerio.smarthomekit.device.sdk.mqtt.cmd.getDeviceControlCommand
import welrerio.smarthomekit.device.sdk.mqtt.receiver.TcpDeviceRemoteState
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException
import welrerio.smarthomekit.manager.EventBusManager

class TcpWifiControl(deviceId: Long) : AbstractDevice(deviceId) {

    /**
     * Handler message codes: msgLocalTimeout restarts the TCP heartbeat after a broadcast,
     * msgRetryConnect reconnects, msgQueryTimeout repeats a status query, and msgRemoteState
     * applies a deferred remote state.
     */
    private val msgLocalTimeout = 4
    private val msgRetryConnect = 5
    private val msgQueryTimeout = 6
    private val msgRemoteState = 7

    private val wiFiOnlineStatus = WiFiOnlineStatus()
    /**
     * Built once in init from the restored user's uid, and left null when no user is restored;
     * both sendCommByMqtt and requestStatus publish to it.
     */
    private val controlTopic: String?
    private var lastStatus: Map<String, Any?> = mutableMapOf()
    /**
     * Shared by scheduleReconnect (cap 5) and query-timeout retries (cap 3), and reset to 0 only
     * in onTimeout, so each path can use up the other's budget.
     */
    private var retryCount = 0
    /**
     * Read by the query task in queryWithTimeout as well as by event and handler callbacks.
     */
    @Volatile
    private var localIp: String? = null
        // The device that the screens show (device info reads its "localIP") gets the address
        // this control uses, wherever the control takes it.
        set(value) {
            field = value
            DeviceManager.instance?.findDevice(deviceId, false)?.selfAttr?.put("localIP", value)
        }

    /**
     * Given both send paths; sendCommandWithMode passes each packet together with a flag chosen
     * from the mode and the local online state.
     */
    private val commandSender: CommandSendControl<CommandPacket> =
        CommandSendControl(80, 500, 200, ::sendCommByMqtt, ::sendCommByTcp)

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                msgLocalTimeout -> {
                    // Fires 10 s after the last broadcast command and lets the client's heartbeat
                    // that sendCommByTcp stopped run again.
                    LedTcpManager.clients[this@TcpWifiControl.hashCode().toString()]?.let {
                        it.stopped = false
                        it.scheduleHeartbeat()
                    }
                }

                msgRetryConnect -> connectLocal()
                msgQueryTimeout -> {
                    // The query re-arms its own timeout only while retryCount < 3. Starting from
                    // 0, timeouts one and two re-query with a timeout, and the third sends one
                    // last query without one.
                    retryCount++
                    requestStatus(retryCount < 3)
                }
                msgRemoteState -> {
                    (msg.obj as? Pair<Map<String, Any?>, ByteArray>)?.let {
                        dispatchState(it.first, it.second)
                    }
                }
            }
        }

    }

    private val localListener = object : ClientListener {
        // Reschedules a reconnect only when the local state is already LocalConnected; in any
        // other state this callback changes nothing.
        override fun onConnected(ip: String) {
            if (destroyed.get()) return
            if (wiFiOnlineStatus.localStatus == WiFiLocalOnlineStatus.LocalConnected) {
                scheduleReconnect()
            }
        }

        override fun onDisconnected(ip: String) {
            if (destroyed.get()) return
            // The client entry is dropped first, so a later connectLocal starts a fresh client
            // under the same key.
            LedTcpManager.disconnect(this@TcpWifiControl.hashCode().toString())
            if (wiFiOnlineStatus.localStatus.value == WiFiLocalOnlineStatus.LocalConnected.value) {
                // Losing a connected local link also forces remote offline. When remote had been
                // online, an MQTT query without a timeout re-learns the real remote state.
                val wasRemoteOnline =
                    wiFiOnlineStatus.remoteStatus == WiFiRemoteOnlineStatus.RemoteOnLine
                wiFiOnlineStatus.localStatus = WiFiLocalOnlineStatus.LocalFailed
                wiFiOnlineStatus.remoteStatus = WiFiRemoteOnlineStatus.RemoteOffLine
                // Listeners keep lastStatus while the device is still online by either path;
                // otherwise they get an empty map.
                updateState(if (wiFiOnlineStatus.isOnline()) lastStatus else mutableMapOf())
                if (wasRemoteOnline) {
                    requestStatus(false)
                }
            } else {
                wiFiOnlineStatus.localStatus = WiFiLocalOnlineStatus.LocalFailed
                updateState(if (wiFiOnlineStatus.isOnline()) lastStatus else mutableMapOf())
            }
            logConnection("connecteFailed")
            scheduleReconnect()

        }

        override fun onTimeout(ip: String) {
            // Treated as the established connection: the retry budget resets, local becomes
            // connected and a status query goes over TCP. updateAttributes(16, null) then goes
            // through Auto mode, which now picks TCP because local is online.
            retryCount = 0
            wiFiOnlineStatus.localStatus = WiFiLocalOnlineStatus.LocalConnected
            updateState(lastStatus)
            if (!destroyed.get()) {
                val deviceCmd = CommandFrames.getCommandDataForQuery()
                LedTcpManager.send(this@TcpWifiControl.hashCode().toString(), deviceCmd)
                updateAttributes(16, null)
            }
            logConnection("client success")
        }

        override fun onResponse(ip: String, byteArray: ByteArray) {
            // Replies from any address other than the current localIp are ignored, such as a stale
            // client after an IP change, as are bytes that ReplyFrame.parse rejects. Any valid
            // reply also marks the local link connected.
            if (ip != localIp || destroyed.get()) return
            val deviceFrame = ReplyFrame.parse(byteArray) ?: return
            val attrs = StatusDecoder.decode(deviceFrame, byteArray)
            wiFiOnlineStatus.localStatus = WiFiLocalOnlineStatus.LocalConnected
            dispatchState(attrs, byteArray)
        }
    }

    init {
        val uid = AppHelper.getUserRepository().restoreUser()?.uid
        // The topic has the form "<entity type value>/1/<uid>/control".
        controlTopic = if (uid != null)
            "${EntityTypeEnum.TCP_WIFI.value}/1/$uid/control"
        else null

        val device = getDevice()
        val selfAttributes = device?.selfAttributes
        // Only devices with a moduleID get a local connection, MQTT handler setup and event-bus
        // registration; others stay idle here.
        if (selfAttributes?.get("moduleID") != null) {
            val module = WifiLocalManager.moduleMap[device!!.macAddress]
            // The discovery map entry for this MAC wins over the stored "localIP" property.
            // Assigning through the setter also updates the displayed device.
            localIp = module?.ip ?: getProperty("localIP")?.toString()
            if (isSameSubnet()) {
                connectLocal()
            }
            if (!EventBusManager.getSharedEventBus().isRegistered(this))
                EventBusManager.getSharedEventBus().register(this)
            (MqttManager.getInstance().clients["WIFI_RECEVIER_KEY"] as? TcpWifiMessageHandler)?.let { tcpWifiMessageHandler ->
                if (MqttManager.getInstance().isSubscribed(tcpWifiMessageHandler.topic)) {
                    // When the shared handler exists and its topic is already subscribed, the
                    // status is queried now. When no such handler exists, a new one is added
                    // instead, and the query is left to onMqttStateEvent when event 2 lists its
                    // topic.
                    requestStatus(true)
                }
            } ?: MqttManager.getInstance().addClient(
                "WIFI_RECEVIER_KEY",
                TcpWifiMessageHandler(device.homeId)
            )

            if (!EventBusManager.localDevicesEventBus.isRegistered(this)) {
                EventBusManager.localDevicesEventBus.register(this)
            }
        }
    }

    private fun scheduleReconnect() {
        // Removing the pending message first keeps at most one retry queued, 10 s out. With
        // retryCount at 0 to 4 five retries are allowed, then none until onTimeout resets the
        // count.
        if (retryCount < 5 && isSameSubnet()) {
            handler.removeMessages(msgRetryConnect)
            handler.sendEmptyMessageDelayed(msgRetryConnect, 10_000)
            retryCount++
        }
    }

    override fun getEntityType(): EntityTypeEnum {
        return EntityTypeEnum.TCP_WIFI
    }

    fun isNewModule(): Boolean {
        // Returns true only when the moduleID yields a module type with moduleVersion of at least
        // 5; a missing moduleID or type gives false. New modules are parsed with productId 0 in
        // the send methods.
        val moduleId = getProperty("moduleID")?.toString()
        val moduleType = moduleId?.let { AppHelper.createModuleType(it) }
        if (moduleType != null) {
            if (moduleType.moduleVersion >= 5) {
                return true
            }
        }
        return false
    }

    override fun getOnlineStatus(): OnlineStatus? {
        return wiFiOnlineStatus
    }

    override fun sendCommand(
        what: Int,
        params: Map<String, Any?>?,
        sendCommandMode: ZGSendCommandMode
    ) {
        // Sends once, directly and without CommandSendControl or an online check. Auto picks TCP
        // while local is online and MQTT otherwise; a packet the registry cannot build is dropped.
        val command = ModuleParserRegistry.parse(
            what,
            params,
            if (isNewModule()) 0 else getDevice().productId
        )
        if (command != null) {
            when (sendCommandMode) {
                ZGSendCommandMode.ZGSendCommandModeAuto -> {
                    if (wiFiOnlineStatus.isLocalOnline()) {
                        sendCommByTcp(command)
                    } else {
                        sendCommByMqtt(command)
                    }
                }

                ZGSendCommandMode.ZGSendCommandModeLocal -> sendCommByTcp(command)
                ZGSendCommandMode.ZGSendCommandModeInternet -> sendCommByMqtt(command)
            }
        }
    }

    public override fun sendCommandWithMode(
        what: Int,
        sendCommandMode: ZGSendCommandMode,
        params: Map<String, Any?>?
    ) {
        // Commands are dropped without notice while neither path is online.
        if (!wiFiOnlineStatus.isOnline()) {
            return
        }
        val parsed = ModuleParserRegistry.parse(
            what,
            params,
            if (isNewModule()) 0 else getDevice().productId
        )
        if (parsed != null) {
            when (sendCommandMode) {
                ZGSendCommandMode.ZGSendCommandModeAuto -> {
                    commandSender.send(parsed, wiFiOnlineStatus.isLocalOnline())
                }

                ZGSendCommandMode.ZGSendCommandModeLocal -> {
                    commandSender.send(parsed, true)
                }

                ZGSendCommandMode.ZGSendCommandModeInternet -> {
                    commandSender.send(parsed, false)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun queryWithTimeout(
        what: Int,
        params: Map<String, Any?>?,
        timeout: Long,
        apiCallback: ApiValueCallback<NamedBytes?>
    ) {
        // require throws IllegalArgumentException when offline, before any task is started.
        checkNotDestroyed()
        require(wiFiOnlineStatus.isOnline()) { "device is offline" }
        runAsync(object : Task<ObservableEmitter<NamedBytes>> {
            override fun apply(e: ObservableEmitter<NamedBytes>) {
                val command = ModuleParserRegistry.parse(
                    what,
                    params,
                    if (isNewModule()) 0 else getDevice().productId
                )
                if (command == null) {
                    // Build failure reports code -50; the emitter's onComplete still runs
                    // afterwards at the end of apply.
                    e.onError(RequestErrorException(-50, "command build failed"))
                } else {
                    val pendingRequest = PendingRequest(what, command)
                    val response: NamedBytes? = if (wiFiOnlineStatus.isLocalOnline()) {
                        try {
                            // Any exception from the local send, timeout included, becomes a null
                            // response and so the -52 error below.
                            val result = LedTcpManager.sendAndWaitResponse(
                                localIp!!,
                                pendingRequest.command.responseCount,
                                pendingRequest.command.data,
                                timeout
                            )
                            NamedBytes(null, result)
                        } catch (ex: Exception) {
                            null
                        }
                    } else {
                        // On the MQTT path, replies reach PendingRequest.onMqttResponseEvent
                        // through the shared event bus, so it must be registered before
                        // publishing.
                        if (!EventBusManager.getSharedEventBus().isRegistered(pendingRequest)) {
                            EventBusManager.getSharedEventBus().register(pendingRequest)
                        }
                        sendCommByMqtt(pendingRequest.command)
                        // If the full reply arrived during publish, notify has already run;
                        // skipping the wait avoids blocking for the full timeout.
                        if (pendingRequest.response == null) {
                            try {
                                synchronized(pendingRequest.lock) {
                                    // Returns on notify from onMqttResponseEvent or after timeout
                                    // ms; by Object.wait rules a timeout of 0 waits with no limit.
                                    pendingRequest.lock.wait(timeout)
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        // Unsubscribed whether the wait ran or was skipped.
                        pendingRequest.unsubscribe()
                        pendingRequest.response
                    }
                    if (response == null) {
                        e.onError(RequestErrorException(-52, "response is null"))
                    } else {
                        e.onNext(response)
                    }
                }
                e.onComplete()
            }
        }).subscribe(ResponseConsumer(apiCallback), CallBackErrorHandel(apiCallback))
    }

    class ResponseConsumer<T>(private val callback: ApiValueCallback<T>) : Consumer<Any?> {
        override fun accept(t: Any?) {
            // Unchecked cast: the emitted NamedBytes is handed to the callback as T.
            callback.onSuccess(t as T)
        }
    }

    override fun onStatusChanged() {
        // Reboots the device over the local IP only while the local link is up, then tells
        // listeners the device was removed. The toList copy lets listeners remove themselves
        // during iteration.
        val ip = localIp
        if (wiFiOnlineStatus.isLocalOnline() && ip != null) {
            try {
                AppHelper.rebootDevice(ip)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        AppGlobals.mainHandler.post {
            listeners?.toList()?.forEach {
                it.onDeviceRemoved2(deviceId)
            }
        }
    }


    override fun onDeviceChanged() {
        AppGlobals.mainHandler.post {
            listeners?.forEach {
                it.onDeviceAdded2(deviceId)
            }
        }
    }

    private fun sendCommByMqtt(parsed: CommandPacket) {
        // The payload is sent as uppercase hex with no spaces, in the control-command format for
        // this device's id.
        val hexData = ByteUtils.bytesToHexStringNoSpace(parsed.data)
        val command = DeviceControlCmd(
            id = deviceId,
            value = hexData.uppercase()
        )
        MqttManager.getInstance().publish(
            controlTopic,
            getDeviceControlCommand(listOf(command))
        )
    }

    private fun sendCommByTcp(parsed: CommandPacket) {
        // A null localIp means no local link, and the packet is dropped.
        if (localIp == null) return
        if (parsed.broadcast) {
            // A broadcast marks the client stopped and cancels its pending message 4, then
            // schedules msgLocalTimeout 10 s later to restart the heartbeat. Each new broadcast
            // pushes that restart back again.
            handler.removeMessages(msgLocalTimeout)
            LedTcpManager.clients[hashCode().toString()]?.let {
                if (!it.stopped) {
                    synchronized(it) {
                        it.handel.removeMessages(4)
                        it.stopped = true
                    }
                }
            }
            handler.sendEmptyMessageDelayed(msgLocalTimeout, 10_000)
        }
        LedTcpManager.send(hashCode().toString(), parsed.data)
    }

    // Compares the device IP with the Wi-Fi link address over the prefix's whole octets.
    @SuppressLint("MissingPermission")
    private fun isSameSubnet(): Boolean {
        val currentIp = localIp
        if (currentIp != null && !currentIp.isEmpty()) {
            val connectivityManager =
                AppContext.getInstance().context.getSystemService("connectivity") as ConnectivityManager
            // Uses the first network with Wi-Fi transport.
            val network = connectivityManager.allNetworks.firstOrNull { network ->
                connectivityManager.getNetworkCapabilities(network)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            }
            val linkProperties = connectivityManager.getLinkProperties(network)
            if (linkProperties != null) {
                for (linkAddress in linkProperties.linkAddresses) {
                    if (localIp != null && localIp!!.contains(".") && linkAddress.address.toString()
                            .contains(".")
                    ) {
                        try {
                            // Only whole octets of the prefix are compared: /24 checks three
                            // octets, and /20 gives 20 / 8 = 2, so the third octet is ignored.
                            val prefixLength = linkAddress.prefixLength / 8
                            val ipParts = localIp!!.split(".")
                            val dhcpAddressParts =
                                linkAddress.address.toString().split(".")
                            for (k in 0 until prefixLength) {
                                // The slash comes from InetAddress.toString, whose form is
                                // "hostname/address".
                                if (ipParts[k] != dhcpAddressParts[k].replace("/", "")) {
                                    return false
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Returns false only on an octet mismatch. No Wi-Fi link, no IPv4 address or a failed
            // comparison all count as the same subnet.
            return true
        } else {
            return false
        }
    }

    private fun connectLocal() {
        val ip = localIp
        if (destroyed.get() || ip == null || ip.isEmpty()) {
            return
        }
        LedTcpManager.connect(hashCode().toString(), ip, localListener)
        // Set after connect is called, so connectLocal never overwrites a state already moved on
        // by the listener.
        wiFiOnlineStatus.localStatus =
            WiFiLocalOnlineStatus.LocalConnecting
    }

    @Synchronized
    override fun onDestroy() {
        // Returns at once when destroyed is already set, so a second call does nothing;
        // @Synchronized keeps two callers from interleaving.
        if (destroyed.get()) return
        handler.removeCallbacksAndMessages(null)
        LedTcpManager.disconnect(hashCode().toString())
        if (EventBusManager.getSharedEventBus().isRegistered(this))
            EventBusManager.getSharedEventBus().unregister(this)
        if (EventBusManager.localDevicesEventBus.isRegistered(this))
            EventBusManager.localDevicesEventBus.unregister(this)
        super.onDestroy()
    }

    @MainThread
    private fun updateState(attributes: Map<String, Any?>) {
        lastStatus = attributes
        listeners?.forEach {
            it.onDeviceChanged(deviceId, DeviceSnapshot(wiFiOnlineStatus, lastStatus))
        }
    }

    @Subscribe
    fun onDeviceDiscover(discover: LocalDeviceDiscoverData) {
        // The device is matched to a discovery entry by MAC address.
        val mac = getDevice()?.macAddress
        val module = discover.modules.firstOrNull { it.mac == mac }
        if (module != null) {
            // A new IP is written into the cached device's selfAttributes, so that later inits
            // start from it and the device that the app shows, rebuilt from that row, has it as
            // "localIP"; also when this control already took it from the discovery map.
            if (getProperty("localIP")?.toString() != module.ip) {
                val device = (AppHelper.getDatabase().cacheDao as DeviceDaoImpl).findById(deviceId)
                if (device != null) {
                    val attributes = device.selfAttributes ?: mutableMapOf()
                    attributes["localIP"] = module.ip
                    device.selfAttributes = attributes
                    (AppHelper.getDatabase().cacheDao as DeviceDaoImpl).update(device)
                }
            }
            // Same IP with a connection already up or in progress means there is nothing to do;
            // only NotFound or Failed leads to a reconnect.
            if (localIp == module.ip) {
                val status = wiFiOnlineStatus.localStatus
                if (status != WiFiLocalOnlineStatus.LocalNotFound && status != WiFiLocalOnlineStatus.LocalFailed) {
                    return
                }
            }
            localIp = module.ip
            connectLocal()

        } else if (discover.state == 1 && wiFiOnlineStatus.isLocalOnline()) {
            handler.removeMessages(msgRetryConnect)
            localIp = null
            wiFiOnlineStatus.localStatus = WiFiLocalOnlineStatus.LocalFailed
            updateState(lastStatus)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMqttStateEvent(event: MqttEvent) {
        when (event.what) {
            // Event 0 re-queries without a timeout when the handler's topic is subscribed.
            0 -> {

                (MqttManager.getInstance().clients["WIFI_RECEVIER_KEY"] as? TcpWifiMessageHandler)?.let { tcpWifiMessageHandler ->
                    if (MqttManager.getInstance().isSubscribed(tcpWifiMessageHandler.topic)) {
                        requestStatus(false)
                    }
                }
            }

            // Events 1 and 6 mark remote offline; listeners are told only when remote had been
            // online.
            1, 6 -> {
                if (wiFiOnlineStatus.remoteStatus == WiFiRemoteOnlineStatus.RemoteOnLine) {
                    wiFiOnlineStatus.remoteStatus =
                        WiFiRemoteOnlineStatus.RemoteOffLine
                    updateState(if (wiFiOnlineStatus.isOnline()) lastStatus else mutableMapOf())
                }
            }

            2 -> {
                // Event 2 queries with a timeout only when the successfully subscribed topics
                // include the handler's topic.
                val topics = event.data?.getStringArray("SUBSCRIBE_SUCCESS_TOPICS")
                    ?: emptyArray<String>()

                (MqttManager.getInstance().clients["WIFI_RECEVIER_KEY"] as? TcpWifiMessageHandler)?.let {
                        tcpWifiMessageHandler ->
                    if (topics.contains(tcpWifiMessageHandler.topic)) {
                        requestStatus(true)
                    }
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun remoteStateChange(state: TcpDeviceRemoteState) {
        if (state.devId != deviceId) return
        // Any remote report for this device cancels the pending query timeout.
        handler.removeMessages(msgQueryTimeout)
        val bytes = ByteUtils.hexStringToBytes(state.state)
        val result = ReplyFrame.parse(bytes)
        val newState = if (result != null) StatusDecoder.decode(result, bytes) else null
        val remote = if (state.online) WiFiRemoteOnlineStatus.RemoteOnLine else WiFiRemoteOnlineStatus.RemoteOffLine
        wiFiOnlineStatus.remoteStatus = remote
        // An unparseable frame keeps lastStatus but still updates the remote online flag.
        val finalAttr = newState ?: lastStatus
        if (!wiFiOnlineStatus.isLocalOnline()) {
            updateState(finalAttr)
        } else {
            // While local is online, remote state is applied 3 s later, and each new report
            // replaces the pending one, so only the latest within that window is dispatched.
            handler.removeMessages(msgRemoteState)
            val msg = Message.obtain()
            msg.obj = finalAttr to bytes
            msg.what = msgRemoteState
            handler.sendMessageDelayed(msg, 3000)
        }
        val local = wiFiOnlineStatus.localStatus
        // A remote report also retries the local connection at once when it had failed or was not
        // found and the IP is on the subnet.
        if ((local == WiFiLocalOnlineStatus.LocalFailed || local == WiFiLocalOnlineStatus.LocalNotFound) && isSameSubnet()) {
            handler.removeMessages(msgRetryConnect)
            handler.sendEmptyMessage(msgRetryConnect)
        }
    }

    override fun updateAttributes(what: Int, attributes: Map<String, Any?>?) {
        checkNotDestroyed()
        // Goes through sendCommandWithMode in Auto, so it needs the device online and uses
        // CommandSendControl.
        sendCommandWithMode(what, ZGSendCommandMode.ZGSendCommandModeAuto, attributes)
    }

    override fun removeListener(listener: DeviceCallback?) {
        super.removeListener(listener)
    }

    override fun addListener(iDevListener: DeviceCallback) {
        super.addListener(iDevListener)
    }

    private fun logConnection(result: String) {
        val ssid = (AppContext.getInstance().context.getSystemService("wifi") as WifiManager)
            .connectionInfo.ssid

        Logger.logToFile(
            "id:$deviceId name:${getDevice()?.name} router:$ssid  ip:$localIp $result", "DS")
    }

    fun requestStatus(checkTimeout: Boolean) {
        // The query always goes over MQTT, even while the local link is up.
        val deviceCmd = CommandFrames.getCommandDataForQuery()
        val commandData = ByteUtils.bytesToHexStringNoSpace(deviceCmd)
        val deviceControlListCmd = getDeviceControlCommand(
            listOf(
                DeviceControlCmd(
                    id = deviceId,
                    value = commandData
                )
            )
        )

        MqttManager.getInstance().publish(controlTopic, deviceControlListCmd)
        if (checkTimeout) {
            val property = getProperty("cache_online_state")
            // The 8 s timeout is armed only when the "cache_online_state" property is Boolean
            // true; a repeated call replaces the pending timeout.
            if (property is Boolean && property) {
                handler.removeMessages(msgQueryTimeout)
                handler.sendEmptyMessageDelayed(msgQueryTimeout, 8000)
            }
        }
    }

    /**
     * Collects the MQTT reply fragments for one query and wakes the thread waiting in
     * queryWithTimeout once enough bytes have arrived.
     */
    inner class PendingRequest(
        val what: Int,
        val command: CommandPacket
    ) {

        val lock = Object()
        var response: NamedBytes? = null
        var buffer: ByteArray = ByteArray(0)
        fun unsubscribe() {
            if (EventBusManager.getSharedEventBus()
                    .isRegistered(this@PendingRequest)
            ) {
                EventBusManager.getSharedEventBus().unregister(this@PendingRequest)
            }
        }

        @Subscribe
        fun onMqttResponseEvent(deviceResponseData: MqttPublishInfo) {
            // Matches when the event's expireTime equals deviceId; the hex payload is carried in
            // its topic field.
            if (deviceResponseData.expireTime == deviceId) {
                synchronized(lock) {
                    val newHex = ByteUtils.hexStringToBytes(deviceResponseData.topic)
                    if (buffer.isEmpty()) {
                        // For what == 11, the first fragment must have 34 at index 1 or it is
                        // ignored; later fragments are appended without this check.
                        if (11 == what && newHex[1].toInt() != 34) return
                    }
                    buffer += ByteUtils.hexStringToBytes(deviceResponseData.topic)
                    // Completion is by byte count. With responseCount 14, fragments of 8 and 8
                    // bytes give 16 bytes and finish on the second fragment.
                    if (buffer.size >= command.responseCount) {
                        response = NamedBytes(null, buffer)
                        lock.notify()
                    }
                }
            }
        }
    }

    private fun dispatchState(q: Map<String, Any?>, bs: ByteArray) {
        // Also sets lastStatus, so later online-state changes keep these attributes.
        lastStatus = q
        listeners?.forEach {
            it.onDeviceChanged(
                deviceId, DeviceSnapshot(
                    wiFiOnlineStatus, q, bs
                )
            )
        }
    }

}
