/*
 * Scans over WifiScanService for devices of one expected product and maps the results to scan
 * states. init and startScan reset the state to Scaning, restart a 35 s timeout, observe the
 * device list permanently and register the scan under this class. stopScan detaches the observer
 * and unregisters but does not cancel the timeout. Each list is filtered down to devices whose id
 * resolves to expectProduct. Any match is published and sets ScaningDevice, which a later timeout
 * leaves alone. Choosing a device sends a bind message.
 */
package welrerio.smartapp.device.add.viewmodels.product.scan

import android.os.Message
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.device.productmap.ProductMapper
import app.activation.model.DiscoveredDevice
import app.device.scan.ScanViewModel
import app.ui.image.OneShot
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import welrerio.smartapp.core.service.WifiScanService
import welrerio.smartapp.device.add.data.ProductEnum
import welrerio.smartapp.device.add.data.ScanState
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

class WifiDeviceScanViewModel(private val expectProduct: ProductEnum) : ScanViewModel() {

    private val deviceObserver = DeviceObserver()

    private var timeoutJob: Job? = null

    init {
        initScanState()
        WifiScanService.devicesData.observeForever(deviceObserver)
        WifiScanService.registerScan(this::class.java, true)
    }

    override fun stopScan() {
        WifiScanService.devicesData.removeObserver(deviceObserver)
        WifiScanService.unregisterScan(this::class.java)
    }

    override fun startScan() {
        initScanState()
        // The observer removed in stopScan is re-added here so results reach this view model again.
        WifiScanService.devicesData.observeForever(deviceObserver)
        WifiScanService.registerScan(this::class.java, true)
    }

    /**
     * This cancels any earlier timeout before it launches a new one. For example, a restart 10 s
     * into a scan gets a fresh 35 s, not the 25 s that were left.
     */
    private fun initScanState() {
        scanState.value = ScanState.Scaning
        // Switch to "no device" if nothing has been found once the timeout has passed
        timeoutJob?.cancel()
        timeoutJob = viewModelScope.launch {
            try {
                delay(35000L)
                // The timeout is not cancelled when devices are found, so this check is what keeps
                // ScaningDevice from being overwritten.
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
            // Devices without a product id (-1) are always kept
            val filterRes = devices.filter {
                // For example, with expectProduct P, a device whose id resolves to P under
                // TCP_WIFI is kept and one that resolves to another product is dropped.
                it.productId == -1 || (expectProduct == ProductMapper.resolveProduct(
                    it.productId, EntityTypeEnum.TCP_WIFI
                ))
            }
            if (filterRes.isNotEmpty()) {
                this@WifiDeviceScanViewModel.devices.value = filterRes
                // LiveData notifies on every set, so the write is skipped when the state is
                // already ScaningDevice.
                if (scanState.value != ScanState.ScaningDevice) {
                    scanState.value = ScanState.ScaningDevice
                }
            }
        }
    }

    override fun onDeviceFound(searchDevice: DiscoveredDevice) {
        val msg = Message.obtain()
        msg.what = -1
        // This carries the device and the Wi-Fi bind action under code -1 but, unlike the gateway
        // message, no mode.
        msg.data = bundleOf(
            "device" to searchDevice,
            "action" to "ACTION_BIND_WIFI_DEVICE"
        )
        getMessageEvent().value = OneShot(Message.obtain(msg))
        // The OneShot holds a copy, so recycling this Message leaves it intact.
        msg.recycle()
    }
}
