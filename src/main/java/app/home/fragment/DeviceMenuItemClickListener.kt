/*
 * Handles clicks on the devices-and-groups popup menu. One item flips the fragment view model's
 * sequence value and saves it, and another opens the device manager screen. Ids that are not
 * handled return false, so the click is reported as not consumed.
 */
package app.home.fragment

import android.content.Intent
import android.view.MenuItem
import app.server.common.AppHelper
import androidx.appcompat.widget.PopupMenu
import welrerio.smartapp.R
import welrerio.smartapp.main.home.activity.DeviceManagerActivity
import welrerio.smartapp.main.home.fragment.DevicesAndGroupsFragment

class DeviceMenuItemClickListener(
    private val fragment: DevicesAndGroupsFragment
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.display_mode -> {
                val viewModel = DevicesAndGroupsFragment.getViewModel(fragment)

                // toggles the display mode between 1 and 0
                viewModel.sequenceModel.value =
                    if (viewModel.sequenceModel.value == 1) {
                        0
                    } else {
                        1
                    }
                // Saves the new value under DEVICE_SEQUENCE_MODEL. DeviceManagerViewModel reads
                // this key at start with a default of 0, where a stored 0 becomes sequenceMode
                // true.
                AppHelper.putInt(
                    "DEVICE_SEQUENCE_MODEL",
                    viewModel.sequenceModel.value!!
                )
            }
            R.id.sequence -> {
                fragment.startActivity(Intent(fragment.requireContext(), DeviceManagerActivity::class.java))
            }
            else -> return false
        }
        // Both handled ids report the click as consumed.
        return true
    }
}
