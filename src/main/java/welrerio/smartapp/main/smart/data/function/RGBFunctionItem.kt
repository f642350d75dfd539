/*
 * Scene action item for a single RGB colour, shown as a swatch rather than as text.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

class RGBFunctionItem:FunctionItem("RGB","RGB") {

    private var rgb:Int? = null

    fun setRGBAndBrightness(rgb: Int){
        this.rgb = rgb
    }

    override fun getValue(): String? {
        // Returns empty, non-null text once a colour is set and null before; the colour itself is
        // shown through getColorViewColor.
        if (rgb != null)
            return ""
        return null
    }


    @Throws(IllegalAccessException::class)
    override fun convertScenceActionValue(): ScenceActionValue {
        val scenceActionValue = ScenceActionValue()
        scenceActionValue.setRGB(rgb!!)
        return scenceActionValue
    }

    override fun isShowColorView(): Boolean {
        return true
    }

    override fun getColorViewColor(): Int {
        // Gives 0 until setRGBAndBrightness is called.
        return rgb?:super.getColorViewColor()
    }
}
