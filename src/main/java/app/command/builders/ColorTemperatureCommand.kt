package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.AppHelper
import app.wifi.udp.CommandFrames
import wifi.util.ByteUtils

/**
 * Command factory for adjusting color temperature.
 * 
 * It controls the warm/cool white balance of the white LED channels.
 */
class ColorTemperatureCommand : CommandFactory {
    /**
     * Creates a color temperature control command.
     * 
     * @param cmdType Type that selects the frame format.
     * @param extra Map containing "cct" (0.0 warm to 1.0 cool),
     *              and optional "brightness" (defaults to 1.0).
     */
    override fun create(cmdType: Int, extra: Map<String, Any>?): CommandPacket? {
        if (extra == null) return null
        val cct = AppHelper.getAsFloat(extra, "cct") ?: return null
        val brightness = AppHelper.getAsFloat(extra, "brightness") ?: 1.0f
        // cct: 0.0 (Warm) to 1.0 (Cool)
        val warm = (1 - cct) * brightness * 255f
        val cool = cct * brightness * 255f
        val buf: ByteArray
        when (cmdType) {
            7 -> {
                buf = CommandFrames.buildColorSceneCommand(warm.toInt(), cool.toInt(), false)
            }
            53 -> buf = CommandFrames.buildColorSceneCommand(warm.toInt(), cool.toInt(), false)
            9 -> {
                val cwInt = cool.toInt()
                val cw = ByteUtils.intToByteArray(Math.round(3f))
                buf = ByteArray(9)
                buf[0] = 53
                buf[1] = -79
                val totalF = warm.toInt() + cwInt
                // Cool share as a whole percent of the total; a zero total yields 0 rather than
                // dividing by zero. With 153 and 51 this is 25.
                buf[2] = (if (totalF == 0) 0.0 else cwInt * 100.0 / totalF).toInt().toByte()
                // Total output as a percent of a single full channel, e.g. 204 / 255 gives 80.
                buf[3] = (Math.round(totalF / 255.0f * 100)).toByte()
                buf[4] = 0
                buf[5] = 0
                buf[6] = cw[0]
                buf[7] = cw[1]
                // The checksum covers every byte before the last slot, so all fields must be
                // written before this call.
                buf[8] = CommandFrames.checksum(buf, buf.size - 1)
            }
            98, 82 -> buf = CommandFrames.buildTimerCommand(warm.toInt(), cool.toInt(), true, 0.3f, false)
            else -> buf = CommandFrames.buildTimerCommand(warm.toInt(), cool.toInt(), true, 0.3f, false)
        }
        return CommandPool.obtain(buf, 0, false)
    }
}
