/*
 * Maps a CCT value to a preview RGB color: 0 and three 25-wide bands get fixed colors, anything
 * negative or above 75 returns -1.
 */
package welrerio.smartapp.core.device.data

import android.graphics.Color

interface CCTPreviewColor {
    companion object {
        fun parser(value: Int): Int {
            return when (value) {
                0 -> Color.rgb(255, 197, 143)
                in 1..25 -> Color.rgb(255, 136, 13)
                in 26..50 -> Color.rgb(255, 199, 154)
                in 51..75 -> Color.rgb(255, 237, 222)
                else -> -1
            }
        }
    }
}
