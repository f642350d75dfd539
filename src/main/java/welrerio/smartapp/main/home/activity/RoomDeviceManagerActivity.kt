/*
 * Hosts one room's device screen. The room id from the launching intent, with the shared home data
 * layer, goes into the view model. The view model's devices feed a grid adapter, its room name
 * sets the toolbar title and its isEmpty value drives the brightness bar's visibility. A group
 * created in another screen comes back through onActivityResult and is added to the current room.
 */
package welrerio.smartapp.main.home.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity2
import app.home.adapter.DeviceGridAdapter
import app.home.viewmodel.RoomDeviceManagerViewModel
import app.data.ServiceLocator
import app.core.data.setVisible
import welrerio.smartapp.R

class RoomDeviceManagerActivity : BaseActivity2() {

    lateinit var viewModel: RoomDeviceManagerViewModel


    /**
     * Only an OK result for request code 120 that carries an intent is used. An id of -1 is the
     * getLongExtra default when the key is missing, so it is never added as a group.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 120 && resultCode == Activity.RESULT_OK && data != null) {
            val newGroupId = data.getLongExtra("CREATE_GROUP_ACTIVITY_RESULT_KEY", -1L)
            if (newGroupId != -1L) {
                viewModel.addGroupToCurrentRoom(newGroupId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_device_manager)

        // Bundle.getLong returns 0 for a missing key, so -1 only results when the intent has no
        // extras at all.
        val roomId = intent.extras?.getLong("ARG_ROOM_ID") ?: -1L
        viewModel = getViewModelWithFactory(
            RoomDeviceManagerViewModel::class.java,
            RoomDeviceManagerViewModel.Factory(roomId, ServiceLocator.getHomeDataLayer()),
            true
        )
        // The adapter receives the view model itself, so taps in the grid can reach it without
        // going back through this activity.
        val adapter = DeviceGridAdapter(viewModel)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<SeekBar>(R.id.seekBarBrightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // the brightness is only read here, nothing is applied yet
                viewModel
                seekBar.progress
            }

        })

        // Each emission replaces the adapter's whole list, and submitList diffs it against the
        // previous one.
        viewModel.devices.observe { devices ->
            adapter.submitList(devices)

        }
        // The non-null assertion throws if isEmpty ever emits null.
        viewModel.isEmpty.observe {
            findViewById<SeekBar>(R.id.seekBarBrightness).setVisible(it!!)
        }
        viewModel.roomName.observe {
            findViewById<Toolbar>(R.id.toolbar).title = it
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }
}
