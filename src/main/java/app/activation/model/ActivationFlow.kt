/*
 * Runs a three-step mesh activation for one discovered device: initialise its device id, reset it,
 * then create the mesh device, with the binder built in init doing the work. Each step sets step,
 * reports its outcome to callback with its number, and on success calls the next step, so
 * startBleStep drives the whole chain. A failure stops the chain and leaves step on the failed
 * stage, which proceed can rerun. stop tears down the binder and restarts the scanning that
 * startBleStep halted.
 */
package app.activation.model

import android.os.Bundle
import androidx.core.os.bundleOf
import app.data.AppUtils
import sdk.home.device.core.mesh.listener.StateCallback
import app.gateway.activation2.ActivateBean
import app.gateway.activation2.MeshDeviceBinder
import app.home.model2.DeviceInfo
import app.home.model2.GroupDetail
import app.server.callback.ApiValueCallback
import app.server.callback.ApiVoidCallback
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.core.service.BleScanServer
import welrerio.smartapp.core.service.WifiScanService
import welrerio.smartapp.device.add.exception.DeviceActivatorException

class ActivationFlow(
    searchDevice: DiscoveredDevice,
    blueMeshBean: DeviceInfo,
    homeId: Long,
    var callback: ActivationCallback?
) {
    val activator: StateCallback
    /**
     * 0 when idle or after step 3 succeeds; otherwise 1 to 3, the step running or last failed.
     */
    var step: Int = 0

    // Simulated failure of one step, used for testing
    var testState = ActivationTest(false, 2)

    init {
        val bean = ActivateBean()
        bean.searchBean = searchDevice.bleInfo
        bean.meshBean = blueMeshBean
        bean.homeId = homeId
        bean.deviceName = searchDevice.name
        // Fails at construction without the mesh cache, though the binder below is built
        // directly.
        if (AppUtils.getMeshCache() == null) {
            throw NullPointerException()
        }
        activator = MeshDeviceBinder(bean)
    }

    fun stop() {
        activator.destroy()
        BleScanServer.ensureScanning()
        // Wifi scanning only resumes when something is listening for its results.
        if (WifiScanService.listeners.isNotEmpty())
            WifiScanService.startScan()
    }

    /**
     * Reruns the stage held in step, e.g. 2 after a reset failure runs resetDevice and then
     * bindDevice; returns false when step is 0.
     */
    fun proceed(): Boolean {
        when (step) {
            1 -> startBleStep()
            2 -> resetDevice()
            3 -> bindDevice()
            else -> return false
        }
        return true
    }

    fun startBleStep() {
        BleScanServer.loopJob?.cancel()
        BleScanServer.loopJob = null
        BleScanServer.stopScan()
        WifiScanService.stopScan()
        step = 1
        activator.initDeviceId(object : ApiVoidCallback {
            override fun onError(code: Int, error: String) {
                callback?.onFailed(1, SDKException(code, error))

            }

            override fun onSuccess() {
                // With the test open at step 1, the failure is reported only after the real call
                // has succeeded.
                if (testState.isOpen && testState.testStep == 1) {
                    onError(-1, "")
                } else {
                    callback?.onSucceeded(1, null)
                    resetDevice()
                    return
                }
            }

        })
    }

    fun resetDevice() {
        step = 2
        // Here a simulated failure returns before the binder is called at all.
        if (testState.isOpen && testState.testStep == step) {
            callback?.onFailed(step, DeviceActivatorException(-1, "test reset failed"))
            return
        }
        activator.resetDevice(object : ApiVoidCallback {
            override fun onError(code: Int, error: String) {
                callback?.onFailed(step, DeviceActivatorException(code, error))

            }

            override fun onSuccess() {
                callback?.onSucceeded(step, null)
                bindDevice()

            }

        })
    }

    fun bindDevice() {
        step = 3
        if (testState.isOpen && testState.testStep == step) {
            callback?.onFailed(step, SDKException(-1, "test could error"))
            return
        }
        activator.createMeshDevice(object : ApiValueCallback<GroupDetail> {
            override fun onError(code: Int, error: String) {
                callback?.onFailed(step, SDKException(code, error))

            }

            override fun onSuccess(value: GroupDetail) {
                callback?.onSucceeded(step, bundleOf("devId" to value.createTime))
                // Back to 0 so a later proceed returns false.
                step = 0

            }
        })
    }

    interface ActivationCallback {

        fun onSucceeded(step: Int, bundle: Bundle?)

        fun onFailed(step: Int, e: Exception)
    }
}
