package app.home.model

import android.util.Log
import androidx.lifecycle.Observer
import app.group.data.GroupInfo
import app.util.ListItems
import welrerio.smartapp.main.home.data.HomeDataLayer

internal class GroupsUpdateObserver<T>(
    val homeDataLayer: HomeDataLayer
) : Observer<T> {
    /**
     * Rebuilds the groups portion of the list while keeping the current non-group entries, as
     * told apart by ListItems.isGroup.
     */
    override fun onChanged(groups: T) {
        groups as List<GroupInfo>
        val oldDevices =
            homeDataLayer.homeItems.value?.filter { !ListItems.isGroup(it) } ?: listOf()
        Log.i("HomeDataLayer", "updateGroups1: $groups")
        // Groups are placed before devices here, so items with equal sort order come out in the
        // opposite order from the device update.
        val newList = (homeDataLayer.toRoomItems(groups)+oldDevices).sortedWith(ItemOrderComparatorB())

        Log.i("HomeDataLayer", "updateGroups2: $newList")
        homeDataLayer.homeItems.value = newList
    }
}
