/*
 * Builds the state for the custom symphony screen: at construction it opens a Room-backed live
 * query of custom modes and fills a fixed list of strip effect objects. sendCustomMode turns a
 * stored mode's items into one command and sends it to a single device, a local Wi-Fi device or a
 * group. The live query re-emits whenever the mode or mode-item tables change, so observers of
 * modes see edits without reloading. Dispatch borrows a request from CommandPool and hands it back
 * after the manager call, and the nested Factory builds the model from a device id, a
 * CommandTarget and a DeviceDataLayer.
 */
package app.control.viewmodel

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomSQLiteQuery
import app.base.ErrorHandlingViewModel
import app.command.CommandPool
import app.data.ServiceLocator
import app.device.DeviceManager
import app.group.GroupManager
import app.persistence.dao.CustomSymphonyModeWithItems
import app.persistence.dao.LoadCustomSymphonyItemsCallable
import app.persistence.dao.SymphonyDaoImpl
import app.pixel.effect.AlternateChase
import app.pixel.effect.BlinkEffect
import app.pixel.effect.BrightnessFade
import app.pixel.effect.BreathingEffect
import app.pixel.effect.CenterOutwardFill
import app.pixel.effect.ChaseAnimation
import app.pixel.effect.ChaseEffect
import app.pixel.effect.ChaseStep
import app.pixel.effect.ColorBars
import app.pixel.effect.ColorCycle
import app.pixel.effect.ColorCycleEffect
import app.pixel.effect.ColorCycleSweep
import app.pixel.effect.ColorRingFill
import app.pixel.effect.ColorStepRise
import app.pixel.effect.ColorStripeFill
import app.pixel.effect.ColorStripes
import app.pixel.effect.ColorWaveBounce
import app.pixel.effect.ColorWipe
import app.pixel.effect.FadeColorEffect
import app.pixel.effect.FlowAnimation
import app.pixel.effect.GradientSweep
import app.pixel.effect.GradientWaveAnimation
import app.pixel.effect.HueTransitionEffect
import app.pixel.effect.ProgressFillEffect
import app.pixel.effect.PulseTrain
import app.pixel.effect.RainbowAnimation
import app.pixel.effect.RainbowChase
import app.pixel.effect.RainbowCycleEffect
import app.pixel.effect.RainbowFallbackEffect
import app.pixel.effect.SolidCycleEffect
import app.pixel.effect.StripEffect
import app.pixel.effect.SweepEffect
import app.pixel.effect.TrailEffect
import app.pixel.effect.TwoColorRun
import d.c.f.a.g.command.CommandOptions
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

