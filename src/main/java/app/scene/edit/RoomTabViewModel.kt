/*
 * Builds the room tabs for the current home. A leading "all devices" tab with id -1 comes first,
 * then one tab per room, using the room's group id and title.
 */
package app.scene.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import welrerio.smartapp.R
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.main.smart.data.RoomTab

class RoomTabViewModel(private val homeRepository: HomeRepository) : ErrorHandlingViewModel() {
    val roomTabs = MutableLiveData<List<RoomTab>>()

    class RoomTabViewModelFactory(private val homeRepository: HomeRepository) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RoomTabViewModel(homeRepository) as T
        }

    }

    init {
        // With no current home, or a null room list, nothing is posted and roomTabs keeps no
        // value.
        homeRepository.getCurrentHome()?.rooms?.apply {
            roomTabs.postValue(
                RoomTab(
                    -1L, AppUtils.getApplicationString(R.string.str_all_devices)
                ).plus(
                    map { RoomTab(it.groupId, it.title) }
                )
            )

        }
    }
}
