package app.control.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.colorful.model.GradientModel
import app.command.CommandSender
import app.data.AppUtils
import app.data.ServiceLocator
import app.server.common.AppHelper
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.control.bean.colorful.StaticColorful
import wifi.util.GsonHelper

/**
 * The static colourful presets of one device or group: kept per target as JSON in the app's
 * preferences (the default list until the user changes it), shown as gradient rows, and the
 * selected one sent to the light with as many points as the light has.
 */
class ColorfulViewModel(
    val deviceId: Long,
    val commandTarget: CommandTarget,
    private val dataLayer: DeviceDataLayer
) : ViewModel() {

    @JvmField val colorfulList = MutableLiveData<MutableList<StaticColorful>>()
    @JvmField val colorItems = MutableLiveData<List<GradientModel>>()
    /** 0 while the presets load, 1 once they show. */
    @JvmField val loadingStatus = MutableLiveData<Int>()
    /** true: create a preset by hand, false: from a picture; null once handled. */
    @JvmField val addDialogEvent = MutableLiveData<Boolean?>()
    /** The preset whose options to show; null once handled. */
    @JvmField val itemDialogEvent = MutableLiveData<StaticColorful?>()
    /** true when the lights of a group have different point counts. */
    @JvmField val groupTipEvent = MutableLiveData<Boolean>()

    private var selectedId: String? = AppHelper.getStringPref(selectedKey(), null)

    init {
        loadingStatus.value = 0
        val json = AppHelper.getStringPref(listKey(), null)
        val saved = if (json.isNullOrEmpty()) null else GsonHelper.getInstance().fromJsonList(json, StaticColorful::class.java)
        colorfulList.value = (saved ?: StaticColorful.createDefaultList()).toMutableList()
        val counts = devices().map { pointCount(it) }.distinct()
        groupTipEvent.value = commandTarget == CommandTarget.Group && counts.size > 1
        refresh()
        loadingStatus.value = 1
    }

    /** Saves the list and rebuilds the rows, the selected preset marked. */
    fun refresh() {
        val list = colorfulList.value ?: mutableListOf()
        AppHelper.putString(listKey(), GsonHelper.getInstance().toJson(list))
        colorItems.value = list.map { GradientModel(it, it.id == selectedId) }
    }

    /** Marks the preset and sends it to the light. */
    fun select(id: String) {
        selectedId = id
        AppHelper.putString(selectedKey(), id)
        refresh()
        val colorful = colorfulList.value?.firstOrNull { it.id == id } ?: return
        val count = devices().firstOrNull()?.let { pointCount(it) } ?: DEFAULT_POINTS
        CommandSender.sendStaticColorful(deviceId, colorful, count, commandTarget)
    }

    fun delete(id: String) {
        val list = colorfulList.value ?: return
        if (list.removeAll { it.id == id }) {
            if (selectedId == id) selectedId = null
            colorfulList.value = list
            refresh()
        }
    }

    fun showOptions(id: String) {
        itemDialogEvent.value = colorfulList.value?.firstOrNull { it.id == id }
    }

    fun requestCreate() {
        addDialogEvent.value = true
    }

    fun requestCreateFromPicture() {
        addDialogEvent.value = false
    }

    private fun devices(): List<BaseDevice> =
        if (commandTarget == CommandTarget.Group) dataLayer.getDevicesInGroup(deviceId)
        else listOfNotNull(dataLayer.getDevice(deviceId))

    private fun pointCount(device: BaseDevice): Int =
        device.deviceState?.properties?.let { AppUtils.getAsInt(it, "lightCount") } ?: DEFAULT_POINTS

    private fun listKey() = "STATIC_COLORFUL_LIST_${commandTarget.ordinal}_$deviceId"

    private fun selectedKey() = "STATIC_COLORFUL_SELECTED_${commandTarget.ordinal}_$deviceId"

    class Factory(private val deviceId: Long, private val commandTarget: CommandTarget) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ColorfulViewModel(deviceId, commandTarget, ServiceLocator.getDeviceDataLayer()) as T
    }

    companion object {
        /** Points sent when the light does not report how many it has. */
        const val DEFAULT_POINTS = 10
    }
}
