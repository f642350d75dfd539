/*
 * Holds the timer-list screen state for one device: the timers, a status line with the device
 * clock, and a function list type chosen from a device capability. Timer data travels through the
 * preferences. loadDeviceTimerList fetches the list and commits it as JSON under a key built from
 * the device id, and the registered preference listener parses that JSON back into timers. Init
 * registers the listener and then loads the time and the list, and onCleared unregisters it. A
 * failed list load opens a confirm dialog whose answer is handled by ConfirmResultListener.
 */
package welrerio.smartapp.device.control.viewmodels

import android.content.SharedPreferences
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.control.model.TimerItem
import app.data.AppPrefs
import app.data.AppUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import wifi.util.DateFormatter
import wifi.util.GsonHelper
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.control.bean.FunctionListType
import welrerio.smartapp.device.control.TimerSetupActivity

class TimerListViewModel(
    val deviceId: Long,
    val target: CommandTarget,
    val dataLayer: DeviceDataLayer,
) : ErrorHandlingViewModel() {
    val timers: MutableLiveData<List<TimerItem>> = MutableLiveData(mutableListOf())
    val statusMessage: MutableLiveData<String?> = MutableLiveData()
    /**
     * This is evaluated once at construction. A missing device or a missing capability both yield
     * Default.
     */
    val lightListType: FunctionListType =
        if (dataLayer.findDevice(deviceId, target)?.haveCapability("ChristmasDimFunction") == true) FunctionListType.ChristmasLightDim else FunctionListType.Default

    // Reloads the timer list whenever its cached JSON for this device changes in the preferences
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences: SharedPreferences?, key: String? ->
        val timerListKey = deviceId.toString() + "TIMER_LIST"
        // The key is the device id followed by TIMER_LIST, so device 42 matches only
        // "42TIMER_LIST". Changes to any other key are ignored.
        if (timerListKey == key) {
            val datastringValue = AppPrefs.getString(timerListKey)
            // A null value leaves timers unchanged, while an empty string clears the list.
            if (null != datastringValue) {
                val newTimerList =
                    if (datastringValue.isNotEmpty()) GsonHelper.getInstance().fromJsonList(
                        datastringValue,
                        TimerItem::class.java
                    ) else emptyList()
                timers.value = newTimerList
            }
        }
    }

    init {
        // The listener is registered before the first load so that the commit inside
        // loadDeviceTimerList reaches it.
        AppPrefs.registerOnSharedPreferenceChangeListener(preferenceListener)
        viewModelScope.launch {
            try {
                showLoading()
                loadDeviceTime()
                // The two device requests run one after the other, with an 80 ms pause between
                // them.
                delay(80)
                loadDeviceTimerList()
                // hideLoading is skipped if anything above throws. loadDeviceTime turns its own
                // fetch failures into a status message, so those failures never reach this catch.
                hideLoading()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    override fun onCleared() {
        AppPrefs.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    fun openTimerEditor(timeItem: TimerItem?) {
        // The target is passed by ordinal, so the receiving screen must map it back the same way.
        // timeItem may be null.
        navigateTo(
            TimerSetupActivity::class.java, bundleOf(
                "ARG_ID" to deviceId,
                "ARG_TARGET" to target.ordinal,
                "ARG_TIME_ITEM" to timeItem,
            )
        )
    }

    /**
     * A missing or offline device only sets a message and returns. Otherwise the status first
     * shows the loading text, then the formatted device time, or the failure text if the fetch
     * throws.
     */
    suspend fun loadDeviceTime() {
        val device = dataLayer.getDevice(deviceId, target)
        if(null == device){
            statusMessage.value =  "load device time failed"
            return
        }
        if (!device.isOnline()) {
            statusMessage.value = AppUtils.getApplicationString(R.string.str_offline)
            return
        }
        try {
            statusMessage.value = AppUtils.getApplicationString(R.string.loading)
            val loadTime = dataLayer.getDeviceTime(device, target)
            statusMessage.value = DateFormatter.format(loadTime.getTime())
        } catch (e: Exception) {
            statusMessage.value = AppUtils.getApplicationString(R.string.timer_load_time_failed)
        }
    }

    /**
     * Nothing is returned. The fetched list reaches timers only through the preference commit and
     * the listener.
     */
    suspend fun loadDeviceTimerList() {
        val device = dataLayer.getDevice(deviceId, target)
        if (null == device) {
            AppUtils.showToastResource(R.string.toast_system_failde)
            return
        }

        if (!device.isOnline()) {
            AppUtils.showToastResource(R.string.str_offline)
            return
        }

        try {
            val list = dataLayer.getDeviceTimerList(device, target)
            AppPrefs.commitString(deviceId.toString() + "TIMER_LIST",GsonHelper.getInstance().toJsonList(list));
        } catch (e: Exception) {
            e.printStackTrace()
            // The dialog's answer comes back through ConfirmResultListener, which can call this
            // method again.
            showConfirm(
                AppUtils.getApplicationString(R.string.brvah_load_failed),
                AppUtils.getApplicationString(R.string.TIMER_Load_timer_failed_try_again),
                ConfirmResultListener(this)
            )
        }
    }

}
