/*
 * Scene action item for a single cool value, which callers assign directly before conversion.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

class CoolFunctionItem:FunctionItem("COOL","Color Cool") {

    var cool : Float? = null

    override fun getValue(): String? {
        // Shown scaled by 100, so 0.25 gives "25.0"; null when unset.
        cool?.let { cl ->
            return (cl*100).toString()
        }
        return null
    }

    @Throws(IllegalAccessException::class)
    override fun convertScenceActionValue(): ScenceActionValue {
        val scenceActionValue = ScenceActionValue()
        // Throws NullPointerException if cool was never assigned.
        scenceActionValue.setCool(cool!!)
        return scenceActionValue
    }

    override fun isShowColorView(): Boolean {
        return false
    }
}