class CustomSymphonyViewModel(

    private val deviceId: Long,
    val target: CommandTarget,
    val dataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {

    /**
     * Emits the custom symphony modes with their items, limited to rows whose isNew column equals
     * 1.
     */
    val modes: LiveData<List<CustomSymphonyModeWithItems>>

    /**
     * Holds 33 StripEffect instances in a fixed order, all created once in init; most take white,
     * and some take white and blue as their colors.
     */
    val items = arrayListOf<StripEffect>()
    init {
        // Cast to SymphonyDaoImpl so its database, and through it the invalidation tracker, can be
        // reached directly.
        val dao = dataLayer.symphonyDao as SymphonyDaoImpl
        // Acquires a query with one argument slot; the following bindLong fills slot 1 with 1, so
        // only rows with isNew = 1 are loaded.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM customSymphonyMode WHERE isNew=?", 1)
        query.bindLong(1, 1)
        // The invalidation tracker reruns LoadCustomSymphonyItemsCallable, inside a transaction,
        // whenever either listed table changes, so both the modes and their items stay current.
        modes = dao.database.invalidationTracker.createLiveData(
            arrayOf("customSymphonyModeItem", "customSymphonyMode"),
            true,
            LoadCustomSymphonyItemsCallable(dao, query)
        ) as LiveData<List<CustomSymphonyModeWithItems>>

        // Cancels and clears any existing effects before refilling, so the list holds exactly the
        // entries added below.
        items.forEach { it.cancel() }
        items.clear()
        items.add(FlowAnimation(Color.WHITE, Color.BLUE))
        items.add(TwoColorRun(Color.WHITE, Color.BLUE))
        items.add(AlternateChase(Color.WHITE))
        items.add(SweepEffect(Color.WHITE, Color.BLUE))
        items.add(ProgressFillEffect(Color.WHITE))
        items.add(ChaseEffect(Color.WHITE))
        items.add(BreathingEffect())
        items.add(FadeColorEffect())
        items.add(HueTransitionEffect())
        items.add(ColorCycle())
        items.add(BrightnessFade())
        items.add(ColorCycleEffect())
        items.add(SolidCycleEffect())
        items.add(BlinkEffect())
        items.add(RainbowCycleEffect())
        items.add(RainbowFallbackEffect())
        items.add(TrailEffect(Color.WHITE))
        items.add(GradientWaveAnimation(Color.WHITE))
        items.add(ChaseAnimation(Color.WHITE))
        items.add(RainbowAnimation())
        items.add(ColorCycleSweep())
        items.add(ColorStripeFill())
        items.add(ColorStepRise())
        items.add(ColorRingFill())
        items.add(ColorWaveBounce(Color.WHITE, Color.BLUE))
        items.add(CenterOutwardFill())
        items.add(RainbowChase())
        items.add(GradientSweep())
        items.add(ColorBars())
        items.add(ColorWipe())
        items.add(PulseTrain(Color.WHITE, Color.BLUE))
        items.add(ChaseStep(Color.WHITE, Color.BLUE))
        items.add(ColorStripes())
    }

    /**
     * Maps each item of the mode to one CommandOptions, in item order, and sends them all under
     * the "SYM_CUSTOM_TASK" key with command id 32 through the device or group manager chosen by
     * the request's target. A mode with no items still sends a request, carrying an empty list.
     */
    fun sendCustomMode(mode: CustomSymphonyModeWithItems) {
        val commands = mode.customSymphonyModeItems.map {
            CommandOptions().apply {
                delayMs = it.runModeType
                deviceId = it.color
                retryCount = it.colorBackground
                timeoutMs = it.speed
                repeatCount = it.direction
                // Section items are encoded as priority 1, and every other item as 0.
                priority = if (it.isSection) 1 else 0
            }
        }
        val commandRequest = CommandPool.obtain(deviceId, 32, mapOf("SYM_CUSTOM_TASK" to commands), target)
        // Device and WifiLocalDevice share the device manager path and differ only in the boolean
        // passed, which is true just for WifiLocalDevice.
        when (commandRequest.commandType) {
            CommandTarget.WifiLocalDevice,
            CommandTarget.Device -> {
                (ServiceLocator.getDeviceManager() as DeviceManager).sendCommand(
                    commandRequest.deviceId,
                    commandRequest.commandType == CommandTarget.WifiLocalDevice,
                    commandRequest.commandId,
                    commandRequest.param,
                    false,
                    ZGSendCommandMode.ZGSendCommandModeAuto
                )
            }
            CommandTarget.Group -> {
                GroupManager.sendCommand(
                    commandRequest.deviceId,
                    commandRequest.commandId,
                    commandRequest.param,
                    ZGSendCommandMode.ZGSendCommandModeAuto
                )
            }
        }
        // Hands the request back to the pool after dispatch, so its fields must be read before
        // this line and the object must not be kept afterward.
        CommandPool.recycle(commandRequest)
    }

    class Factory(
        private val deviceId: Long,
        private val target: CommandTarget,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always returns a CustomSymphonyViewModel, so it only suits
         * requests for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CustomSymphonyViewModel(deviceId, target, dataLayer) as T
        }
    }
}
