/*
 * Turns one raw color command (a mode code, three color bytes, two extra bytes and a sub-mode
 * byte) into fields on a TimerItem. The mode code picks the branch: 0 and 1 set colorMode 1 and 0,
 * 97 is a fixed color whose byte meaning depends on the sub-mode byte, 161 and 162 are hue,
 * saturation and brightness, and every other code becomes a scene. Each byte is masked to 0..255
 * first, and byte levels become percents 0..100, rounded. A branch writes only its own fields, so
 * the other TimerItem fields keep their earlier values.
 */
package app.color.convert

import android.graphics.Color
import app.control.model.TimerItem
import kotlin.math.roundToInt
import okhttp3.internal.and

object ColorModeEncoder {
    /**
     * Writes into timerItem and returns nothing; param5 is read only for sub-modes 0x0E, 0x35 and
     * 0x07, and subModeByte only when colorMode is 97.
     */
    fun applyColorState(
        colorMode: Int,
        red: Byte,
        green: Byte,
        blue: Byte,
        param4: Byte,
        param5: Byte,
        timerItem: TimerItem,
        subModeByte: Int
    ) {
        when (colorMode) {
            0 -> timerItem.colorMode = 1
            1 -> timerItem.colorMode = 0
            97 -> {
                when (subModeByte) {
                    0x0E, 0x35, 0x07 -> {
                        // Masks the byte to unsigned, the same as the toInt() and 0xFF on the next
                        // lines, so byte -1 becomes 255, not -1.
                        val rValue = red.and(255)
                        val gValue = green.toInt() and 0xFF
                        val bValue = blue.toInt() and 0xFF
                        // An all-zero RGB triple means the white channels carry the value
                        val isWhite = rValue <= 0 && gValue <= 0 && bValue <= 0
                        if (isWhite) {
                            timerItem.colorMode = 3
                            // Byte to percent: 0xFF gives 100, 0x80 gives 128/255*100 ≈ 50.2
                            // before roundToInt.
                            timerItem.white = ((param4.toInt() and 0xFF) / 255f * 100f).roundToInt()
                            timerItem.warmWhite = ((param5.toInt() and 0xFF) / 255f * 100f).roundToInt()
                        } else {
                            timerItem.colorMode = 4
                            // Color.rgb packs an opaque ARGB int, so (255, 0, 0) gives 0xFFFF0000.
                            timerItem.rgb = Color.rgb(rValue, gValue, bValue)
                        }
                    }
                    // These sub-modes take the triple as RGB even when it is all zero, with no
                    // white fallback.
                    0x08, 0x33 -> {
                        timerItem.colorMode = 4
                        timerItem.rgb = Color.rgb(
                            red.and(255),
                            green.toInt() and 0xFF,
                            blue.toInt() and 0xFF
                        )
                    }
                    // Red holds the white level and green the warm white, so red 0x80 gives
                    // 128/255 = 0.502, stored as 50.
                    0x52, 0x62 -> {
                        timerItem.colorMode = 3
                        val percent = red.and(255) / 255f
                        timerItem.white = (percent * 100f).roundToInt()
                        timerItem.warmWhite = ((green.toInt() and 0xFF) / 255f * 100f).roundToInt()
                    }
                    // A dimmer's one channel: its brightness, as a percent.
                    0x21, 0x41 -> {
                        timerItem.colorMode = 6
                        timerItem.brightness = (red.and(255) / 255f * 100f).roundToInt()
                    }
                    else -> {
                        // A lamp with one white: an all-zero RGB triple means its warm white, at
                        // the level in param4.
                        val rValue = red.and(255)
                        val gValue = green.toInt() and 0xFF
                        val bValue = blue.toInt() and 0xFF
                        val isWhite = rValue <= 0 && gValue <= 0 && bValue <= 0
                        if (isWhite) {
                            timerItem.colorMode = 2
                            timerItem.warmWhite = ((param4.toInt() and 0xFF) / 255f * 100f).roundToInt()
                        } else {
                            timerItem.colorMode = 4
                            timerItem.rgb = Color.rgb(rValue, gValue, bValue)
                        }
                    }
                }
            }
            // Hue is stored as the raw byte 0..255, not scaled; only saturation and brightness
            // become percents.
            161 -> {
                timerItem.colorMode = 9
                timerItem.hue = red.and(255)
                timerItem.saturation = ((green.toInt() and 0xFF) / 255f * 100f).roundToInt()
                timerItem.brightness = ((blue.toInt() and 0xFF) / 255f * 100f).roundToInt()
            }
            // Same byte layout as 161, but colorMode 10.
            162 -> {
                timerItem.colorMode = 10
                timerItem.hue = red.and(255)
                timerItem.saturation = ((green.toInt() and 0xFF) / 255f * 100f).roundToInt()
                timerItem.brightness = ((blue.toInt() and 0xFF) / 255f * 100f).roundToInt()
            }
            else -> {
                timerItem.colorMode = 8
                // Scene number is the code less 36, so code 40 gives scene 4.
                timerItem.scene = colorMode - 36
            }
        }
    }
}
