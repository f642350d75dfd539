/*
 * Reacts to a device icon being dropped onto a located spot in the cinema setting screen. If the
 * view model supports unite, it builds a pooled command, sends it through the group or device
 * manager according to its target, and returns it to the pool. Otherwise it sends a switch command
 * and runs a SendCommandTask 250 ms later on a one-shot Timer. In both cases it vibrates and marks
 * only the dropped bulb as checked.
 */
package app.camera.run

import android.os.Vibrator
import app.command.CommandPool
import app.command.CommandSender
import app.device.DeviceManager
import app.group.GroupManager
import app.data.ServiceLocator
import app.control.viewmodel.SendCommandTask
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.control.view.DragView
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode
import java.util.Timer
import java.util.TimerTask

internal class DeviceDropListener(
    private val fragment: CinemaSettingFragment,
    private val device: BaseDevice,
    private val vibrator: Vibrator
) : DragView.OnDropListener {
    override fun onDrop(view: DragView) {
        // A view with no stored location ends the drop here, with no command, vibration or icon
        // change.
        val location = fragment.locations[view]
        if (location != null) {
            val viewModel = fragment.viewModel
            if (viewModel.supportsUnite) {
                val deviceId = device.id
                val target = viewModel.target
                // The pool fills a command for this device and target with fixed timing values
                // (0.5 s transition, count 1); its commandType then picks the send path below.
                val command = CommandPool.obtain(
                    deviceId, 20, mapOf(
                        "bright_second" to 0.0F,
                        "dark_second" to 0.0F,
                        "transition_second" to 0.5F,
                        "count" to 1
                    ), target
                )
                // Dispatch by the ordinal of the command target
                when (command.commandType.ordinal) {
                    // Ordinal 1 is sent through GroupManager in automatic send mode.
                    1 -> GroupManager
                        .sendCommand(
                            command.deviceId,
                            command.commandId,
                            command.param,
                            ZGSendCommandMode.ZGSendCommandModeAuto
                        )

                    // Ordinals 0 and 2 share the device manager path; the boolean argument is true
                    // only when the target is WifiLocalDevice. Any other ordinal sends nothing,
                    // but the command is still recycled.
                    0, 2 -> (ServiceLocator.getDeviceManager() as DeviceManager)
                        .sendCommand(
                            command.deviceId,
                            command.commandType ==  CommandTarget.WifiLocalDevice,
                            command.commandId,
                            command.param,
                            false,
                            ZGSendCommandMode.ZGSendCommandModeAuto
                        )
                }

                // The pooled command goes back to the pool only after it has been sent, so command
                // must not be used past this line.
                CommandPool.recycle(command)
            } else {
                // The second argument is false.
                CommandSender.sendSwitch(
                    device.id,
                    false,
                    viewModel.target
                )

                // Each drop creates its own Timer. Cancelling it in finally ends that timer's
                // thread even if the task throws.
                val timer = Timer()
                val task = SendCommandTask(viewModel, device)
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            task.run()
                        } finally {
                            timer.cancel()
                        }
                    }
                }, 250L)
            }
            // A 50 ms vibration gives tactile feedback for the drop.
            vibrator.vibrate(50)

            // Every located view is reset, so exactly the dropped view ends up with the checked
            // bulb icon.
            for (locatedView in fragment.locations.keys) {
                if (locatedView == view) {
                    locatedView.setImageResource(R.drawable.icon_cinema_bulb_checked)
                } else {
                    locatedView.setImageResource(R.drawable.icon_cinema_bulb)
                }
            }
            return
        }
    }
}
