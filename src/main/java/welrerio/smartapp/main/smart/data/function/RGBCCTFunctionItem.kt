/*
 * Scene action item that combines an RGB colour with colour temperature and brightness; the colour
 * drives the swatch, while the text shows only temperature and brightness.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

class RGBCCTFunctionItem:FunctionItem("RGB_CCT","RGB+CCT") {

    private var rgb:Int? = null
    private var cct:Float? = null
    private var cctV:Float? = null

    @Throws(IllegalAccessException::class)
    override fun convertScenceActionValue(): ScenceActionValue {
        val scenceActionValue = ScenceActionValue()
        // All three fields must be non-null here, or the assertions throw.
        scenceActionValue.setRGBWithCCT(rgb!!,cct!!,cctV!!)
        return scenceActionValue
    }

    override fun getColorViewColor(): Int {
        // Falls back to the base default of 0 while rgb is unset.
        return rgb?:super.getColorViewColor()
    }

    override fun getValue(): String? {
        if (this.cct != null && this.cctV != null)
            return " CCT:$cct, brightness:$cctV"
        return null
    }

    override fun isShowColorView(): Boolean {
        return true
    }


}
