/*
 * Sets the mode tab labels. Positions 0 and 1 get their own strings, and every later position
 * falls back to the candle string. This matches the positions ModeTabSelectedListener switches on.
 */
package app.camera.run

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import welrerio.smartapp.R

class TabConfigStrategy(private val modeFragment: ModeListFragment) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(
                when (position) {
                    0 -> modeFragment.getString(R.string.TIMER_functions)
                    1 -> modeFragment.getString(R.string.str_custom)
                    else -> modeFragment.getString(R.string.str_candle)
                }
        )
    }
}
