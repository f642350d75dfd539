/*
 * Labels each tab from a TabLayoutMediator with the name of the room tab at the same position.
 */
package smart.scene.ui

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import welrerio.smartapp.main.smart.data.RoomTab

class RoomTabConfigurator(val tabs: List<RoomTab>) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // A position past the end of the list throws, so the list must cover every page.
        tab.text = tabs[position].tabName
    }


}
