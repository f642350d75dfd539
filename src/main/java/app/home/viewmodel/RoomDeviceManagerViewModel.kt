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

class RoomDeviceManagerViewModel(
    val roomId: Long,
    private val dataLayer: HomeDataLayer
) : BaseDevicesAndGroupsControlViewModel(dataLayer) {

    val devices: LiveData<MutableList<DeviceListItem?>?>

    val isEmpty: LiveData<Boolean?>

    val roomName: MutableLiveData<String>

    init {
        // Every homeItems emission starts a fresh liveData block, and switchMap stops listening to
        // the previous one, so only the latest room list is delivered.
        this.devices = Transformations.switchMap(dataLayer.homeItems, object : Function<MutableList<DeviceListItem?>?, LiveData<MutableList<DeviceListItem?>?>?> {
            override fun apply(input: MutableList<DeviceListItem?>?): LiveData<MutableList<DeviceListItem?>?> {
                return liveData<MutableList<DeviceListItem?>?> {
                    // loadRoomDevices runs inside the builder's coroutine, off the caller that
                    // posted homeItems.
                    emit(dataLayer.loadRoomDevices(input))
                }
            }
        })

        this.isEmpty = Transformations.map<MutableList<DeviceListItem?>?, Boolean?>(
            devices,
            object : Function<MutableList<DeviceListItem?>?, Boolean?> {
                override fun apply(devices: MutableList<DeviceListItem?>?): Boolean {
                    // Always reported as not empty
                    return false
                }
            }
        )

        // Inicijalno nađi naziv sobe
        val firstGroup = (dataLayer.homeRepository.homeManager as HomeManager).findMeshById(roomId)
        // The name is looked up once with roomId; it is an empty string when no mesh matches and
        // does not follow later renames.
        roomName = MutableLiveData(firstGroup?.title ?: "")
    }

    class Factory(
        private val roomId: Long,
        private val dataLayer: HomeDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored; the room id given to the factory is the only way it reaches
            // the view model.
            return RoomDeviceManagerViewModel(roomId, dataLayer) as T
        }
    }
}
