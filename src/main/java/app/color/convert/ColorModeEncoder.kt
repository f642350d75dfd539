package app.color.convert

import android.graphics.Color
import app.control.model.TimerItem
import h0.n.d.x
import p0.j0.b

/**
 * Maps a packed color-state record onto a TimerItem; only the fields for the chosen mode are
 * written, the rest keep their prior values.
 */
object ColorModeEncoder {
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
        // Modes 0 and 1 swap: input 0 stores colorMode 1 and input 1 stores 0.
        when (colorMode) {
            0 -> timerItem.colorMode = 1
            1 -> timerItem.colorMode = 0
            // Mode 97 is decoded further by subModeByte; unknown sub-modes fall to the generic
            // RGB-or-white branch.
            97 -> {
                when (subModeByte) {
                    0x0E, 0x35, 0x07 -> {
                        val rValue = b.a(red, 255)
                        val gValue = green.toInt() and 0xFF
                        val bValue = blue.toInt() and 0xFF
                        // An all-zero RGB triple means the white channels carry the value
                        val isWhite = rValue <= 0 && gValue <= 0 && bValue <= 0
                        if (isWhite) {
                            timerItem.colorMode = 3
                            // Byte to percent: 0xFF gives 100, 0x80 gives 128/255*100 ≈ 50.2
                            // before x.c3.
                            timerItem.white = x.c3((param4.toInt() and 0xFF) / 255f * 100f)
                            timerItem.warmWhite = x.c3((param5.toInt() and 0xFF) / 255f * 100f)
                        } else {
                            timerItem.colorMode = 4
                            timerItem.rgb = Color.rgb(rValue, gValue, bValue)
                        }
                    }
                    0x08, 0x33 -> {
                        timerItem.colorMode = 4
                        timerItem.rgb = Color.rgb(
                            b.a(red, 255),
                            green.toInt() and 0xFF,
                            blue.toInt() and 0xFF
                        )
                    }
                    // Here red and green carry the two white levels instead of a color.
                    0x52, 0x62 -> {
                        timerItem.colorMode = 3
                        val percent = b.a(red, 255) / 255f
                        timerItem.white = x.c3(percent * 100f)
                        timerItem.warmWhite = x.c3((green.toInt() and 0xFF) / 255f * 100f)
                    }
                    0x21, 0x41 -> {
                        timerItem.colorMode = 6
                        timerItem.temperature = b.a(red, 255)
                    }
                    else -> {
                        // Same as the 0x0E group except only param4 is used; warmWhite is left
                        // unchanged.
                        val rValue = b.a(red, 255)
                        val gValue = green.toInt() and 0xFF
                        val bValue = blue.toInt() and 0xFF
                        val isWhite = rValue <= 0 && gValue <= 0 && bValue <= 0
                        if (isWhite) {
                            timerItem.colorMode = 3
                            timerItem.white = x.c3((param4.toInt() and 0xFF) / 255f * 100f)
                        } else {
                            timerItem.colorMode = 4
                            timerItem.rgb = Color.rgb(rValue, gValue, bValue)
                        }
                    }
                }
            }
            161 -> {
                timerItem.colorMode = 9
                timerItem.hue = b.a(red, 255)
                timerItem.saturation = x.c3((green.toInt() and 0xFF) / 255f * 100f)
                timerItem.brightness = x.c3((blue.toInt() and 0xFF) / 255f * 100f)
            }
            162 -> {
                timerItem.colorMode = 10
                timerItem.hue = b.a(red, 255)
                timerItem.saturation = x.c3((green.toInt() and 0xFF) / 255f * 100f)
                timerItem.brightness = x.c3((blue.toInt() and 0xFF) / 255f * 100f)
            }
            else -> {
                timerItem.colorMode = 8
                timerItem.scene = colorMode - 36
            }
        }
    }
}
