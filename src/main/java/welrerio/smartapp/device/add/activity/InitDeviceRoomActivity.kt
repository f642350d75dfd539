package welrerio.smartapp.device.add.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity2
import app.data.ServiceLocator
import app.databinding.ActivityInitDeviceBinding
import app.device.adapter.RoomAdapter
import welrerio.smartapp.R
import welrerio.smartapp.device.add.viewmodels.InitDeviceRoomViewModel2
import wifi.util.GsonHelper

/**
 * Puts the devices just added into a room: the extra "DEVICEIDS_KEY" holds their ids as a JSON
 * list. Picking a room moves them there; with one device the naming screen follows.
 */
class InitDeviceRoomActivity : BaseActivity2() {

    private lateinit var binding: ActivityInitDeviceBinding
    private lateinit var viewModel: InitDeviceRoomViewModel2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_init_device)
        val json = intent.getStringExtra("DEVICEIDS_KEY") ?: "[]"
        val deviceIds: List<Long> = GsonHelper.getInstance().fromJsonList(json, Long::class.javaObjectType)
        viewModel = getViewModelWithFactory(
            InitDeviceRoomViewModel2::class.java,
            InitDeviceRoomViewModel2.Factory(deviceIds, ServiceLocator.getHomeRepository()),
            true
        )
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        val adapter = RoomAdapter(viewModel)
        binding.roomList.adapter = adapter
        viewModel.roomsLiveData.observe {
            adapter.submitList(it)
        }
    }
}
