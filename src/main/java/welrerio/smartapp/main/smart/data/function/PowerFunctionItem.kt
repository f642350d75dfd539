/*
 * Scene action item for switching power on or off, set through the public isOpen flag.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

class  PowerFunctionItem:FunctionItem("POWER_ACTION","Power") {

    var isOpen:Boolean? = null

    override fun getValue(): String? {
        // Null means not chosen yet and gives no text; true shows On, false Off.
        if (isOpen != null)
            return if (isOpen == true) "On" else "Off"
        return null
    }

    @Throws(IllegalAccessException::class)
    override fun convertScenceActionValue(): ScenceActionValue {
        val scenceActionValue = ScenceActionValue()
        // Throws if isOpen is still null.
        scenceActionValue.setPower(isOpen!!)
        return scenceActionValue
    }

    override fun isShowColorView(): Boolean {
        return false
    }
}
