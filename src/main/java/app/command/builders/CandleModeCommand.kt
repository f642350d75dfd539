package app.command.builders

import android.graphics.Color
import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.AppHelper
import app.wifi.udp.CommandFrames

/**
 * Command for "Candle" effect mode.
 * 
 * Simulates a candle flickering light, with controls for speed, brightness, and color.
 */
class CandleModeCommand : CommandFactory {
    /**
     * Creates a candle simulation mode packet.
     * 
     * @param cmdType Unused.
     * @param extra Map containing "isRGB" (Boolean) to choose between RGB color or CCT.
     *              Also expects "speed", "brightness", and "amplitude".
     *              "rgb" (Int) if isRGB is true, or "cct" (Int) if false.
     */
    override fun create(cmdType: Int, extra: Map<String, Any>?): CommandPacket? {
        if (extra == null) return null
        val isRGB = AppHelper.getAsBoolean(extra, "isRGB") ?: return null
        // The RGB and CCT branches require different keys; a missing key in the chosen branch
        // returns null even if the other branch's keys are present.
        if (isRGB) {
            val rgb = AppHelper.getAsInt(extra, "rgb") ?: return null
            val speed = AppHelper.getAsInt(extra, "speed") ?: return null
            val light = AppHelper.getAsInt(extra, "brightness") ?: return null
            val co = AppHelper.getAsInt(extra, "amplitude") ?: return null
            // The alpha of "rgb" is ignored; only its red, green and blue components are sent.
            val buf = CommandFrames.getCandleModeCommand(isRGB, Color.red(rgb), Color.green(rgb), Color.blue(rgb), speed, light, co)
            return CommandPool.obtain(buf, 0, false)
        } else {
            val cct = AppHelper.getAsInt(extra, "cct") ?: return null
            val light = AppHelper.getAsInt(extra, "brightness") ?: return null
            val speed = AppHelper.getAsInt(extra, "speed") ?: return null
            val co = AppHelper.getAsInt(extra, "amplitude") ?: return null
            // In CCT mode the three colour slots carry cct, the fixed value 100 and 0 instead of
            // red, green and blue.
            val buf = CommandFrames.getCandleModeCommand(isRGB, cct, 100, 0, speed, light, co)
            return CommandPool.obtain(buf, 0, false)
        }
    }
}
