/*
 * Builds a mode, speed and brightness frame whose layout depends on the device type passed in.
 * Type 0xA1 gets a six-byte 0x61 frame with a two-byte mode, and type 0 gets a five-byte 0x38
 * frame that carries brightness. Every other type gets a five-byte 0x61 frame. Mode and speed are
 * required, and each branch fills its own trailing checksum.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsFloat
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames
import wifi.util.ColorUtils
import wifi.util.toBytes
import kotlin.math.roundToInt

class ModeSpeedBrightnessCommand : CommandFactory {

    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null

        val ledType = type
        val mode = params.getAsInt("mode") ?: return null
        val modeSpeed = params.getAsFloat("speed") ?: return null
        // Brightness is a 0..1 fraction. When absent, 1f gives 100 in the type-0 frame; the other
        // branches ignore it.
        val modeBrightness = params.getAsFloat("brightness") ?: 1f

        val command: ByteArray = when (ledType) {
            0xA1 -> {
                // Maps speed from 0..1 onto 1..100
                val modeSpeedByte = ColorUtils.interpolate(0f, 1f, 1f, 100f, modeSpeed).roundToInt().toByte()
                // The two bytes from toBytes() are written index 1 first, then index 0.
                val modeByte = mode.toBytes()
                byteArrayOf(
                    0x61,
                    modeByte[1],
                    modeByte[0],
                    modeSpeedByte,
                    0x0F,
                    0x00 // Checksum placeholder
                ).apply {
                    this[this.lastIndex] = CommandFrames.checksum(this, size - 1)
                }
            }

            else -> {
                when (ledType) {
                    0x0 -> {
                        byteArrayOf(
                            0x38,                                 // Byte 1: 0x38
                            mode.toUByte().toByte(),              // Byte 2: Mode number
                            (1 + (1f - modeSpeed) * 30).toInt().toByte(),                  // Byte 3: Speed
                            (100 * modeBrightness).toInt().toByte(),          // Byte 4: Brightness
                            0x00                                  // Byte 5: Checksum placeholder
                        ).apply {
                            this[this.lastIndex] = CommandFrames.checksum(this, size - 1)
                        }

                    }

                    else -> {
                        byteArrayOf(
                            0x61, // Command
                            mode.toByte(), // Mode
                            (1 + (1f - modeSpeed) * 30).toInt().toByte(), // Speed
                            0x0F, // Fixed 0x0F
                            0x00 // Checksum placeholder
                        ).apply {
                            this[this.lastIndex] = CommandFrames.checksum(this, size - 1)
                        }
                    }
                }
            }
        }

        return CommandPool.obtain(command)
    }
}
