package welrerio.smartapp.device.control.adapter

import app.colorful.adapter.ModeSelectAdapter
import app.persistence.dao.CustomSymphonyModeAndModeItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

/* synthetic */
class SymphonyCustomModeAdapterViewModeProperty(adapter: ModeSelectAdapter) : MutablePropertyReference0Impl(adapter, ModeSelectAdapter::class.java, "selectMode", "getSelectMode()Lzengge/smartapp/device/control/persistence/CustomSymphonyModeAndModeItem;", 0) {
    /**
     * Reads the same selectMode property as the selected-mode reference and throws when it is
     * still null.
     */
    override fun get() = (receiver as ModeSelectAdapter).selectedMode
        ?: throw UninitializedPropertyAccessException("lateinit property selectMode has not been initialized")
    /**
     * Writes pass straight to the adapter; null, like a value of another type, fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as ModeSelectAdapter).selectedMode = value as CustomSymphonyModeAndModeItem
    }
}
