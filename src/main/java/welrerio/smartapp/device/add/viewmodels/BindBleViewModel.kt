/*
 * Drives the Bluetooth bind of one discovered device and exposes its step, progress bar and
 * failure card to the UI as LiveData. init starts a 60-second progress ticker and calls loadMesh,
 * which fetches mesh info, builds an ActivationFlow with this ViewModel as its callback and starts
 * its BLE step. The flow reports back through onSucceeded and onFailed for steps 1 to 3; each
 * success raises the progress floor, and each failure goes through postState. Step 3 success adds
 * the device to the current home and emits its id. retry restarts Bluetooth and then calls cancel,
 * which clears the failure and calls proceed on the existing flow.
 */
package welrerio.smartapp.device.add.viewmodels

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import wifi.util.GsonHelper
import app.activation.model.ActivationFlow
import app.activation.model.ActivationTest
import app.activation.model.BindFailedData
import app.activation.model.DiscoveredDevice
import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import app.ui.image.OneShot
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import welrerio.smartapp.R
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.core.service.BleScanServer
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.add.data.BindStep
import welrerio.smartapp.device.add.exception.DeviceActivatorException

class BindBleViewModel(
    private val searchDevice: DiscoveredDevice,
    private val deviceDataLayer: DeviceDataLayer
) : ErrorHandlingViewModel(), ActivationFlow.ActivationCallback {

    val stepState = MutableLiveData<BindStep>()

    /**
     * Null while no failure is shown; postState fills it and cancel clears it.
     */
    val resultState = MutableLiveData<BindFailedData?>()

    /**
     * Set by two sources: the ticker adds 1 per tick, and each step success raises it to a floor
     * of 25, 50, 75 or 100 without lowering it.
     */
    val progressValue = MutableLiveData(0)
    /**
     * Only one ticker runs at a time, because startProgress cancels the previous job before
     * launching a new one.
     */
    private var progressJob : Job? = null
        private set
    private val timeoutMillis
        get() = 60 * 1000

    /**
     * Null until loadMesh builds it, so calling cancel before then throws on the !!.
     */
    var binder : ActivationFlow? = null

        private set

    val devIdResult = MutableLiveData<OneShot<String>>()

    /**
     * The forced-failure check in loadMesh reads isOpen and testStep, so with isOpen false no
     * failure is forced.
     */
    var statusInfo = ActivationTest(false, 1)

    /**
     * postState sets this to false on any failure, and cancel sets it back to true.
     */
    var isBinding = true

    init {
        startProgress(100)
        loadMesh(false)
    }

    fun loadMesh(isRetry : Boolean){

        stepState.value = BindStep(0, BindStep.State.Loading)
        if (isRetry){
            progressValue.value = 0
            startProgress(100)
        }

        // The inner catch turns a failed mesh fetch or flow start into a retryCode 1 card and
        // stops the ticker. The outer catch passes anything thrown while posting that card to
        // handleError.
        viewModelScope.launch {
            try {
                try {
                    // Forced failure when the bind test is switched on for this step
                    if (statusInfo.isOpen && statusInfo.testStep == 1 )
                        throw RuntimeException("Bind ble getMesh failed test")

                    if (progressValue.value!! < 25)
                        progressValue.value = 25

                    val meshToImport = deviceDataLayer.getBlueMeshInfo()


                    binder = ActivationFlow(
                        searchDevice,
                        meshToImport,
                        deviceDataLayer.getCurrentHomeId(),
                        this@BindBleViewModel
                    )

                    binder!!.startBleStep()

                } catch (ex: Exception) {
                    progressJob?.cancel()
                    progressJob = null
                    // SDK errors show their own code and message; any other exception shows code
                    // -999 with a generic message.
                    if (ex is SDKException) {
                        postState(
                            this@BindBleViewModel,
                            "${AppUtils.getApplicationString(R.string.bind_device_failed)}(${ex.code})",
                            ex.msg,
                            retryCode = 1
                        )
                    } else {
                        postState(
                            this@BindBleViewModel,
                            "${AppUtils.getApplicationString(R.string.bind_device_failed)}(-999)",
                            AppUtils.getApplicationString(R.string.bind_ble_device_unknow_failed),
                            retryCode = 1
                        )
                    }

                }
            } catch (ex: Exception) {
                handleError(ex)
            }
        }
    }



    override fun onCleared() {
        // Does nothing when loadMesh never got as far as building the flow.
        binder?.stop()
    }


    /**
     * Steps 1 and 3 expect an SDKException and report with retryCode 0 plus help; step 2 expects a
     * DeviceActivatorException and asks for a reset with retryCode 2. Other step numbers are
     * ignored.
     */
    override fun onFailed(step: Int, ex: Exception) {
        when (step){
            1, 3 -> {
                ex as SDKException
                postState(
                    this,
                    "${AppUtils.getApplicationString(R.string.bind_device_failed)}(${ex.code})",
                    AppUtils.getApplicationString(R.string.bind_ble_device_unknow_failed),
                    retryCode = 0,
                    showHelp = true
                )
                handleError(ex)
            }

            2 -> {
                ex as DeviceActivatorException
                postState(
                    this,
                    "${AppUtils.getApplicationString(R.string.bind_device_failed)}(${ex.code})",
                    AppUtils.getApplicationString(R.string.ble_reset_and_retry),
                    retryCode = 2
                )
            }
        }

    }

    /**
     * Step 3 success marks UI index 2 as Success, so the UI's step indexes stop at 2.
     */
    override fun onSucceeded(step: Int, obj: Bundle?) {
        when (step){
            1  ->{
                if (progressValue.value!! < 50)
                    progressValue.value = 50

                stepState.value = BindStep(1, BindStep.State.Loading)
            }

            2 -> {
                if (progressValue.value!! < 75)
                    progressValue.value = 75

                stepState.value = BindStep(2, BindStep.State.Loading)
            }

            3 -> {
                if (progressValue.value!! < 100)
                    progressValue.value = 100

                stepState.value = BindStep(2, BindStep.State.Success)
                viewModelScope.launch {
                    try {
                        // Needs a non-null bundle holding a Long under "devId"; a missing bundle
                        // throws here and ends in handleError.
                        val devId = obj!!.getLong("devId")
                        deviceDataLayer.addDeviceToCurrentHome(devId)
                        val jdevId =
                            GsonHelper.getInstance().toJsonList(listOf(devId))

                        devIdResult.value = OneShot(jdevId)

                    } catch (ex: Exception) {
                        handleError(ex)
                    }
                }
            }
        }
    }
    fun cancel(){
        isBinding = true
        resultState.value = null
        binder!!.proceed()

    }

    /**
     * With timeMax 50, started at 50, the bar reaches 95 at index 44. Index 45 then satisfies
     * 45+50 >= 95, so it steps to 96, and it reaches 100 at index 49. If step floors pushed it
     * past 95 earlier, it waits for the index to catch up.
     */
    fun startProgress(timeMax : Int) {
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            try {
                repeat(timeMax) { index ->
                    val current = progressValue.value!!
                    // Past 95% the bar only advances while it trails the elapsed steps
                    if (current < 95 || (index + 100 - timeMax) >= current)
                        progressValue.value = current + 1

                    // Integer division spreads the 60000 ms budget over the ticks: 600 ms each for
                    // 100 ticks, 1200 ms each for 50.
                    delay((timeoutMillis / timeMax).toLong())
                }

            } catch (ex: Exception) {
                handleError(ex)
            }
        }
    }

    /**
     * Restarts Bluetooth, allowing 10 seconds; a timeout only shows a toast and leaves the failure
     * card in place. On success it resumes at UI step 1 with the bar at 50, a 50-tick ticker, and
     * cancel to continue the existing flow.
     */
    fun retry(){
        viewModelScope.launch {
            try {
                val result = withTimeoutOrNull(10 * 1000) {
                    BleScanServer.restartBlue()
                }

                // Stops here if the coroutine was cancelled while Bluetooth restarted.
                if (!isActive)
                    return@launch

                if (result == null) {
                    AppUtils.showToastResource(R.string.operate_failed)
                    return@launch
                }

                stepState.value = BindStep(1, BindStep.State.Loading)
                progressValue.value = 50
                startProgress(50)
                cancel()
            } catch (ex: Exception) {
                handleError(ex)
            }
        }
    }

    class Factory(
        private val searchDevice: DiscoveredDevice,
        private val deviceDataLayer: DeviceDataLayer
    ): ViewModelProvider.NewInstanceFactory(){
        /**
         * Ignores modelClass and returns a BindBleViewModel through an unchecked cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BindBleViewModel(searchDevice, deviceDataLayer) as T
        }
    }
    companion object {
        /**
         * Shared failure path: it marks binding as stopped, then publishes the card. retryCode 1
         * comes from loadMesh, while 0 and 2 come from onFailed.
         */
        private fun postState(
            model: BindBleViewModel,
            title: String,
            msg: String,
            retryCode: Int = 0,
            showHelp: Boolean = false
        ) {
            model.isBinding = false
            model.resultState.value = BindFailedData(title, msg, retryCode, showHelp)
        }
    }

}
