/*
 * Base listener whose open methods are all empty, so a subclass overrides only the value or
 * selection events it needs and ignores the rest.
 */
package welrerio.smartapp.main.smart.data.function

import app.control.model.FunctionItem
import app.persistence.dao.CustomModeWithColors

open class FunctionCallback {

    open fun getCCTValue(warmValue: Int, coldValue: Int, cct: Float, cctv: Float) {

    }

    open fun getWarmValue(value: Int) {

    }

    open fun getCoolValue(value: Int) {

    }

    open fun getRGBValue(rgb: Int) {

    }

    /**
     * FunctionItem here is the imported app.control.model type, not the one in this package.
     */
    open fun getFunctionItem(item: FunctionItem, index: Int, subIndex: Int) {

    }

    open fun getRGBWValue(rgb: Int, warmValue: Int) {

    }

    open fun getCustomModeItem(item: CustomModeWithColors) {
    }
}
