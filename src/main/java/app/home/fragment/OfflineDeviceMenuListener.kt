/*
 * Dialog click listener for an offline device that picks a help route by the device's entity type.
 * For PVT_MESH_DEVICE it opens the system app-details settings page of this app. For any other
 * type it opens a guide route through FlutterNavigator with the LOCAL_OFFLINE key, the category
 * name and the entity type. The which argument is never read, so every button wired to this
 * listener acts the same.
 */
package app.home.fragment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.data.AppUtils
import app.flutter.FlutterNavigator
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.main.home.fragment.DevicesAndGroupsFragment
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

class OfflineDeviceMenuListener(
    private val fragmentHolder: DevicesAndGroupsFragment.OfflineDialogHandler,
    private val device: BaseDevice
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (device.entityType == EntityTypeEnum.PVT_MESH_DEVICE.value) {
            // If no host activity is returned, the click does nothing.
            DevicesAndGroupsFragment.getParentHost(fragmentHolder.fragment)?.let { activity ->
                try {
                    // The package: URI tells the settings screen which app's details to show.
                    val uri = Uri.parse("package:${activity.packageName}")
                    activity.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                    )
                } catch (e: Exception) {
                    // Starting the settings screen throws when no activity handles the intent, so
                    // the user gets a failure toast instead of a crash.
                    AppUtils.showToastResource(R.string.operate_failed)
                }
            }
        } else {
            // requireContext throws if the fragment is no longer attached when the button is
            // clicked.
            FlutterNavigator.getInstance().openGuideRoute(
                fragmentHolder.fragment.requireContext(),
                "LOCAL_OFFLINE",
                device.category.name,
                device.entityType
            )
        }
    }
}
