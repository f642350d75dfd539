package app.camera.run

import com.google.android.material.tabs.TabLayout
import welrerio.smartapp.R

class TabConfigStrategy(private val modeFragment: ModeListFragment) : h0.g.a.d.h0.b.b_2 {

    /**
     * Positions 0 and 1 have their own titles; every later position gets the candle title.
     */
    override fun a(tab: TabLayout.g, position: Int) {
        tab.b(
                when (position) {
                    0 -> modeFragment.B(R.string.TIMER_functions)
                    1 -> modeFragment.B(R.string.str_custom)
                    else -> modeFragment.B(R.string.str_candle)
                }
        )
    }
}
