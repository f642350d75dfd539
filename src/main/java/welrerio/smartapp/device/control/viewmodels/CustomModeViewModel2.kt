/*
 * Loads or creates one custom light mode for a device or group, lets the screen preview it on the
 * hardware, and saves it. Construction resolves the entity type from the target. If that fails, it
 * shows a toast and finishes. Otherwise it fills mode either at once with a new mode or later from
 * storage through getCustomMode. It also sets tcpWifi. applyMode turns a mode into a run-model
 * command, and save persists it and finishes only on success. Factory passes the four constructor
 * values through.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.command.CommandSender
import app.persistence.dao.CustomModeWithColors
import app.data.AppUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smarthomekit.device.sdk.bean.commad.LedRunModeType
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * A null modelId means a new mode is being created; a non-null one means an existing stored mode
 * is edited.
 */
class CustomModeViewModel2(
    private val modelId: String?,
    private val deviceId: Long,
    private val target: CommandTarget,
    private val dataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {

    /**
     * Set only when the entity type resolves; it is true just for the TCP_WIFI entity type.
     */
    val tcpWifi = MutableLiveData<Boolean>()

    /**
     * With a modelId this is filled by a coroutine after init returns, so observers can first see
     * no value.
     */
    val mode = MutableLiveData<CustomModeWithColors>()

    init {
        // Groups, devices and local targets each give their own entityType.
        val entityType: String? = when (target) {
            CommandTarget.Device, CommandTarget.WifiLocalDevice -> dataLayer.getDevice(deviceId)?.entityType
            CommandTarget.Group -> dataLayer.getGroupById(deviceId)?.entityType
        }
        // Null covers both a missing device or group and one without an entity type.
        if (entityType == null) {
            AppUtils.showToastResource(R.string.toast_system_failde)
            cancelAndFinish()
        } else {
            if (modelId == null) {
                mode.value = CustomModeWithColors.newCustomMode(entityType)
            } else {
                viewModelScope.launch {
                    try {
                        // An id not found among the stored modes falls back to a fresh mode rather
                        // than leaving mode empty.
                        mode.value = dataLayer.getCustomMode(entityType, modelId) ?: CustomModeWithColors.newCustomMode(entityType)
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
            }

            tcpWifi.value = entityType == EntityTypeEnum.TCP_WIFI.value
        }
    }

    fun applyMode(customMode: CustomModeWithColors) {
        mode.value = customMode
        // Only the numbers 1 to 3 map to a run type; 0 or any other value sends None.
        val run = when (customMode.customModeItem.runModeType) {
            1 -> LedRunModeType.Gradual
            2 -> LedRunModeType.Juimp
            3 -> LedRunModeType.Strobe
            else -> LedRunModeType.None
        }
        // The mode's speed is sent as brightness scaled to a fraction, e.g. 50 becomes 0.5f.
        val brightness = customMode.customModeItem.speed
        // Non-zero colors are packed to the front of a fixed 16-slot array
        val colors = IntArray(16)
        // Zero entries are dropped and the rest keep their order, e.g. [red, 0, blue] fills slots
        // 0 and 1 and leaves 14 zeros.
        customMode.modeColorItems
            .filter { it.colorInt != 0 }
            .forEachIndexed { index, modeColorItem -> colors[index] = modeColorItem.colorInt }
        // This lookup takes the target as well, and defaults to TCP_WIFI when nothing is found.
        val deviceEntityType = dataLayer.getDevice(deviceId, target)?.entityType ?: EntityTypeEnum.TCP_WIFI.value
        CommandSender.sendRunModel(deviceId, colors, brightness / 100f, run, deviceEntityType, target)
    }

    fun save(mode: CustomModeWithColors) {
        viewModelScope.launch {
            try {
                // The edit flag is true exactly when a modelId was given; the screen closes only
                // after the save returns without an exception.
                dataLayer.saveLightMode(mode, isEditMode())
                cancelAndFinish()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    private fun isEditMode(): Boolean = modelId != null

    class Factory(
        private val modelId: String?,
        private val deviceId: Long,
        private val target: CommandTarget,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; every call builds this view model.
            return CustomModeViewModel2(modelId, deviceId, target, dataLayer) as T
        }
    }
}

/**
 * The stored custom mode with this id, read once from the stored modes of its entity type; null
 * when none has it. Runs on the main thread, where the modes are observed.
 */
private suspend fun DeviceDataLayer.getCustomMode(entityType: String, modeId: String): CustomModeWithColors? =
    suspendCancellableCoroutine { continuation ->
        val modes = symphonyDao.observeLightModes(entityType)
        // The observer is registered from inside the coroutine, so the caller must be on the main
        // thread.
        modes.observeForever(object : Observer<List<CustomModeWithColors>> {
            override fun onChanged(value: List<CustomModeWithColors>) {
                // Removing the observer before resuming keeps later emissions from resuming the
                // continuation a second time.
                modes.removeObserver(this)
                continuation.resume(value.firstOrNull { it.customModeItem.uniID == modeId })
            }
        })
    }
