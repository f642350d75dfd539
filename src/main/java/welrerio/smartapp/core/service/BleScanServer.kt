/*
 * Keeps one shared list of discovered mesh devices, published as LiveData, and starts or stops a
 * MeshSearcher according to which callers have registered a ScanType. Callers are recorded in
 * tokens by class simple name. The first registration hooks a Bluetooth state receiver, and the
 * last unregistration removes it and cancels the scan loop. While scanning, a main-thread
 * coroutine restarts the search every 20 seconds and clears mesh results in between. Bluetooth
 * on/off broadcasts restart or stop scanning and then notify each StateListener, and
 * listenerBlueState lets coroutines suspend until the adapter reaches a chosen state.
 */
package welrerio.smartapp.core.service

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activation.model.DiscoveredDevice
import app.data.AppUtils
import sdk.home.device.core.mesh.info.BleDeviceInfo
import sdk.home.device.core.mesh.info.TimedRequest
import app.mesh.callback.MeshResultListener
import app.mesh.config.ConfigCallback
import app.device2.ChannelInfo
import app.mesh.search.MeshSearcher
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.WelrerioApp
import welrerio.smartapp.core.device.data.DeviceCollect
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@SuppressLint("MissingPermission")
object BleScanServer {

    /**
     * The same ArrayList instance is published on every change, so observers hold the live list
     * rather than a snapshot.
     */
    private val devices = ArrayList<DiscoveredDevice>()
    private val devicesMutable = MutableLiveData<List<DiscoveredDevice>>()
    val devicesData: LiveData<List<DiscoveredDevice>> = devicesMutable

    /**
     * A null type clears every device; otherwise only that type is removed. Both paths use
     * setValue, which LiveData allows only on the main thread.
     */
    fun removeDevices(filterType: EntityTypeEnum?) {
        if (filterType == null) {
            devices.clear()
            devicesMutable.setValue(devices)
        } else {
            devices.removeAll(devices.filter { it.type == filterType })
            devicesMutable.setValue(devices)
        }
    }

    /**
     * While non-null, a scan counts as active, so callers check it before calling startScan and
     * stopScan sets it back to null.
     */
    var scanClient: MeshSearcher? = null
    /**
     * Holds at most one loop; it is cancelled and reset only when the last caller unregisters.
     */
    var loopJob: Job? = null
    private fun startScan() {
        val searchSettings = TimedRequest().apply {
            timeoutMs = -1
            callback = SearchCallback()
        }
        // Throws before a searcher is built, so scanClient keeps its previous value when the mesh
        // cache is absent.
        AppUtils.getMeshCache() ?: throw NullPointerException()
        scanClient = MeshSearcher(searchSettings)
        // Only the first start creates the loop. Later starts (after stopScan) begin the new
        // searcher directly; the loop reads scanClient on each pass, so it picks up the
        // replacement.
        if (loopJob == null) {
            // restart the search every 20 s, dropping the results of the previous round
            loopJob = CoroutineScope(Dispatchers.Main).launch {
                while (true) {
                    scanClient?.startScan()
                    delay(20 * 1000L)
                    // A device found at 5 s is removed at 20 s and appears again only if the next
                    // round finds it.
                    removeDevices(EntityTypeEnum.PVT_MESH_DEVICE)
                    scanClient?.stopScan()
                }
            }
        } else {
            scanClient?.startScan()
        }
    }

    /**
     * Only onDeviceFound changes state; the other callbacks do nothing.
     */
    class SearchCallback : ConfigCallback {
        override fun onFailed() {
        }

        override fun onSuccess(channelInfo: ChannelInfo) {
        }

        override fun onSearchFinished() {
        }

        override fun onDeviceFound(searchDeviceBean: BleDeviceInfo) {
            val type = EntityTypeEnum.PVT_MESH_DEVICE
            searchDeviceBean.rssi.toString()
            // Adds a device only when no entry has a matching key and the product-id check passes,
            // so repeated reports are ignored.
            if (devices.firstOrNull { it.mac == searchDeviceBean.name } == null &&
                DeviceCollect.getEntityProductIds(type.value).contains(searchDeviceBean.rssi)
            ) {
                devices.add(DiscoveredDevice(searchDeviceBean, type))
                devicesMutable.setValue(devices)
            }
        }
    }

    open class StateListener {
        open fun onBluetoothOn() {

        }

        open fun onBluetoothOff() {

        }
    }

