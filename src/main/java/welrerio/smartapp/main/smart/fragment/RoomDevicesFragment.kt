/*
 * Shows the devices and groups of one room in a bare RecyclerView and, when one is tapped, swaps
 * the parent fragment's content area for an action list for that item. onCreateView reads the room
 * tab from the arguments and builds the view model for its room id, and onViewCreated then depends
 * on that view model already being set. The observed item list feeds the adapter, and clicks go
 * into the view model and come back through itemEvents as one-shot events that drive the
 * navigation.
 */
package welrerio.smartapp.main.smart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import welrerio.smartapp.R
import app.base.BaseActivity
import app.base.BaseFragment2
import app.common.callback.Callback2
import app.data.AppUtils
import app.data.ServiceLocator
import app.ui.image.OneShotObserver
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.main.smart.adapter.RoomDeviceAdapter
import welrerio.smartapp.main.smart.data.RoomDeviceAndGroupItem
import welrerio.smartapp.main.smart.data.RoomTab
import welrerio.smartapp.main.smart.viewmodels.RoomDevicesAndGroupViewModel

class RoomDevicesFragment: BaseFragment2(){

    private lateinit var roomDevicesViewModel: RoomDevicesAndGroupViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The room tab argument is required: requireArguments throws when there are no arguments,
        // and the !! throws when this key is absent.
        val roomTab: RoomTab = requireArguments().getParcelable("ROOMDEVICESFRAGMENT_ARG_ROOM_TAB")!!
        val roomId = roomTab.roomId
        roomDevicesViewModel = createViewModel(RoomDevicesAndGroupViewModel::class.java,
            RoomDevicesAndGroupViewModel.Factory(roomId = roomId, deviceRepository = ServiceLocator.getDeviceRepository(), groupRepository = ServiceLocator.getGroupRepository())
        )
        // The whole view is a plain RecyclerView built in code, which is why onViewCreated can
        // cast the view straight to RecyclerView.
        return RecyclerView(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.setBackgroundColor(AppUtils.getThemeColor(R.attr.areaColor))
        val viewModel = roomDevicesViewModel
        // Clicks are not handled here; the view model receives them and re-emits the item through
        // itemEvents.
        val adapter = RoomDeviceAdapter(onItemClick = viewModel::onItemClick)
        (view as RecyclerView).adapter = adapter
        observeInFragment(roomDevicesViewModel.roomDeviceAndGroups) {
            val r: List<RoomDeviceAndGroupItem> = it
            adapter.setItems(r)
        }
        // open the action list for the clicked device or group
        viewModel.itemEvents.observe(viewLifecycleOwner, OneShotObserver(Callback2 {

            val item: RoomDeviceAndGroupItem = it
            // Devices and groups share the same id key, so the kind of target travels separately
            // as the CommandTarget ordinal.
            val type = if (item.isGroup) CommandTarget.Group else CommandTarget.Device
            val id = item.id

            val fragment = ActionCreateListFragment()
            fragment.arguments = bundleOf(
                "ACTIONCREATELISTACTIVITY_DEV_ID" to id,
                "ACTIONCREATELISTACTIVITY_ARG_DEV_IN_ROOM_TYPE" to type.ordinal
            )

            // The parent fragment, not this one, is passed as the fragment being replaced, because
            // this list is nested inside it.
            this.getRoomNavigator().replaceFragment(R.id.content, this.requireParentFragment(), fragment)
        }))

    }

    private fun RoomDevicesFragment.getRoomNavigator(): BaseActivity {
        return this.parentActivity
    }
}
