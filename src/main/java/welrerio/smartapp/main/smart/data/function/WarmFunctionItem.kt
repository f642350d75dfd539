/*
 * Holds a single warm level for a scene action and shows it as a number scaled by 100, with no
 * color view.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

class WarmFunctionItem : FunctionItem("WARM", "Color Warm") {
    var warm: Float? = null


    override fun convertScenceActionValue(): ScenceActionValue {
        val actionValue = ScenceActionValue()
        // Throws if warm has not been set.
        actionValue.setWarm(warm!!)
        return actionValue
    }

    override fun getValue(): String? {
            val warm = warm
            if (warm != null)
                // For example, 0.5 gives "50.0".
                return (warm * 100).toString()
            return null
        }

    override fun isShowColorView(): Boolean {
        return false
    }
}
