/*
 * Drives a brightness slider. While the thumb is dragged, the label shows the percentage. Only on
 * release is a pooled command built from the view model's device id and target, sent through the
 * group or device manager, then returned to the pool. Nothing is sent while the thumb is still
 * moving.
 */
package app.camera.run

import android.widget.SeekBar
import android.widget.TextView
import app.command.CommandPool
import app.core.ViewIds
import app.device.DeviceManager
import app.data.ServiceLocator
import app.group.GroupManager
import welrerio.smartapp.core.CommandTarget
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

class BrightnessSeekBarListener(private val modeFragment: ModeListFragment) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        modeFragment.requireView().findViewById<TextView>(ViewIds.brightnessValue).text = progress.toString() + "%"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val viewModel = modeFragment.getMainViewModel()
        // Progress is read as a percentage and scaled to a fraction, for example 75 becomes 0.75.
        val brightness = seekBar.progress / 100f
        val deviceId = viewModel.deviceId
        val commandTarget = viewModel.commandTarget
        val params = mapOf("mode" to 1, "brightness" to brightness)
        // The command comes from the pool, so it must be recycled once used. A target ordinal
        // outside 0 to 2 sends nothing but still reaches the recycle call below.
        val command = CommandPool.obtain(deviceId, 13, params, commandTarget)
        // Target ordinal 1 goes through the group manager; 0 and 2 go through the device manager,
        // with the local flag true only for a local Wi-Fi device.
        when (command.target.ordinal) {
            1 -> GroupManager.sendCommand(
                command.deviceId,
                command.commandId,
                command.params,
                ZGSendCommandMode.ZGSendCommandModeAuto
            )

            0, 2 -> {
                val isLocal = command.target == CommandTarget.WifiLocalDevice
                (ServiceLocator.getDeviceManager() as DeviceManager).sendCommand(
                    command.deviceId,
                    isLocal,
                    command.commandId,
                    command.params,
                    false,
                    ZGSendCommandMode.ZGSendCommandModeAuto
                )
            }
        }
        // hand the sent command back to the pool
        CommandPool.recycle(command)
    }
}
