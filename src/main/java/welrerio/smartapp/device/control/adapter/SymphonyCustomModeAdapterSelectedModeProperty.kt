/*
 * Exposes ModeSelectAdapter's selectedMode as a mutable property reference. Reading a null
 * selectedMode throws UninitializedPropertyAccessException, as an unset lateinit would. Writing
 * casts the value to CustomSymphonyModeAndModeItem, so null or another type throws.
 */
package welrerio.smartapp.device.control.adapter

import app.colorful.adapter.ModeSelectAdapter
import app.persistence.dao.CustomSymphonyModeAndModeItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

/* synthetic */
class SymphonyCustomModeAdapterSelectedModeProperty(adapter: ModeSelectAdapter) : MutablePropertyReference0Impl(adapter, ModeSelectAdapter::class.java, "selectMode", "getSelectMode()Lzengge/smartapp/device/control/persistence/CustomSymphonyModeAndModeItem;", 0) {
    override fun get() = (receiver as ModeSelectAdapter).selectedMode
        ?: throw UninitializedPropertyAccessException("lateinit property selectMode has not been initialized")
    override fun set(value: Any?) {
        (receiver as ModeSelectAdapter).selectedMode = value as CustomSymphonyModeAndModeItem
    }
}
