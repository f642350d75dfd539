/*
 * Shows two device lists from one DeviceGroupFilterViewModel: a filtered top list and a full
 * bottom list. onCreateView creates the binding and view model, and onViewCreated then wires the
 * observers, the filter radio group, the layout popup menu, the add button and an offline dialog.
 * The sequenceModel value picks list or grid adapters for both lists and sets the filter bar's
 * margins. The scroll view is registered with the parent's HomePageSwipeRefreshLayout while
 * resumed and removed on pause and on view destruction.
 */
package welrerio.smartapp.main.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.ListAdapter
import com.google.android.material.button.MaterialButton
import app.core.ViewIds
import app.base.BaseFragment2
import app.common.callback.Callback2
import app.ui.bottomdialog.BottomDialogFragment
import app.home.adapter.DeviceGridAdapter
import app.home.adapter.DeviceListAdapter2
import app.home.fragment.DeviceMenuItemClickListener
import app.home.fragment.HomeFragment
import app.home.fragment.NoOpClickListener
import app.home.fragment.OfflineDeviceMenuListener
import app.home.model.DeviceListItem
import app.home.viewmodel.DeviceGroupFilterViewModel
import app.data.ServiceLocator
import app.data.AppUtils
import app.ui.image.OneShotObserver
import app.core.data.setVisible
import app.databinding.ShowDeviceBinding
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.add.activity.ChooseDeviceActivity
import welrerio.smartapp.main.home.data.DeviceGroupFilterType
import welrerio.smartapp.main.view.HomePageSwipeRefreshLayout
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * Must sit inside a parent fragment, since onViewCreated and onDestroyView call
 * requireParentFragment, which throws otherwise.
 */
class DevicesAndGroupsFragment : BaseFragment2() {
    /**
     * Assigned in onCreateView, so every later lifecycle callback depends on onCreateView having
     * run first.
     */
    private lateinit var mBinding: ShowDeviceBinding
    private lateinit var mViewModel: DeviceGroupFilterViewModel
    /**
     * Stays null unless the parent is a HomeFragment, in which case the safe calls in onPause and
     * onResume do nothing.
     */
    private var refreshLayout: HomePageSwipeRefreshLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ShowDeviceBinding.inflate(inflater, container, false)

        this.mViewModel = createViewModel(
            DeviceGroupFilterViewModel::class.java,
            DeviceGroupFilterViewModel.Factory(ServiceLocator.getHomeDataLayer())
        )

        // Binding to the view lifecycle stops LiveData-driven binding updates once the view is
        // destroyed.
        mBinding.lifecycleOwner = viewLifecycleOwner
        mBinding.setViewModel(this.mViewModel)

