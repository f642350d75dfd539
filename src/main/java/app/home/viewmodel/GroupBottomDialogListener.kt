/*
 * Handles picks from a group's bottom action sheet by the tag's what code. Code 0 prompts for a
 * new name, 1 opens group management and 2 dismisses the group, and other codes are ignored. These
 * codes start at 0, unlike the device sheet. All work goes through the view model, which posts the
 * input event, shows the notice, navigates or runs the dismissal.
 */
package app.home.viewmodel

import androidx.core.os.bundleOf
import app.base.BaseActivity
import app.colorful.dialog.BottomDialogItem
import app.colorful.dialog.TypedItem
import app.data.AppUtils
import app.home.model.GroupItem
import app.ui.image.OneShot
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.family_manager.data.MemberRole
import welrerio.smartapp.group.activity.GroupManagerActivity
import welrerio.smartapp.main.home.viewmodels.BaseDevicesAndGroupsControlViewModel

class GroupBottomDialogListener(
    private val viewModel: BaseDevicesAndGroupsControlViewModel,
    private val groupItem: GroupItem
) : BottomListDialog.ItemClickListener {

    override fun onItemClick(bottomDialogItem: BottomDialogItem) {
            when (bottomDialogItem.tag.what) {
                0 -> {
                    // renameGroup runs only from the text callback once the user enters a name.
                    viewModel.inputEvent.value = OneShot(
                        TypedItem(
                            AppUtils.getApplicationString(R.string.str_rename),
                            groupItem.name,
                            object : BaseActivity.TextInputCallback {
                                override fun onTextEntered(newName: String) {
                                    viewModel.renameGroup(groupItem, newName)
                                }

                            })
                    )
                }
                1 -> {
                    // Members whose role equals MemberRole.Normal get a no-permission notice
                    // instead. If home info has no value, the comparison is false and navigation
                    // goes ahead.
                    if (viewModel.getDataLayer2().getHomeInfoLiveData().value?.role == MemberRole.Normal.value) {
                        // PermissionDeniedCallback ignores the answer, and the return skips the
                        // navigation below.
                        viewModel.showConfirmFromResources(R.string.zg_home_none_permission_title, R.string.zg_contact_manager, PermissionDeniedCallback)
                        return
                    }

                    // The group id is passed under GroupManagerActivity_GROUPID_KEY.
                    viewModel.navigateTo(
                        GroupManagerActivity::class.java,
                        bundleOf(Pair("GroupManagerActivity_GROUPID_KEY", groupItem.dataId))
                    )
                }
                2 -> {
                    // Dismissal starts at once, with no confirmation step in this listener.
                    viewModel.dismissGroup(groupItem.dataId)
                }
            }
    }
}
