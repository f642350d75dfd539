/*
 * Exposes the items of one room, identified by roomId. Each homeItems emission runs through
 * RoomItemsSwitchMap inside a liveData builder to produce devices, and isEmpty is mapped from that
 * result. The room name is looked up once during construction from the home manager.
 * addGroupToCurrentRoom runs its work in viewModelScope, so the work is cancelled when the
 * ViewModel is cleared.
 */
package app.home.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import app.home.model.DeviceListItem
import welrerio.smartapp.core.home.HomeManager
import welrerio.smartapp.main.home.data.HomeDataLayer
import welrerio.smartapp.main.home.viewmodels.BaseDevicesAndGroupsControlViewModel
import welrerio.smartapp.main.home.viewmodels.AddGroupToCurrentRoomLaunch
import welrerio.smartapp.main.home.viewmodels.RoomItemsSwitchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class RoomDeviceManagerViewModel(
    val roomId: Long,
    val dataLayer: HomeDataLayer
) : BaseDevicesAndGroupsControlViewModel(dataLayer) {

    val devices: LiveData<List<DeviceListItem>>

    val isEmpty: LiveData<Boolean?>

    val roomName: MutableLiveData<String>

    init {
        // Each new homeItems list replaces the previous builder LiveData, so an emit still pending
        // for older input is no longer observed.
        this.devices = Transformations.switchMap(dataLayer.homeItems, object : Function<List<DeviceListItem>, LiveData<List<DeviceListItem>>?> {
            override fun apply(input: List<DeviceListItem>): LiveData<List<DeviceListItem>> {
                return liveData<List<DeviceListItem>> {
                    // The room filter runs inside the builder's coroutine, off the caller that
                    // posted homeItems.
                    RoomItemsSwitchMap(input, this@RoomDeviceManagerViewModel).emit(this)
                }
            }
        })

        this.isEmpty = Transformations.map<List<DeviceListItem>, Boolean?>(
            devices,
            object : Function<List<DeviceListItem>, Boolean?> {
                override fun apply(devices: List<DeviceListItem>): Boolean {
                    // Always reported as not empty
                    return false
                }
            }
        )

        // Inicijalno nađi naziv sobe
        val firstGroup = (dataLayer.homeRepository.homeManager as HomeManager).findMeshById(roomId)
        // Falls back to an empty string when no mesh matches roomId or its title is null; this
        // class does not refresh roomName afterwards.
        roomName = MutableLiveData(firstGroup?.title ?: "")
    }

    /** Moves a group just created into this room. */
    fun addGroupToCurrentRoom(groupId: Long) {
        // viewModelScope ties the launched work to this ViewModel's lifetime, and it is cancelled
        // in onCleared.
        viewModelScope.launch { AddGroupToCurrentRoomLaunch(this@RoomDeviceManagerViewModel, groupId, this@RoomDeviceManagerViewModel).run() }
    }

    class Factory(
        private val roomId: Long,
        private val dataLayer: HomeDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Creates this ViewModel with the stored roomId for any requested class, using an
            // unchecked cast to T.
            return RoomDeviceManagerViewModel(roomId, dataLayer) as T
        }
    }
}
