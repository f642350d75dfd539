/*
 * One control tab: its title, icon resource and fragment factory.
 */
package app.control.model

import androidx.fragment.app.Fragment

data class DeviceControlTabItem(
    @JvmField val name: String,
    @JvmField val iconRes: Int,
    val fragmentInstanceFunc: () -> Fragment
)
