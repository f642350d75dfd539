/*
 * Base for scene function items: each has a fixed id and label, display text, a conversion to a
 * scene action value and an optional colour swatch.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

abstract class FunctionItem(val id:String, val name:String) {
    abstract fun getValue():String?

    @Throws(IllegalAccessException::class)
    abstract fun convertScenceActionValue():ScenceActionValue

    abstract fun isShowColorView():Boolean

    /**
     * Defaults to 0 for items without a colour.
     */
    open fun getColorViewColor():Int = 0
}
