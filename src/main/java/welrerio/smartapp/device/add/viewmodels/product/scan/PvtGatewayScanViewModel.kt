/*
 * Runs a gateway search through WifiScanService and turns its results into scan states. Both init
 * and startScan set the state to Scaning, start a 35 s timeout, attach a permanent observer to the
 * gateway list and register the scan under this class. The first non-empty list publishes the
 * devices, sets ScaningDevice and cancels the timeout; otherwise the timeout sets ScaningNoDevice.
 * stopScan undoes all three steps.
 */
package welrerio.smartapp.device.add.viewmodels.product.scan

import android.os.Message
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.activation.model.DiscoveredDevice
import app.device.scan.ScanViewModel
import app.ui.image.OneShot
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import welrerio.smartapp.core.service.WifiScanService
import welrerio.smartapp.device.add.data.ScanState

class PvtGatewayScanViewModel : ScanViewModel() {
    /**
     * Pending timeout; startScan, stopScan and the observer each cancel it.
     */
    private var job: Job? = null

    /**
     * One instance is kept so removeObserver detaches the same object observeForever attached.
     */
    private val deviceObserver = DeviceObserver()

    init {
        initScanState()
        WifiScanService.gatewayDevicesData.observeForever(deviceObserver)
        WifiScanService.registerScan(this::class.java, true)
    }

    override fun stopScan() {
        WifiScanService.gatewayDevicesData.removeObserver(deviceObserver)
        WifiScanService.unregisterScan(this::class.java)
        job?.cancel()
    }

    override fun startScan() {
        job?.cancel()
        initScanState()
        WifiScanService.gatewayDevicesData.observeForever(deviceObserver)
        WifiScanService.registerScan(this::class.java, true)
    }

    private fun initScanState() {
        scanState.value = ScanState.Scaning

        // Switch to "no device" if nothing has been found once the timeout has passed
        job = viewModelScope.launch {
            try {
                delay(35000L)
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
            // An empty list changes nothing, so the timeout can still report no device.
            if (devices.isNotEmpty()) {
                this@PvtGatewayScanViewModel.devices.value = devices
                scanState.value = ScanState.ScaningDevice
                job?.cancel()
            }
        }
    }

    override fun onDeviceFound(searchDevice: DiscoveredDevice) {
        val msg = Message.obtain()
        msg.what = -1
        msg.data = bundleOf(
            "device" to searchDevice,
            "action" to "ACTION_BIND_GATEWAY_DEVICE",
            "mode" to 1
        )
        getMessageEvent().value = OneShot(Message.obtain(msg))
        // The OneShot holds a copy, so recycling the original here leaves its data intact.
        msg.recycle()
    }
}
