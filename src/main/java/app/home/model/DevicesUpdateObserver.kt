/*
 * Rebuilds the whole home list on each device-list change, re-reading groups from the repository
 * and publishing the merged, sorted result to homeItems.
 */
package app.home.model

import android.util.Log
import androidx.lifecycle.Observer
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.main.home.data.HomeDataLayer

internal class DevicesUpdateObserver<T>(val homeDataLayer: HomeDataLayer) : Observer<T> {
    override fun onChanged(lightDevices: T) {
        lightDevices as List<BaseDevice>
        val groupItems =
            homeDataLayer.toRoomItems(homeDataLayer.groupRepository.getGroupList())
        val deviceItems = homeDataLayer.toDeviceItems(lightDevices)
        // Because sortedWith is stable, devices stay ahead of groups when their sortOrder is
        // equal.
        val newList = (deviceItems + groupItems).sortedWith(ItemOrderComparator())

        Log.i("HomeDataLayer", "updateDevices: $newList")

        homeDataLayer.homeItems.value = newList
    }
}
