/*
 * Lists the current device's custom symphony modes, sends a mode when it is tapped, and offers
 * edit and delete on long press or through the adapter's selection callback. The view model is
 * built in onCreateView from the main view model's device id and command target, and the adapter
 * is built in onActivityCreated. The observer is registered in onStart, which relies on both being
 * set already. Each emitted list replaces the contents of customModes, and new and edited modes
 * are handled in a separate editor activity.
 */
package app.camera.run

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.os.bundleOf
import app.core.ViewIds
import app.base.BaseActivity
import app.colorful.dialog.BottomDialogItem
import app.colorful.adapter.ModeSelectAdapter
import app.control.viewmodel.CustomSymphonyViewModel
import app.data.AppUtils
import app.data.ServiceLocator
import app.persistence.dao.CustomSymphonyModeWithItems
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.CustomSymphonyModeEditActivity
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smartapp.device.control.viewmodels.deleteCustomSymphonyMode

class SymphonyCustomModeFragment : DeviceControlFragmentBase() {

    /**
     * Click handlers index this list by position, so the observer only replaces it as a whole and
     * then refreshes the adapter.
     */
    private val customModes = ArrayList<CustomSymphonyModeWithItems>()
    private lateinit var adapter: ModeSelectAdapter
    private lateinit var viewModel: CustomSymphonyViewModel

    override fun onStart() {
        super.onStart()

        // Registered in onStart with the view lifecycle owner; any observer left from an earlier
        // start on the same view is removed first so only one observer stays attached.
        viewModel.modes.removeObservers(viewLifecycleOwner)
        viewModel.modes.observe(viewLifecycleOwner) { modes ->
            customModes.clear()
            customModes.addAll(modes)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = getViewModelWithFactory<CustomSymphonyViewModel>(CustomSymphonyViewModel::class.java,
            CustomSymphonyViewModel.Factory(getMainViewModel().deviceId, getMainViewModel().commandTarget, ServiceLocator.getDeviceDataLayer()))
        return inflater.inflate(R.layout.fragment_symphony_custom_mode, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val listView = requireView().findViewById<ListView>(ViewIds.lv)
        adapter = ModeSelectAdapter(requireActivity(), customModes, object : ModeSelectAdapter.ModeSelectListener {
            override fun onModeSelected(item: CustomSymphonyModeWithItems) {
                showModeOptions(item)
            }
        })
        listView.adapter = adapter
        // A tap marks the mode as selected and redraws the list before the mode is sent through
        // the view model.
        listView.setOnItemClickListener { adapterView, view, position, id ->
            val mode = customModes[position]
            adapter.selectedMode = mode
            adapter.notifyDataSetChanged()

            viewModel.sendCustomMode(mode)
        }
        // Returning true consumes the long press, so the ordinary click handler does not also fire
        // and send the mode.
        listView.setOnItemLongClickListener { parent, view, position, id ->
            showModeOptions(customModes[position])
            true
        }

        val addButton = requireView().findViewById<ExtendedFloatingActionButton>(ViewIds.add_button)
        addButton.setOnClickListener { openModeEditor(null) }
    }

    private fun showModeOptions(mode: CustomSymphonyModeWithItems) {
        // The Message what codes 0, 1 and 2 tag edit, delete and cancel; the click handler below
        // switches on them, and cancel matches no branch, so choosing it does nothing further
        // here.
        val items = arrayListOf(
            BottomDialogItem(R.drawable.ic_create_24dp, AppUtils.getApplicationString(R.string.str_edit), Message.obtain().apply {
                what = 0
            }),
            BottomDialogItem(R.drawable.ic_delete_black_24dp, AppUtils.getApplicationString(R.string.str_delete), Message.obtain().apply {
                what = 1
            }),
            BottomDialogItem(R.drawable.ic_cancel_24, AppUtils.getApplicationString(android.R.string.cancel), Message.obtain().apply {
                what = 2
            })
        )
        BottomListDialog.Builder(items, object : BottomListDialog.ItemClickListener {
            override fun onItemClick(bottomDialogItem: BottomDialogItem) {
                when (bottomDialogItem.tag.what) {
                    0 -> openModeEditor(mode)
                    1 -> {
                        // The {ModeName} placeholder is replaced with the mode's name, so a text
                        // such as "Delete {ModeName}?" for a mode named Party becomes "Delete
                        // Party?".
                        val msg = getString(R.string.symphony_DeleteNote).replace("{ModeName}", mode.customSymphonyMode.itemName)
                        parentActivity.showConfirmDialog("", msg, object : BaseActivity.ConfirmCallback {
                            override fun onConfirmed(isOk: Boolean) {
                                // The mode is deleted only when the user confirms; a negative
                                // answer leaves it untouched.
                                if (isOk) {
                                    viewModel.deleteCustomSymphonyMode(mode)
                                }
                            }
                        })
                    }
                }
            }
        }).show(childFragmentManager)
    }

    /**
     * A null mode opens the editor with no modeUniID extra, for a new mode; otherwise the mode's
     * uniID is added under modeUniID. The device id and the command target's ordinal are always
     * passed, and the activity is started with request code 10.
     */
    private fun openModeEditor(mode: CustomSymphonyModeWithItems?) {
        val intent = Intent(activity, CustomSymphonyModeEditActivity::class.java)
        val bundle = bundleOf(Pair("target_id", getMainViewModel().deviceId),
            Pair("target", getMainViewModel().commandTarget.ordinal))
        if (mode != null) bundle.putString("modeUniID", mode.customSymphonyMode.uniID)
        intent.putExtras(bundle)
        startActivityForResult(intent, 10)
    }
}
