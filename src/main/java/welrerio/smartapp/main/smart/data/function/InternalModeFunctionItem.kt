/*
 * Scene action item for a built-in mode number and speed, with a name kept for display; setModel
 * must run before convertScenceActionValue.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

class InternalModeFunctionItem:FunctionItem("MODE","Function") {

    private var mode:Int? = null
    private var speed:Int? = null
    private var modeName: String?= null

    fun setModel(mode:Int, speed: Int, modeName: String){
        this.mode = mode
        this.speed = speed
        this.modeName = modeName
    }

    /**
     * Shows the name, not the mode number.
     */
    override fun getValue(): String? {
        return modeName
    }

    @Throws(IllegalAccessException::class)
    override fun convertScenceActionValue(): ScenceActionValue {
        val scenceActionValue = ScenceActionValue()
        // Only mode and speed reach the action value; unset fields make the non-null assertions
        // throw.
        scenceActionValue.setFuncition(mode!!,speed!!)
        return scenceActionValue
    }

    override fun isShowColorView(): Boolean {
        return false
    }
}
