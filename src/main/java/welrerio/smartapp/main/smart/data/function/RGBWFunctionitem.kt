/*
 * Holds a color and a warm level for one scene action. The color also tints the item's color view,
 * which falls back to the parent's color while rgb is unset.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

class RGBWFunctionitem : FunctionItem("RGB_W", "RGBW") {
    var rgb: Int? = null

    var w: Float? = null


    override fun convertScenceActionValue(): ScenceActionValue {
        val value = ScenceActionValue()
        // Both values must be set before conversion, or the !! throws.
        value.setRGBW(rgb!!, w!!)
        return value
    }

    override fun getColorViewColor(): Int {
        return rgb ?: super.getColorViewColor()
    }

    override fun getValue(): String? {
            val rgb = rgb
            val w = w
            if (rgb != null && w != null)
                // For example, w = 0.5 gives " Warm:50.0". The color is not part of the text, and
                // the result is null unless both values are present.
                return " Warm:${w * 100}"
            return null
        }

    override fun isShowColorView(): Boolean {
        return true
    }

}
