/*
 * Deletes the items selected in DeviceManagerViewModel by editing its shared deviceList and
 * selectedDevices. Selected groups are handled first, then the remaining devices. An exception on
 * one item records that item as failed, and the loop goes on. Afterwards the selection is cleared,
 * the list is refreshed and the failed names are shown in one toast.
 */
package welrerio.smartapp.main.home.viewmodels

import app.base.ErrorHandlingViewModel
import app.home.model.DeviceListItem
import app.home.viewmodel.DeviceManagerViewModel
import app.ui.image.OneShot
import app.util.ListItems

/**
 * Logic for deleting the selected devices.
 */
class DeleteSelectItemsBlock(
    private val viewModel: DeviceManagerViewModel,
    private val errorHandler: ErrorHandlingViewModel
) {

    /**
     * Deletes selected entries (groups and/or devices) and updates UI accordingly.
     * Handles loading states and reports failures.
     */
    suspend fun run() {
        try {
            viewModel.showLoading()
            val homeDataLayer = viewModel.homeDataLayer
            val failedList = mutableListOf<DeviceListItem>()
            val allSelected = viewModel.selectedDevices
            // Splits the selection by ListItems.isGroup; a missing side gives null, so both later loops are
            // skipped safely on empty input.
            val entries = allSelected.groupBy { ListItems.isGroup(it) }
            val deviceGroups = entries[true]
            val devices = entries[false]?.toMutableList()
            // Maps each non-group item in the whole list, not just the selection, that has exactly
            // one child id to that id list; getChildIds is called twice for each such item.
            val childToRelataionMap = viewModel.deviceList.filter { device -> !ListItems.isGroup(device) && homeDataLayer.getChildIds(device.dataId).size == 1 }
                .associate { device -> device.dataId to homeDataLayer.getChildIds(device.dataId) }
            deviceGroups?.forEach {
                try {
                    homeDataLayer.awaitInit(it.dataId)
                    val predicate = DeleteSelectItemsGroupPredicate(it)
                    viewModel.deviceList.removeAll(predicate)

                    // Any device whose only child id is this group is removed from deviceList and
                    // from devices, so deleteDevice below is never called for it; e.g. with group
                    // 5 and device 7 (sole child id 5) selected, device 7 is only dropped from the
                    // list.
                    for (entry in childToRelataionMap.entries) {
                        if (entry.value.contains(it.dataId)) {
                            viewModel.deviceList.removeAll(
                                DeleteSelectItemsEntryKeyPredicate(entry)
                            )
                            devices?.removeAll(
                                DeleteSelectItemsEntryKeyListPredicate(entry)
                            )
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    failedList.add(it)
                }
            }

            devices?.forEach {
                try {
                    homeDataLayer.deviceRepository.deleteDevice(it.dataId)
                    viewModel.deviceList.removeAll(DeleteSelectItemsDevicePredicate(it))
                } catch (ex: Exception) {
                    failedList.add(it)
                }
            }

            // Reached even when items failed; an exception outside the per-item try blocks skips
            // everything from here on and goes to handleError.
            viewModel.selectedDevices.clear()
            viewModel.refreshItems(true)
            if (failedList.isNotEmpty()) {
                viewModel.toastMessage.value = OneShot(failedList.joinToString(",") { it.name })
            }
            viewModel.requestLoading()
        } catch (ex: Exception) {
            errorHandler.handleError(ex)
        }
    }
}
