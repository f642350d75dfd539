/*
 * A TimerTask that sends a switch-on command for one device each time it runs, using the wave view
 * model's command target.
 */
package app.control.viewmodel

import app.command.CommandSender
import java.util.TimerTask
import welrerio.smartapp.core.device.data.BaseDevice

class SendCommandTask(
    val viewModel: WaveEffectViewModel,
    val device: BaseDevice
) : TimerTask() {
    override fun run() {
        CommandSender.instance.sendSwitch(device.id, true, viewModel.target)
    }
}
