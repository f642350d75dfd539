/*
 * Holds a custom mode's colours, speed, run mode and name for display only; this item cannot be
 * turned into a scene action value.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.device.sdk.bean.commad.LedRunModeType
import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

class CustomModeFunctionItem:FunctionItem("CUSTOM_MODE","Custom Mode") {

    var colors16: IntArray? = null
    var speed: Int? = null
    var runModel: LedRunModeType? = null
    var modeName: String? = null

    /**
     * Display text is just the mode name, null until setCustomMode or a direct assignment.
     */
    override fun getValue(): String? {
        return modeName
    }

    fun setCustomMode(colors16: IntArray, speed: Int, runModel: LedRunModeType, modeName: String){
        this.colors16 = colors16
        this.speed = speed
        this.runModel = runModel
        this.modeName = modeName
    }

    @Throws(IllegalAccessException::class)
    override fun convertScenceActionValue(): ScenceActionValue {
        // Always throws, so code converting items must catch IllegalAccessException for this type.
        throw IllegalAccessException("UnSupport")
    }

    override fun isShowColorView(): Boolean {
        return false
    }


}
