/*
 * Handles picks from a device's bottom action sheet by the tag's what code. Code 1 asks for a new
 * name, 2 confirms removal and 3 starts group creation, and any other code is ignored. The
 * listener does not touch the UI itself. It posts OneShot events on the view model's inputEvent or
 * navigateEvent, or calls showConfirm, and leaves the observing screen to show dialogs and start
 * activities.
 */
package app.home.viewmodel

import androidx.core.os.bundleOf
import app.base.BaseActivity
import app.base.EventViewModel
import app.colorful.dialog.BottomDialogItem
import app.colorful.dialog.TypedItem
import app.data.AppUtils
import app.home.model.DeviceListItem
import app.ui.image.OneShot
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.core.device.data.isBLEDevice
import welrerio.smartapp.group.activity.CreateGroupActivity
import welrerio.smartapp.main.home.viewmodels.BaseDevicesAndGroupsControlViewModel

class DeviceBottomDialogListener(
    private val viewModel: BaseDevicesAndGroupsControlViewModel,
    private val item: DeviceListItem
) : BottomListDialog.ItemClickListener {

    override fun onItemClick(bottomDialogItem: BottomDialogItem) {
        when (bottomDialogItem.tag.what) {
            1 -> {
                // renameDevice runs later, from the text callback, not when the sheet item is
                // clicked.
                viewModel.inputEvent.value = OneShot(
                    TypedItem(
                        AppUtils.getApplicationString(R.string.str_rename),
                        item.name,
                        object : BaseActivity.TextInputCallback {
                            override fun onTextEntered(newName: String) {
                                viewModel.renameDevice(item, newName)
                            }

                        }
                    )
                )
            }
            2 -> {
                // The device name is formatted into the title, and removal happens only on a
                // positive confirmation.
                viewModel.showConfirm(
                    viewModel.getAppContext()
                        .getString(R.string.str_delect_room, item.name),
                    AppUtils.getApplicationString(R.string.Setting_DeleteResetNote),
                    object : BaseActivity.ConfirmCallback {
                        override fun onConfirmed(confirm: Boolean) {
                            if (confirm) {
                                viewModel.removeDevice(item)
                            }

                        }
                    }
                )
            }
            3 -> {
                val dataLayer = viewModel.getDataLayer2()
                val device = dataLayer.deviceRepository.getDevice(item.dataId)
                // A device that is missing from the repository gets a failure toast and no
                // navigation.
                if (device == null) {
                    AppUtils.showToastResource(R.string.operate_failed)
                } else if (device.isBLEDevice && !device.isOnline) {
                    AppUtils.showToastResource(R.string.str_offline)
                } else {
                    // The extras carry the device id and its entity type to the group screen.
                    val params = bundleOf(
                        Pair("CREATE_GROUP_DEVICE_ID_KEY", item.dataId),
                        Pair("CREATE_GROUP_ENTITY_TYPE", device.entityType)
                    )
                    // Navigation is posted as an event for the screen to act on, with
                    // CreateGroupActivity as the target, 120 as the numeric argument and the
                    // extras above.
                    viewModel.navigateEvent.value = OneShot(
                        EventViewModel.NavigationRequest(
                            CreateGroupActivity::class.java,
                            120,
                            params
                        )
                    )
                }
            }
        }
    }
}
