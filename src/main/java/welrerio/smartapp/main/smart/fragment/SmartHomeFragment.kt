/*
 * Hosts the smart page: a header with the current home name, a two-tab pager of scenes,
 * pull-to-refresh, and buttons to add or manage smart scenes. The view model, built in
 * onCreateView from the scene and home repositories, supplies the home name and loading flag and
 * carries out reloading and navigation. The pager's position links the tabs and the manage button:
 * position 0 is tap-to-run (perform type) and any other position is automation. Adding a scene is
 * refused with a dialog for members whose role is normal.
 */
package welrerio.smartapp.main.smart.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import welrerio.smartapp.R
import app.core.ViewIds
import app.base.BaseFragment2
import app.data.AppUtils
import app.data.ServiceLocator
import welrerio.smartapp.core.home.HomeManager
import app.home.detail.HomeInfo
import welrerio.smartapp.family_manager.data.MemberRole
import app.home.fragment.HomeFragment
import welrerio.smartapp.main.smart.activity.CreateSmartGuideActivity
import welrerio.smartapp.main.smart.activity.SmartManagerActivity
import app.scene.adapter.SceneTabAdapter
import app.scene.edit.HomeSceneViewModel as SmartHomeViewModel
import welrerio.smartapp.main.view.HomePageSwipeRefreshLayout
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SmartHomeFragment: BaseFragment2() {

    private lateinit var homeViewModel: SmartHomeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        homeViewModel = createViewModel(
            SmartHomeViewModel::class.java, SmartHomeViewModel.Factory(
                ServiceLocator.getSceneRepository(),
                homeRepository = ServiceLocator.getHomeRepository()
            )
        )
        return inflater.inflate(R.layout.smart_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<HomePageSwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setColorSchemeColors(AppUtils.getThemeColor(R.attr.colorPrimary))

        requireView().findViewById<ImageView>(ViewIds.iv_add).setOnClickListener {

            val context = requireActivity()

            //家庭角色判断
            val homeInfo: HomeInfo = (ServiceLocator.getHomeManager() as HomeManager).mappedHomeLiveData.value!!
            // A member with the normal role only sees the no-permission dialog, and the creation
            // guide is not started.
            if (MemberRole.Normal.value == homeInfo.role) {
                AlertDialog.Builder(context).setTitle(R.string.zg_home_none_permission_title).setMessage(R.string.zg_contact_manager)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }.show()
                return@setOnClickListener
            }
            val intent = Intent(context, CreateSmartGuideActivity::class.java)
            context.startActivity(intent)
        }

        observeInFragment(homeViewModel.homeName){
            val name: CharSequence = it
            requireView().findViewById<TextView>(ViewIds.tv_home_name).text = name
        }

        requireView().findViewById<LinearLayout>(ViewIds.ll_homelist).setOnClickListener{
            // Tapping the home list is forwarded to the HomeFragment found by its simple class
            // name in the parent's child fragment manager, which gets a click on its own
            // ll_homelist; when no fragment has that tag, nothing happens.
            val homeFragmentInDrawer = this.requireParentFragment().childFragmentManager.findFragmentByTag(HomeFragment::class.java.simpleName)
            homeFragmentInDrawer?.requireView()?.findViewById<View>(R.id.ll_homelist)?.callOnClick()
        }


        val pagerAdapter = SceneTabAdapter(this)
        val viewPager2 : ViewPager2 = requireView().findViewById(ViewIds.viewPager2)
        viewPager2.adapter = pagerAdapter
        val tabLayout  : TabLayout = requireView().findViewById(ViewIds.tab_layout)
        // Tab titles are chosen by position only, using the same position-0 rule as the manage
        // button below.
        TabLayoutMediator(tabLayout, viewPager2) { tab: TabLayout.Tab, position: Int ->
            tab.text = if(position == 0) AppUtils.getApplicationString(R.string.tap_to_run) else AppUtils.getApplicationString(R.string.str_automation)
        }.attach()

        requireView().findViewById<HomePageSwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener {
            // Only the reload is started here; the spinner is turned off by the loading observer
            // below.
            homeViewModel.loadSceneList()
        }

        observeInFragment(homeViewModel.loading){

            val l: Boolean = it
            // The refresh spinner mirrors the view model's loading flag, so it stops only when
            // loading turns false.
            requireView().findViewById<HomePageSwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = l
        }

        requireView().findViewById<ImageView>(ViewIds.btn_pop_menu).setOnClickListener {
            val manageType =
                if (requireView().findViewById<ViewPager2>(ViewIds.viewPager2).currentItem == 0) {
                    SceneBean.SMART_TYPE_PERFORM
                } else {
                    SceneBean.SMART_TYPE_AUTO
                }
            // Navigation is left to the view model, with the scene type passed in the bundle for
            // the manager screen.
            homeViewModel.navigateTo(SmartManagerActivity::class.java, bundleOf("SMARTMANAGERACTIVITY_ARG_MANAGET_TYPE" to manageType))
        }
    }

}