    /**
     * Unregisters itself before resuming, so the continuation is resumed at most once.
     */
    class StateWaiter(
        private val continuation: CancellableContinuation<Unit>,
        private val states: IntArray
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED || continuation.isCancelled) {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                if (state in states) {
                    WelrerioApp.instance.unregisterReceiver(this)
                    continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * Notified in insertion order after each on/off broadcast has been handled.
     */
    private val stateListeners = ArrayList<StateListener>()
    /**
     * Keyed by class simple name, so registering the same class again replaces its scan type.
     */
    private val tokens = HashMap<String, ScanType>()

    /** The registered callers (see [tokens]), read-only. */
    @JvmField
    val scanClients: Map<String, ScanType> = tokens

    /** Adds listener to the Bluetooth on/off listeners; remove it with [removeStateListener]. */
    fun addStateListener(listener: StateListener) {
        stateListeners.add(listener)
    }

    fun removeStateListener(listener: StateListener) {
        stateListeners.remove(listener)
    }
    /**
     * Registered only while tokens is non-empty. On STATE_ON it starts a scan if any caller wants
     * ALL or PVT_MESH and none is running; on STATE_OFF it stops any running scan.
     */
    private val blueStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                val btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                when (btState) {
                    BluetoothAdapter.STATE_ON -> {
                        if (tokens.isNotEmpty()) {
                            if (tokens.values.contains(ScanType.ALL)) {
                                if (scanClient == null) {
                                    startScan()
                                }
                            } else if (tokens.values.contains(ScanType.PVT_MESH)) {
                                if (scanClient == null) {
                                    startScan()
                                }
                            }
                        }
                        stateListeners.forEach {
                            it.onBluetoothOn()
                        }
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        if (tokens.isNotEmpty()) {
                            if (scanClient != null) {
                                stopScan()
                            }
                        }
                        stateListeners.forEach {
                            it.onBluetoothOff()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs under the object lock. The receiver is registered when tokens is empty, which means it
     * is registered exactly when the first caller arrives.
     */
    @Synchronized
    fun registerScan(clazz: Class<*>, scanType: ScanType) {
        with(tokens) {
            if (isEmpty()) {
                WelrerioApp.instance.registerReceiver(
                    blueStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
                )
            }
            val adapter = BluetoothAdapter.getDefaultAdapter()
            // A second PVT_MESH registration does not restart scanning, because that type is
            // already present in values.
            if (adapter.isEnabled && !values.contains(scanType)) {
                when (scanType) {
                    ScanType.ALL, ScanType.PVT_MESH -> {
                        if (scanClient == null) {
                            startScan()
                        }
                    }
                }
            }
            // Inserted after the check so that values does not yet contain this caller's own
            // entry.
            put(clazz.simpleName, scanType)

        }
    }

    @Synchronized
    fun unregisterScan(clazz: Class<*>) {
        with(tokens) {
            // An unknown class makes remove return null, so nothing changes.
            remove(clazz.simpleName)?.let { scanTypeToRemove ->
                when (scanTypeToRemove) {
                    ScanType.ALL, ScanType.PVT_MESH -> {
                        // Scanning continues while any remaining caller still wants ALL or
                        // PVT_MESH.
                        if (
                            !values.contains(ScanType.ALL) && !values.contains(ScanType.PVT_MESH)

                        ) stopScan()
                    }
                }
                // When the last caller leaves, loopJob is nulled so the next startScan builds a
                // fresh loop.
                if (isEmpty()) {
                    WelrerioApp.instance.unregisterReceiver(blueStateReceiver)
                    loopJob?.cancel()
                    loopJob = null
                }
            }
        }
    }

    /**
     * Does not check the current state; it waits for the next matching broadcast. Cancellation
     * unregisters the receiver.
     */
    suspend fun listenerBlueState(vararg states: Int) {
        suspendCancellableCoroutine<Unit> { cont: CancellableContinuation<Unit> ->
            val broadcastReceiver = StateWaiter(cont, states)
            WelrerioApp.instance.registerReceiver(
                broadcastReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            )
            // cancel callback
            cont.invokeOnCancellation { WelrerioApp.instance.unregisterReceiver(broadcastReceiver) }
        }
    }

    /**
     * When Bluetooth is on, it waits for STATE_OFF before enabling again, then returns once
     * STATE_ON arrives.
     */
    suspend fun restartBlue() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter.isEnabled) {
            adapter.disable()
            BleScanServer.listenerBlueState(BluetoothAdapter.STATE_OFF)
            adapter.enable()
            listenerBlueState(BluetoothAdapter.STATE_ON)
        } else {
            adapter.enable()
            listenerBlueState(BluetoothAdapter.STATE_ON)
        }
    }

    /**
     * Same decision as the STATE_ON branch, but without checking the adapter or taking the lock.
     */
    fun ensureScanning() {
        if (tokens.values.contains(ScanType.ALL)) {
            if (scanClient == null) {
                startScan()
            }
        } else if (tokens.values.contains(ScanType.PVT_MESH)) {
            if (scanClient == null) {
                startScan()
            }
        }
    }

    /**
     * Leaves loopJob running; its scanClient?.startScan calls do nothing until a new searcher is
     * assigned.
     */
    fun stopScan() {
        removeDevices(EntityTypeEnum.PVT_MESH_DEVICE)
        scanClient?.stopScan()
        scanClient = null
    }

}
