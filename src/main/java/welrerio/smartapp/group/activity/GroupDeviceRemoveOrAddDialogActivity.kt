/*
 * Shows, as a transparent dialog-style screen, the devices being added to and removed from one
 * group. Two arrays of device ids and a group id from the intent go into the view model factory
 * together with the device group manager. The view model's device items feed the list, and its
 * title text feeds the status label. Its finished event reveals the complete button. That button
 * is the only exit this class provides, because back presses are swallowed.
 */
package welrerio.smartapp.group.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import welrerio.smartapp.R
import app.core.ViewIds
import app.base.BaseActivity2
import app.data.AppUtils
import app.data.ServiceLocator
import app.group.adapter.GroupDeviceRemoveOrAddAdapter
import app.group.viewmodel.GroupDeviceAddRemoveViewModel

class GroupDeviceRemoveOrAddDialogActivity : BaseActivity2() {
    lateinit var viewModel: GroupDeviceAddRemoveViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing both the decor view colour and the window drawable lets the screen behind show
        // through wherever the layout draws nothing.
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        window.setBackgroundDrawable(null)
        setContentView(R.layout.activity_group_device_remove_or_add_dialog)
        // The `!!` throws if the intent carries no extras at all. A missing array key falls back
        // to an empty list instead.
        val needAdd = intent.extras!!.getLongArray("GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_NEED_ADD_DEVICE_IDS") ?: LongArray(0)
        val needRemove = intent.extras!!.getLongArray("GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_REMOVE_DEVICE_IDS") ?: LongArray(0)
        // getLong yields 0 when this key is absent, and that 0 is passed on as the group id.
        val groupId = intent.extras!!.getLong("GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_GROUP_ID")
        val factory =
            GroupDeviceAddRemoveViewModel.GroupDeviceAddRemoveViewModelFactory(
                groupId,
                needAdd.toList(),
                needRemove.toList(),
                ServiceLocator.getDeviceGroupManager()
            )

        viewModel = getViewModelWithFactory<GroupDeviceAddRemoveViewModel>(GroupDeviceAddRemoveViewModel::class.java, factory, true
        )
        val adapter = GroupDeviceRemoveOrAddAdapter()
        (findViewById<RecyclerView>(ViewIds.recyclerView)).adapter = adapter
        viewModel.deviceItems.observe {
            adapter.submitList(it)
        }
        // Only this event makes the complete button visible here, while its click listener below
        // is attached right away.
        viewModel.finishedEvent.observe {
            AppUtils.setVisible(this.findViewById<TextView>(ViewIds.btn_complete), true)
        }

        findViewById<TextView>(ViewIds.btn_complete).setOnClickListener { finish() }
        viewModel.titleText.observe {
            findViewById<TextView>(ViewIds.device_state_tips).text = it
        }
    }

    override fun onBackPressed() {
        // Back press is ignored; the dialog closes only through the complete button
    }

}
