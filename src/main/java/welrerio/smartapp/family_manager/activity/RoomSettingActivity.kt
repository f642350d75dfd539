package welrerio.smartapp.family_manager.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import app.base.BaseActivity2
import app.data.ServiceLocator
import app.databinding.FragmentRoomSettingBinding
import family.manager.adapter.DragSwipeCallback
import family.manager.adapter.RoomSettingAdapter
import family.manager.adapter.RoomSettingListAdapter
import welrerio.smartapp.R
import welrerio.smartapp.family_manager.viewmodelkt.RoomSettingViewModel

/**
 * One room: tap its name to rename it; the devices and groups in it (drag to order, remove) and
 * those in other rooms (tap to add); save keeps the room's list. Opened from a row of
 * [RoomManagerActivity].
 */
class RoomSettingActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: FragmentRoomSettingBinding = DataBindingUtil.setContentView(this, R.layout.fragment_room_setting)
        val viewModel = getViewModelWithFactory<RoomSettingViewModel>(RoomSettingViewModel::class.java,
            RoomSettingViewModel.RoomSettingViewModelFactory(intent.getLongExtra(EXTRA_ROOM_ID, 0),
                intent.getLongExtra(EXTRA_HOME_ID, 0), ServiceLocator.getHomeRepository()), true)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        val inRoom = RoomSettingAdapter(viewModel)
        val touchHelper = ItemTouchHelper(DragSwipeCallback(inRoom))
        touchHelper.attachToRecyclerView(binding.memberList)
        inRoom.dragStartListener = DragSwipeCallback.DragStartListener { touchHelper.startDrag(it) }
        binding.memberList.adapter = inRoom
        val notInRoom = RoomSettingListAdapter(viewModel)
        binding.roomList.adapter = notInRoom
        viewModel.currentRoomDevicesData.observe { inRoom.setRooms(it) }
        viewModel.unCurrentRoomDevicesData.observe { notInRoom.submitList(it) }
        binding.contentLayout.setOnClickListener {
            showInputDialog(getString(R.string.str_rename), "", binding.nameView.text.toString()) { viewModel.renameRoom(it) }
        }
        binding.titleView.setOnClickListener { viewModel.sortRoomDeviceAndGroups(inRoom.rooms) }
        setResult(Activity.RESULT_OK)
    }

    companion object {
        private const val EXTRA_HOME_ID = "ROOM_SETTING_HOME_ID"
        private const val EXTRA_ROOM_ID = "ROOM_SETTING_ROOM_ID"

        @JvmStatic
        fun launchForResult(activity: Activity, homeId: Long, roomId: Long, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, RoomSettingActivity::class.java)
                .putExtra(EXTRA_HOME_ID, homeId).putExtra(EXTRA_ROOM_ID, roomId), requestCode)
        }
    }
}
