package welrerio.smartapp.device.add.viewmodels.product.scan

import android.os.Message
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.device.productmap.ProductMapper
import app.activation.model.DiscoveredDevice
import app.device.scan.ScanViewModel
import app.ui.image.OneShot
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import welrerio.smartapp.core.service.BleScanServer
import welrerio.smartapp.core.service.ScanType
import welrerio.smartapp.device.add.data.ProductEnum
import welrerio.smartapp.device.add.data.ScanState
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * BLE mesh scan view model that only lists devices resolving to expectProduct as PVT_MESH_DEVICE.
 */
class PvtMeshScanViewMode(private val expectProduct: ProductEnum) : ScanViewModel() {

    private val deviceObserver = DeviceObserver()

    private var timeoutJob: Job? = null

    init {
        initScanState()
        BleScanServer.devicesData.observeForever(deviceObserver)
        BleScanServer.registerScan(this::class.java, ScanType.PVT_MESH)
    }

    override fun stopScan() {
        BleScanServer.devicesData.removeObserver(deviceObserver)
        // The timeout coroutine is not cancelled here; it runs until a restart or until
        // viewModelScope ends and may still set ScaningNoDevice.
        BleScanServer.unregisterScan(this::class.java)
    }

    override fun startScan() {
        // Each call replaces the earlier 25 s timeout and registers the scan again.
        initScanState()
        BleScanServer.devicesData.observeForever(deviceObserver)
        BleScanServer.registerScan(this::class.java, ScanType.PVT_MESH)
    }

    private fun initScanState() {
        scanState.value = ScanState.Scaning
        // Switch to "no device" if nothing has been found once the timeout has passed
        timeoutJob?.cancel()
        timeoutJob = viewModelScope.launch {
            try {
                delay(25000L)
                if (scanState.value != ScanState.ScaningDevice) {
                    scanState.value = ScanState.ScaningNoDevice
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }

    }

    private inner class DeviceObserver : Observer<List<DiscoveredDevice>> {
        override fun onChanged(devices: List<DiscoveredDevice>) {
            val filterRes = devices.filter {
                expectProduct == ProductMapper.resolveProduct(
                    it.productId,
                    EntityTypeEnum.PVT_MESH_DEVICE
                )
            }
            // An update with no matching device keeps the previously shown list instead of
            // clearing it.
            if (filterRes.isNotEmpty()) {
                this@PvtMeshScanViewMode.devices.value = filterRes
                scanState.value = ScanState.ScaningDevice
            }
        }
    }

    override fun onDeviceFound(searchDevice: DiscoveredDevice) {
        val msg = Message.obtain()
        // The whole current list is sent, not searchDevice; it is null if nothing has been
        // observed yet.
        msg.obj = devices.value
        msg.what = -2
        getMessageEvent().value = OneShot(Message.obtain(msg))
        // The original Message is recycled; OneShot holds its own copy.
        msg.recycle()
    }
}
