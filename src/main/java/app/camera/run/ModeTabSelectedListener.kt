/*
 * Stores the selected tab position on the fragment, where SpeedSeekBarListener2 reads it, and
 * shows or hides the speed and brightness controls to match. Tab 0 shows the speed controls and
 * every other tab hides them. Tabs past 1 also hide brightness.
 */
package app.camera.run

import android.widget.LinearLayout
import android.widget.SeekBar
import app.core.ViewIds
import app.data.AppUtils
import com.google.android.material.tabs.TabLayout

// 依据tab切换状态更新控件是否显示
class ModeTabSelectedListener(private val modeFragment: ModeListFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(p0: TabLayout.Tab?) {
    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        modeFragment.selectedTab = tab.position
        var isShowBrightness = false
        if (modeFragment.selectedTab == 0) {
            AppUtils.setVisible(modeFragment.requireView().findViewById<LinearLayout>(ViewIds.ll_speed_adjust), true)
            AppUtils.setVisible(modeFragment.requireView().findViewById<SeekBar>(ViewIds.speedSeekBar), true)
            // Brightness shows on tab 0 only when the status value equals true; any other value,
            // null included, keeps it hidden.
            isShowBrightness = ModeListFragment.viewModelOf(modeFragment).status.value == true
        } else if (modeFragment.selectedTab == 1) {
            AppUtils.setVisible(modeFragment.requireView().findViewById<LinearLayout>(ViewIds.ll_speed_adjust), false)
            AppUtils.setVisible(modeFragment.requireView().findViewById<SeekBar>(ViewIds.speedSeekBar), false)
            // On tab 1 the name value decides instead, by the same equals-true test.
            isShowBrightness = ModeListFragment.viewModelOf(modeFragment).name.value == true
        } else {
            AppUtils.setVisible(modeFragment.requireView().findViewById<LinearLayout>(ViewIds.ll_speed_adjust), false)
            AppUtils.setVisible(modeFragment.requireView().findViewById<SeekBar>(ViewIds.speedSeekBar), false)
        }

        // The row and its seek bar always get the same visibility.
        AppUtils.setVisible(modeFragment.requireView().findViewById<LinearLayout>(ViewIds.ll_brightness_adjust), isShowBrightness)
        AppUtils.setVisible(modeFragment.requireView().findViewById<SeekBar>(ViewIds.brightnessSeekBar), isShowBrightness)
    }
}
