package app.control.viewmodel

import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.colorful.model.ColorStop
import app.command.CommandSender
import app.data.AppUtils
import app.data.ServiceLocator
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.control.bean.colorful.StaticColorful
import welrerio.smartapp.device.control.bean.colorful.StaticColorfulColor

/**
 * The preset being edited in ActivityStaticColorfulSetting: its colour stops in position order
 * (indexes follow that order, as StaticColorful's blending expects), each change shown on the
 * light at once.
 */
class StaticColorfulViewModel(
    val deviceId: Long,
    val commandTarget: CommandTarget,
    private val dataLayer: DeviceDataLayer
) : ViewModel() {
    @JvmField val colorfulData = MutableLiveData<StaticColorful>()
    @JvmField val colorStops = MutableLiveData<List<ColorStop>>()

    /** Re-sorts the stops, rebuilds the rows and sends the preset to the light as a preview. */
    fun refreshColorful() {
        val colorful = colorfulData.value ?: return
        val colors = colorful.colors.sortedBy { it.position }
        colors.forEachIndexed { index, color -> color.index = index }
        colorful.colors = colors.toMutableList()
        // A lone colour has no neighbour to be placed against, so its position is not edited.
        val type = if (colors.size == 1) TYPE_FREE else TYPE_NORMAL
        colorStops.value = colors.map { ColorStop(type, it) }
        CommandSender.sendStaticColorful(deviceId, colorful, pointCount(), commandTarget)
    }

    fun setColor(stop: ColorStop, color: Int) {
        stop.color.color = color
        refreshColorful()
    }

    fun removeColor(stop: ColorStop) {
        val colorful = colorfulData.value ?: return
        // The last colour stays: a preset needs at least one.
        if (colorful.colors.size <= 1) return
        colorful.colors = colorful.colors.filter { it.index != stop.color.index }.toMutableList()
        refreshColorful()
    }

    /** The positions a stop may take: between its neighbours, 0..100 at the ends. */
    fun getPositionRange(index: Int): Pair<Int, Int> {
        val colorful = colorfulData.value ?: return Pair(0, 100)
        val before = colorful.findColorByIndex(index - 1)
        val after = colorful.findColorByIndex(index + 1)
        return Pair(before?.position ?: 0, after?.position ?: 100)
    }

    fun setPosition(stop: ColorStop, position: Int) {
        stop.color.position = position
        val colorful = colorfulData.value ?: return
        CommandSender.sendStaticColorful(deviceId, colorful, pointCount(), commandTarget)
    }

    /** Ends a drag of a stop's position: the stops are re-sorted, shown and sent once more. */
    fun commitChanges() = refreshColorful()

    /** Adds a white stop halfway between the last stop and the end of the strip. */
    fun addColor() {
        val colorful = colorfulData.value ?: return
        val last = colorful.colors.maxOfOrNull { it.position } ?: 0
        val colors = colorful.colors.toMutableList()
        colors.add(StaticColorfulColor(colors.size, -1, (last + 100 + 1) / 2))
        colorful.colors = colors
        refreshColorful()
    }

    private fun pointCount(): Int {
        val device = if (commandTarget == CommandTarget.Group) dataLayer.getDevicesInGroup(deviceId).firstOrNull() else dataLayer.getDevice(deviceId)
        return device?.deviceState?.properties?.let { AppUtils.getAsInt(it, "lightCount") } ?: ColorfulViewModel.DEFAULT_POINTS
    }

    class Factory(private val deviceId: Long, private val commandTarget: CommandTarget) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            StaticColorfulViewModel(deviceId, commandTarget, ServiceLocator.getDeviceDataLayer()) as T
    }

    companion object {
        /** ColorPointAdapter's row types: a stop with an editable position, and one without. */
        const val TYPE_NORMAL = -1
        const val TYPE_FREE = -2
    }
}
