/*
 * Builds the rows for one room's devices and groups, or for those of every room, when the view
 * model is created, and passes tapped rows on as one-shot events. Loading starts in init and runs
 * on the Default dispatcher. The result is then set on the LiveData, and any exception goes to
 * handleError. The nested Factory hands the room id and both repositories to the constructor.
 */
package welrerio.smartapp.main.smart.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.device.DeviceRepository
import app.group.GroupRepository
import app.ui.image.OneShot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welrerio.smartapp.main.smart.data.RoomDeviceAndGroupItem

class RoomDevicesAndGroupViewModel(
    private val roomId: Long,
    private val deviceRepository: DeviceRepository,
    private val groupRepository: GroupRepository,
) : ErrorHandlingViewModel() {

    /**
     * Stays without a value until loading finishes, and gets none if loading throws.
     */
    val roomDeviceAndGroups: MutableLiveData<List<RoomDeviceAndGroupItem>> = MutableLiveData()

    val itemEvents: MutableLiveData<OneShot<RoomDeviceAndGroupItem>> = MutableLiveData()

    /** A tapped row is handed on once through itemEvents. */
    fun onItemClick(item: RoomDeviceAndGroupItem) {
        itemEvents.value = OneShot(item)
    }

    init {
        viewModelScope.launch {
            try {
                val devicesAndGroups = withContext(Dispatchers.Default) {
                    loadRoomDeviceAndGroups()
                }

                // setValue works here because viewModelScope resumes on the main thread after
                // withContext returns.
                roomDeviceAndGroups.setValue(devicesAndGroups)

            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    // A roomId of -1 takes the devices and groups of every room
    private suspend fun loadRoomDeviceAndGroups(): List<RoomDeviceAndGroupItem> =
        listOf<RoomDeviceAndGroupItem>().let { items ->
            if (roomId == -1L) {
                // Device rows come first: the empty starting list plus these rows gives the device
                // part of the result.
                deviceRepository
                    .getDeviceList()
                    .map { RoomDeviceAndGroupItem.create(it) }
            } else {
                deviceRepository
                    .getDeviceList()
                    .filter { it.roomId == roomId }
                    .map { RoomDeviceAndGroupItem.create(it) }
            }.let { items + it }
        }.let { items ->
            if (roomId == -1L) {
                // Group rows are added after all device rows, so the list shows devices and then
                // groups, each in repository order.
                groupRepository.getGroupList()
                    .map { RoomDeviceAndGroupItem.create(it) }
            } else {
                groupRepository.getGroupList()
                    .filter { it.roomId == roomId }
                    .map { RoomDeviceAndGroupItem.create(it) }
            }.let { items + it }
        }

    /**
     * create ignores modelClass and always builds this view model, so the unchecked cast holds
     * only when this class is requested.
     */
    class Factory(
        private val roomId: Long,
        private val deviceRepository: DeviceRepository,
        private val groupRepository: GroupRepository
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            RoomDevicesAndGroupViewModel(roomId, deviceRepository, groupRepository) as T
    }
}