        return mBinding.root
    }

    override fun onDestroyView() {
        // Looks the refresh layout up again from the parent's view instead of using refreshLayout,
        // then removes the scroll view before super tears the view down.
        val parent = requireParentFragment()
        if (parent is HomeFragment) {
            parent.requireView().findViewById<HomePageSwipeRefreshLayout>(R.id.refreshLayout)
                ?.scrollCheckers?.remove(mBinding.scrollView)
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the scroll view is a checker only while this fragment is
        // resumed.
        refreshLayout?.scrollCheckers?.remove(mBinding.scrollView)
    }

    override fun onResume() {
        super.onResume()
        refreshLayout?.scrollCheckers?.add(mBinding.scrollView)
    }

    override fun onViewReady() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The safe cast skips submitList until sequenceModel has installed a ListAdapter.
        mViewModel.filteredDevices.observe { devices ->
            (mBinding.topList.adapter as? ListAdapter<DeviceListItem, *>)?.submitList(devices)
        }
        mViewModel.devices.observe { devices ->
            (mBinding.bottomList.adapter as? ListAdapter<DeviceListItem, *>)
                ?.submitList(devices)
        }

        // 0 gives list adapters and a 16dp margin, any other number gives grid adapters and 8dp,
        // and null gives grid adapters and 8dp because null == 0 is false.
        mViewModel.sequenceModel.observe { model ->
            val (filterAdapter, allDeviceAdapter) = model?.let {
                if (it == 0) {
                    DeviceListAdapter2(mViewModel) to DeviceListAdapter2(mViewModel)
                } else {
                    DeviceGridAdapter(mViewModel) to DeviceGridAdapter(mViewModel)
                }
            } ?: (DeviceGridAdapter(mViewModel) to DeviceGridAdapter(mViewModel))

            // Each new adapter starts empty, so the current filtered and full lists are pushed at
            // once rather than waiting for the next emission.
            mBinding.topList.adapter = filterAdapter
            mViewModel.filteredDevices.value?.apply {
                filterAdapter.submitList(this)
            }

            mBinding.bottomList.adapter = allDeviceAdapter
            mViewModel.devices.value?.apply {
                allDeviceAdapter.submitList(this)
            }

            val px = AppUtils.dpToPx(if (model == 0) 16 else 8)
            mBinding.root.findViewById<View>(R.id.filter_root_view).apply {
                (layoutParams as? LinearLayout.LayoutParams)?.apply {
                    marginStart = px
                    marginEnd = px
                    // Reassigning the params and calling requestLayout makes the new margins take
                    // effect.
                    layoutParams = this
                    requestLayout()
                }
            }
        }

        val filterGroup = mBinding.root.findViewById<RadioGroup>(R.id.filter)
        // Maps the all, device and group buttons to filter types and ignores any other id.
        filterGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.all -> {
                        mViewModel.updateFilter(DeviceGroupFilterType.All)
                    }

                    R.id.device -> {
                        mViewModel.updateFilter(DeviceGroupFilterType.Device)
                    }

                    R.id.group -> {
                        mViewModel.updateFilter(DeviceGroupFilterType.Gropu)
                    }
                }
            }
        })

        mViewModel.filterIconId.observe {
            // Expects a non-null view id; checking it fires the listener above, which calls
            // updateFilter with the matching type.
            filterGroup.check(it!!)
        }

        // listener
        requireParentFragment().requireView().findViewById<View>(R.id.btn_list_type)
            .setOnClickListener { showTabMenu(it) }
        // One value drives both views, so the bottom list and the title are always shown or hidden
        // together.
        mViewModel.showEmptyTips.observe {
            mBinding.bottomList.setVisible(it!!)
            mBinding.titleText.setVisible(it)
        }

        // Clicking the filter parent toggles the radio group between visible and hidden.
        mBinding.root.findViewById<View>(R.id.filter_parent).setOnClickListener {
            if (filterGroup.visibility == View.VISIBLE) {
                filterGroup.setVisible(false)
            } else {
                filterGroup.setVisible(true)
            }
        }

        // device changed
        mViewModel.deviceLiveData.observe(viewLifecycleOwner, OneShotObserver(object : Callback2<BaseDevice>, OfflineDialogHandler {
            // Lets OfflineDeviceMenuListener reach this fragment through OfflineDialogHandler.
            override val fragment get() = this@DevicesAndGroupsFragment

            // A PVT_MESH_DEVICE entity gets the mesh tips with a settings button, and any other
            // type gets the Wi-Fi tips with a help button.
            override fun apply(device: BaseDevice) {
                val tips: String
                val btnText: Int
                if (device.entityType == EntityTypeEnum.PVT_MESH_DEVICE.value) {
                    tips = getString(R.string.zg_mesh_offline_tips)
                    btnText = R.string.action_settings
                } else {
                    tips = getString(R.string.zg_wifi_offline_tips)
                    btnText = R.string.bind_device_view_help
                }

                val menuListener = OfflineDeviceMenuListener(this, device)

                val dialog = BottomDialogFragment()
                dialog.title = getString(R.string.str_offline)
                dialog.message = tips
                dialog.negativeTextRes = android.R.string.cancel
                dialog.negativeListener = NoOpClickListener
                dialog.positiveTextRes = btnText
                dialog.positiveListener = menuListener
                // Showing it through childFragmentManager ties the dialog to this fragment.
                dialog.show(childFragmentManager, null)
            }
        }))

        mBinding.root.findViewById<MaterialButton>(ViewIds.btn_add_device)
            .setOnClickListener {
                ChooseDeviceActivity.start(requireActivity(), null)
            }

        // Cached here for onResume and onPause; it is set only when the parent is a HomeFragment.
        val parent = requireParentFragment()
        if (parent is HomeFragment) {
            refreshLayout =
                parent.requireView().findViewById<HomePageSwipeRefreshLayout>(R.id.refreshLayout)
        }
    }

    /**
     * When sequenceModel is 1, the first item is renamed to the list-view title. Otherwise the
     * resource's title is kept, and the click listener receives this fragment.
     */
    private fun showTabMenu(view: View) {
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.menuInflater.inflate(R.menu.home_page_tab_menu, popupMenu.menu)
        val value = mViewModel.sequenceModel.value
        if (value != null && value == 1) {
            popupMenu.menu.getItem(0).setTitle(
                getString(R.string.str_list_view)
            )
        }
        popupMenu.setOnMenuItemClickListener(DeviceMenuItemClickListener(this))
        popupMenu.show()
    }

    /** What the offline dialog's listener reaches the fragment through. */
    interface OfflineDialogHandler {
        val fragment: DevicesAndGroupsFragment
    }

    /**
     * These accessors expose private state to outside listeners. getViewModel throws if it is
     * called before onCreateView has set mViewModel.
     */
    companion object {
        /** The fragment's view model, for the listeners of its menus. */
        fun getViewModel(fragment: DevicesAndGroupsFragment): DeviceGroupFilterViewModel = fragment.mViewModel

        /** The activity that hosts the fragment, or null once it is detached. */
        fun getParentHost(fragment: DevicesAndGroupsFragment) = fragment.activity
    }
}
