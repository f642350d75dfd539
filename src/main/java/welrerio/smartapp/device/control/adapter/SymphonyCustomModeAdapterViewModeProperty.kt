package welrerio.smartapp.device.control.adapter

import app.colorful.adapter.ModeSelectAdapter
import app.core.device.control.persistence.CustomSymphonyModeAndModeItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

/* synthetic */
class SymphonyCustomModeAdapterViewModeProperty(adapter: ModeSelectAdapter) : MutablePropertyReference0Impl(adapter, ModeSelectAdapter::class.java, "selectMode", "getSelectMode()Lzengge/smartapp/device/control/persistence/CustomSymphonyModeAndModeItem;", 0) {
    /**
     * Reads the same selectMode property as the selected-mode reference and throws when it is
     * still null.
     */
    override fun get() = (receiver as ModeSelectAdapter).selectMode
        ?: throw UninitializedPropertyAccessException("lateinit property selectMode has not been initialized")
    /**
     * Setting null is accepted and clears the adapter's selection.
     */
    override fun set(value: Any?) {
        (receiver as ModeSelectAdapter).selectMode = value as CustomSymphonyModeAndModeItem?
    }
}
