package app.scene.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import welrerio.smartapp.main.smart.data.RoomTab
import welrerio.smartapp.main.smart.fragment.RoomDevicesFragment

/**
 * ViewPager2 adapter for room device tabs.
 *
 * @property roomTabs List of room tabs to display
 */
class RoomTabPagerAdapter(
    fragment: Fragment,
    val roomTabs: List<RoomTab>
) : FragmentStateAdapter(fragment) {

    /**
     * The page count follows roomTabs. A new list needs a new adapter or a notify call before the
     * pager shows it.
     */
    override fun getItemCount(): Int = roomTabs.size

    override fun createFragment(position: Int): Fragment {
        // FragmentStateAdapter may recreate pages itself, so the room tab is passed through
        // arguments rather than set on the fragment directly.
        return RoomDevicesFragment().apply {
            arguments = bundleOf("ROOMDEVICESFRAGMENT_ARG_ROOM_TAB" to roomTabs[position])
        }
    }
}
