/*
 * Shows a batch of BLE devices being bound together, then lets the user retry the failures or go
 * on to room setup. The device list from the launch intent and the device data layer build the
 * view model. Its LiveData streams fill the list adapter and decide whether the retry and
 * next-step buttons are shown. A back press during binding asks for confirmation first. A mesh
 * failure event offers either starting again through start() or closing the screen.
 */
package welrerio.smartapp.device.add.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import wifi.util.GsonHelper
import app.core.ViewIds
import app.base.BaseActivity2
import app.device.adapter.BathBindAdapter
import app.data.ServiceLocator
import app.core.data.setVisible
import com.google.android.material.button.MaterialButton
import welrerio.smartapp.R
import welrerio.smartapp.device.add.viewmodels.BatchBindBleViewModel

class BatchBindBleActivity : BaseActivity2() {
    /**
     * Set in onCreate, and onBackPressed reads isBinding from it, so it must not be touched before
     * onCreate has run.
     */
    private lateinit var viewModel: BatchBindBleViewModel

    override fun onBackPressed() {
        // Only an active bind needs confirmation; when nothing is binding, the back press takes
        // the normal path at once.
        if (viewModel.isBinding) {
            showConfirmDialog(
                getString(R.string.title_stop_bind),
                getString(R.string.msg_stop_bind)
            ) {
                if (it) {
                    finishBinding()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bath_bind_ble)

        // The !! on extras throws if the activity is started without any extras, but the list
        // under that key may still be null and is passed on as it is.
        viewModel = getViewModelWithFactory(
            BatchBindBleViewModel::class.java, BatchBindBleViewModel.Factory(
                intent.extras!!.getParcelableArrayList("BATH_BIND_BLE_ACTIVITY_ARG_DEVICES"),
                ServiceLocator.getDeviceDataLayer()
            ), true
        )

        // The retry button is shown only while hasFailures emits true; the next-step button
        // likewise follows finished.
        viewModel.hasFailures.observe {
            findViewById<MaterialButton>(ViewIds.retryFailed).setVisible(it)
        }

        viewModel.finished.observe {
            findViewById<MaterialButton>(ViewIds.nextStepBtn).setVisible(it)
        }

        val adapter = BathBindAdapter()

        findViewById<RecyclerView>(ViewIds.deviceListView).adapter = adapter

        viewModel.uiItems.observe {
            adapter.submitList(it)
        }

        // Mesh binding failed: offer to start over or leave
        viewModel.finishEvent2.observe {
            this.showConfirmDialog("", getString(R.string.batch_bind_ble_mesh_failed)) { confirm->
                if (confirm) viewModel.start()
                else finish()
            }
        }

        findViewById<MaterialButton>(ViewIds.nextStepBtn).setOnClickListener{
            val ids = viewModel.boundDeviceIds
            // The bound ids go over as one JSON string, so InitDeviceRoomActivity has to parse the
            // value under DEVICEIDS_KEY as JSON.
            val deviceIds = GsonHelper.getInstance().toJsonList(ids)

            val i = Intent(this, InitDeviceRoomActivity::class.java)
            i.putExtras(bundleOf("DEVICEIDS_KEY" to deviceIds))
            startActivity(i)
        }

        findViewById<MaterialButton>(ViewIds.retryFailed).setOnClickListener {
            viewModel.retryFailed()

        }

        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Called only after the user confirms stopping; it leaves through the back-press dispatcher
     * instead of the confirmation branch above.
     */
    private fun finishBinding() {
        onBackPressedDispatcher.onBackPressed()
    }
}
