/*
 * Backs the screen where newly added devices are placed into a room. Construction sets the icon
 * and button text from the pending device ids. roomsLiveData rebuilds the room list each time the
 * home data changes and keeps earlier selection flags. addDeviceToRoom sends every pending id to
 * the chosen room of the current home, and opens the naming screen only when exactly one device is
 * pending.
 */
package welrerio.smartapp.device.add.viewmodels

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.data.ServiceLocator
import app.device.DeviceManager
import app.activation.model.InitDeviceRoomItem2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welrerio.smartapp.R
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.device.add.activity.InitDeviceNameActivity
import welrerio.smartapp.family_manager.activity.AddRoomActivity

class InitDeviceRoomViewModel2(
    private val waitingJoinRoomDevIds: List<Long>,
    private val repository: HomeRepository
) : ErrorHandlingViewModel() {
    /**
     * Holds a string resource id, which init picks from the count of pending devices.
     */
    val buttonText = MutableLiveData<Int>()
    val iconLiveData = MutableLiveData<Any>()
    /**
     * Lazy, so the switchMap is built on first access; each new home value starts a fresh liveData
     * block.
     */
    val roomsLiveData: LiveData<List<InitDeviceRoomItem2>> by lazy {
        repository.getHomeBeanLiveData().switchMap { homeInfo ->
        liveData {
            val rooms = homeInfo?.rooms
            val roomItems = if (rooms == null) {
                emptyList<InitDeviceRoomItem2>()
            } else {
                withContext(Dispatchers.Default) {
                    rooms.map { group ->
                        // Keep the selection state of rooms already listed
                        val item = this@InitDeviceRoomViewModel2.roomsLiveData.value?.find { it.roomId == group.groupId }
                        if (item != null) {
                            // copy keeps isSelect from the earlier item and takes the current id
                            // and title.
                            item.copy(roomId = group.groupId, name = group.title)
                        } else {
                            InitDeviceRoomItem2(
                                roomId = group.groupId,
                                name = group.title,
                                isSelect = false
                            )
                        }
                    }
                }
            }
            emit(roomItems)
        }
        }
    }

    fun openAddRoom() {
        val homeId = repository.getCurrentHomeId()
        val bundle = Bundle()
        bundle.putLong("HOME_ID_ARGE", homeId)
        this.navigateTo(AddRoomActivity::class.java, bundle)
    }

    fun addDeviceToRoom(roomId: Long) {
        viewModelScope.launch {
            try {
                this@InitDeviceRoomViewModel2.showLoading()
                val homeId = repository.getCurrentHomeId()
                repository.addDeviceToRoom(homeId, roomId, waitingJoinRoomDevIds)
                requestLoading()
                // This check also guards the [0] read: with zero pending ids, or two or more,
                // nothing is opened.
                if (waitingJoinRoomDevIds.size == 1) {
                    navigateTo(InitDeviceNameActivity::class.java, Bundle().also {
                        it.putLong("DEV_ID_KEY", waitingJoinRoomDevIds[0])
                    })
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    init {
        // getOrNull stops an empty id list from throwing, and the default bulb icon is used
        // instead.
        val deviceId = waitingJoinRoomDevIds.getOrNull(0)
        val findDevice =
            if (deviceId != null) (ServiceLocator.getDeviceManager() as DeviceManager).findDevice(deviceId, false) else null
        val icon_drawable = findDevice?.icon ?: R.drawable.ic_light_bulb
        this.iconLiveData.setValue(icon_drawable)
        // Uses the same count test as addDeviceToRoom: one device gets str_skip, and any other
        // count gets str_use_now.
        this.buttonText.setValue(
            if (waitingJoinRoomDevIds.size == 1) R.string.str_skip else R.string.str_use_now
        )
    }

    /**
     * Passes the pending ids and the repository to the view model; the cast assumes modelClass is
     * InitDeviceRoomViewModel2.
     */
    class Factory(private val waitingJoinRoomDevIds: List<Long>, private val repository: HomeRepository) :
        ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return InitDeviceRoomViewModel2(waitingJoinRoomDevIds, repository) as T
        }
    }
}
