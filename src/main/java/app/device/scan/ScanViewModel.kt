/*
 * Defines the scan screen contract: subclasses start and stop scanning, report each found device,
 * and publish scan state and the device list through LiveData. Clearing the view model stops the
 * scan. The nested factory picks the concrete subclass from the product's entity type.
 */
package app.device.scan

import app.activation.model.DiscoveredDevice
import app.base.ErrorHandlingViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import welrerio.smartapp.device.add.data.ProductEnum
import welrerio.smartapp.device.add.data.ScanState
import welrerio.smartapp.device.add.viewmodels.product.scan.PvtGatewayScanViewModel
import welrerio.smartapp.device.add.viewmodels.product.scan.PvtMeshScanViewMode
import welrerio.smartapp.device.add.viewmodels.product.scan.WifiDeviceScanViewModel
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * 设备扫描页面的ViewModel，后续子类继承他，并且修改其中的搜索逻辑
 */
abstract class ScanViewModel: ErrorHandlingViewModel() {
    /* 搜索状态 */
    val scanState = MutableLiveData<ScanState>()
    /* 搜索到的设备 */
    val devices = MutableLiveData<List<DiscoveredDevice>>()
    /* 当发现设备时候调用 */
    abstract fun onDeviceFound(device: DiscoveredDevice)

    abstract fun startScan()

    abstract fun stopScan()

    /** The scan ends with the screen that asked for it. */
    override fun onCleared() {
        stopScan()
    }

    class Factory(private val expectProduct: ProductEnum): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Wi-Fi, mesh device and mesh gateway types each map to their own scan model; only the
            // gateway model is built without the product. Any other type throws, so the factory
            // serves just these three. The requested modelClass is not consulted, and the cast is
            // unchecked.
            return when(expectProduct.entityType) {
                EntityTypeEnum.TCP_WIFI.value -> {
                    WifiDeviceScanViewModel(expectProduct)
                }
                EntityTypeEnum.PVT_MESH_DEVICE.value -> { PvtMeshScanViewMode(expectProduct) }
                EntityTypeEnum.PVT_MESH_GATEWAY.value -> { PvtGatewayScanViewModel() }
                else -> {
                    /* Invalid product */
                    throw IllegalArgumentException("$expectProduct ViewMode not found")
                }
            } as T
        }
    }
}
