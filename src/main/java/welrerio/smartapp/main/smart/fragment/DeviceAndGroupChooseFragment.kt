/*
 * Shows a tabbed pager of rooms for choosing devices or groups, with one page per RoomTab.
 * RoomTabViewModel loads the tabs from the home repository. Each time roomTabs emits, a new
 * RoomTabPagerAdapter is set on the ViewPager2, and a TabLayoutMediator links the pager to the tab
 * layout.
 */
package welrerio.smartapp.main.smart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import app.core.ViewIds
import app.base.BaseFragment2
import app.scene.adapter.RoomTabPagerAdapter
import app.scene.edit.RoomTabViewModel
import smart.scene.ui.RoomTabConfigurator
import app.data.ServiceLocator
import com.google.android.material.tabs.TabLayoutMediator
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.RoomTab

class DeviceAndGroupChooseFragment : BaseFragment2() {
    lateinit var mViewModel: RoomTabViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sence_device_choose, container, false)
        mViewModel = createViewModel(RoomTabViewModel::class.java, RoomTabViewModel.RoomTabViewModelFactory(ServiceLocator.getHomeRepository()))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The pager is rebuilt on every emission, so a changed room list replaces all pages and
        // tabs.
        mViewModel.roomTabs.observeInFragment {
            setupPager(it)
        }
        requireView().findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun DeviceAndGroupChooseFragment.setupPager(
        it: List<RoomTab>
    ) {
        // The fragment itself hosts the pages. The same list feeds both the adapter and
        // RoomTabConfigurator, so tab and page positions line up.
        val adapter = RoomTabPagerAdapter(this, it)
        val pager = requireView().findViewById<ViewPager2>(ViewIds.viewPager2)
        pager.adapter = adapter

        // attach() is needed for the tab layout to follow the pager; without it no tabs are
        // created.
        TabLayoutMediator(
            requireView().findViewById(ViewIds.roomTablayout),
            requireView().findViewById(ViewIds.viewPager2), RoomTabConfigurator(it)
        ).attach()
    }

}
