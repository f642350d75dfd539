/*
 * Binds a fixed list of discovered Bluetooth devices one at a time and publishes each device's
 * progress through LiveData. The init block marks every item Waiting and calls start. Start loads
 * mesh connection info, then runs startBind in viewModelScope. Each bind suspends in bindDevice
 * until the ActivationFlow callback resumes it with a device id or an exception. Flows are kept by
 * MAC in bindTasks, so retryFailed resumes an existing flow instead of creating a new one, and
 * onCleared stops every flow in the map.
 */
package welrerio.smartapp.device.add.viewmodels

import android.os.Bundle
import app.base.ErrorHandlingViewModel
import app.activation.model.ActivationFlow
import app.activation.model.ActivationTest
import app.activation.model.DiscoveredDevice
import app.ui.image.OneShot
import app.home.model2.DeviceInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.add.data.BathBindBleItem

class BatchBindBleViewModel(
    private val searchDevices: List<DiscoveredDevice>,
    private val deviceDataLayer: DeviceDataLayer,
) : ErrorHandlingViewModel() {

    /**
     * bindDevice asserts this is non-null, so start must set it before any bind runs.
     */
    private var connection: DeviceInfo? = null

    val uiItems = MutableLiveData<List<BathBindBleItem>>()
    val finishEvent2 = MutableLiveData<OneShot<Unit>>()

    val hasFailures = MutableLiveData(false)
    val finished = MutableLiveData(false)

    /**
     * Set to true by start and by startBind, and set back to false only when startBind's loop
     * ends.
     */
    var isBinding = false
        private set
    val boundDeviceIds = ArrayList<Long>()

    private val bindTasks = mutableMapOf<String, ActivationFlow>()

    private var scanConfig =
        ActivationTest(false, 1)

    init {
        uiItems.value = searchDevices.map { BathBindBleItem(BathBindBleItem.State.Waiting, it) }
        start()
    }

    /** Loads the mesh settings, then binds every device in turn; the screen calls it again to start over. */
    fun start() {
        viewModelScope.launch {
            whenHasException {
                isBinding = true
                // Load the connection info needed to create the bind tasks.
                connection =
                    try {
                        deviceDataLayer.getBlueMeshInfo()
                    } catch (e: Exception) {
                        null
                    }
                // The test configuration can force the no-connection path.
                if (scanConfig.isOpen && scanConfig.testStep == 1) {
                    connection = null
                }
                if (connection == null) {
                    // Without connection info, skip binding and signal finish.
                    finishEvent2.value = OneShot(Unit)
                    return@whenHasException
                }
                startBind(searchDevices, this)
            }
        }
    }

    override fun onCleared() {
        bindTasks.values.forEach { it.stop() }
    }

    class Factory(
        private val searchDevices: List<DiscoveredDevice>,
        private val deviceDataLayer: DeviceDataLayer) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds this view model, using an unchecked cast.
            return BatchBindBleViewModel(searchDevices, deviceDataLayer) as T
        }
    }

    private suspend fun bindDevice(device: DiscoveredDevice) = suspendCancellableCoroutine<Long> {
        val callback = BindCallback(it)
        // When a flow already exists for this MAC, its callback is swapped first so that proceed
        // reports to the new continuation and not to one that has already resumed.
        val existing = bindTasks[device.mac]
        if (existing == null) {
            val task = ActivationFlow(device, connection!!, deviceDataLayer.getCurrentHomeId(), callback)
            bindTasks[device.mac] = task
            task.startBleStep()
        } else {
            existing.callback = callback
            existing.proceed()
        }
    }

    /**
     * Devices run strictly in order. A failure in one device is caught, marks only that item
     * Filed, and the loop continues. For example, if the second of three devices fails, the states
     * end as Success, Filed, Success, and hasFailures becomes true. hasFailures is computed over
     * all items, not only this batch, so a later retry of one device still sees earlier failures.
     */
    private suspend fun startBind(devices: List<DiscoveredDevice>, scope: CoroutineScope) {
        isBinding = true
        finished.value = false
        hasFailures.value = false
        devices.forEach { device ->
            // Skip the remaining devices once the scope is no longer active.
            if (!scope.isActive) {
                // This skips only the current device, and the check runs again for each remaining
                // one.
                return@forEach
            }

            try {
                updateState(device, BathBindBleItem.State.Binding)
                val id = bindDevice(device)
                // If this call throws, the id is not recorded and the item is marked Filed even
                // though the bind itself succeeded.
                deviceDataLayer.addDeviceToCurrentHome(id)
                boundDeviceIds.add(id)
                updateState(device, BathBindBleItem.State.Success)
            } catch (e: Exception) {
                updateState(device, BathBindBleItem.State.Filed)
            }
        }
        isBinding = false
        finished.value = true
        hasFailures.value = uiItems.value!!.any { it.state == BathBindBleItem.State.Filed }
    }

    private fun updateState(device: DiscoveredDevice, state: BathBindBleItem.State) {
        // Builds a new list so observers receive a fresh value. Every item with a matching MAC is
        // replaced, and the order stays the same.
        uiItems.value = uiItems.value!!.map {
            if (it.searchDevice.mac == device.mac) {
                BathBindBleItem(state, it.searchDevice)
            } else it
        }
    }

    fun retryFailed() {
        viewModelScope.launch {
            whenHasException {
                val filed = uiItems.value!!.filter { it.state == BathBindBleItem.State.Filed }
                startBind(filed.map { it.searchDevice }, this)
            }
        }
    }

    // Resumes the waiting bind with the device id, or with the reported failure.
    private class BindCallback(
        private val cont: CancellableContinuation<Long>
    ) : ActivationFlow.ActivationCallback {
        override fun onSucceeded(model: Int, bundle: Bundle?) {
            // Only model 3 resumes the continuation. Other success codes leave the bind suspended
            // until a later callback arrives.
            when (model) {
                3 -> {
                    // A model 3 success must carry a bundle, and the device id is read from its
                    // "devId" entry.
                    val id = bundle!!.getLong("devId")
                    cont.resume(id)
                }
            }
        }

        override fun onFailed(model: Int, exception: Exception) {
            cont.resumeWithException(exception)
        }
    }
}
