/*
 * Holds the room list of one home for a room management screen. Each home detail posted to
 * homeTrigger is turned into a sorted HomeRoom list in rooms, and hasRooms is derived from that
 * list. The init block does the first load. sortRooms, removeRoom and refreshData reload through
 * updateHomeInfo, so every change reaches the UI through homeTrigger.
 */
package welrerio.smartapp.family_manager.viewmodelkt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import common.home.data.api.room.ext.groupItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.BaseActivity
import app.base.ErrorHandlingViewModel
import app.colorful.dialog.ChoiceItem
import app.home.detail.HomeDetail
import room.HomeRoom
import app.data.AppUtils
import app.ui.image.OneShot
import app.home.model2.GroupItem
import welrerio.smartapp.R
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.core.home.HomeRepository

class RoomManagerViewModle(private val homeId: Long, private val repository: HomeRepository) : ErrorHandlingViewModel() {
    val refreshSignal = MutableLiveData<Unit>()
    @JvmField
    val loading = MutableLiveData(false)
    fun getLoading() = loading
    val homeTrigger =  MutableLiveData<HomeDetail>()

    /**
     * switchMap starts a new liveData block for each posted detail and drops the block of the
     * previous detail.
     */
    val rooms: LiveData<List<HomeRoom>> = homeTrigger.switchMap {
        liveData<List<HomeRoom>> {
            emit(transform(it.groupItems()))
        }
    }
    /**
     * An empty room list gives false and any other list gives true.
     */
    val hasRooms: LiveData<Boolean> = rooms.map {
        !it.isEmpty()
    }
    override fun handleError(e: Exception) {
        // 1215: the home no longer exists; unless it is the current home, tell the user and close
        if ((e is SDKException)
            && (e.code == 1215)
            && homeId != repository.getCurrentHomeId()) {
            messageEvent.value = OneShot(ChoiceItem("", AppUtils.getApplicationString(R.string.exception_home_not_exist),
                BaseActivity.ConfirmCallback { cancelAndFinish() } ))
        } else {
            super.handleError(e)
        }
    }


    /**
     * The mapping runs on the Default dispatcher. deviceCount adds both id lists and counts a null
     * list as zero, so 2 sub-device ids and null deviceIds give 2. Rooms are ordered by type in
     * ascending order, and sortedWith keeps equal types in their input order.
     */
    private suspend fun transform(roomBeans: List<GroupItem>) = withContext(Dispatchers.Default) {
        roomBeans.map { bean ->
            HomeRoom(
                id = bean.groupId,
                name = bean.title,
                deviceCount = (bean.subDeviceIds?.size ?: 0) + (bean.deviceIds?.size ?: 0),
                displayOrder = bean.type
            )
        }.sortedWith(Comparator { d1: HomeRoom, d2: HomeRoom ->
            compareValues(d1.displayOrder, d2.displayOrder)
        })
    }

    fun sortRooms(sortList: List<HomeRoom>) {
        viewModelScope.launch {
            try {
                // A failure in the sort or the reload is handled here and never reaches
                // handleError. Its message is shown, and nothing is shown if the message is null.
                // The outer catch only gets exceptions thrown from the finally block.
                try {
                    showLoading()
                    repository.sortRooms(homeId, sortList.map {it.id})
                    updateHomeInfo()

                } catch (e: Exception) {
                    e.message?.let { message->
                        AppUtils.showMessage(message)
                    }
                } finally {
                    requestLoading()
                    // This runs after requestLoading whether the sort succeeded or failed.
                    loading.value = false
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    fun removeRoom(room: HomeRoom) {
        viewModelScope.launch {
            try {
                showLoading()
                repository.removeRoom(homeId, room.id)
                updateHomeInfo()
                // This runs only when both the removal and the reload succeed.
                requestLoading()
            } catch (e: Exception) {
               handleError(e)
            }
        }
    }

    fun refreshData() {
        viewModelScope.launch {
            try {
                updateHomeInfo()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    private suspend fun updateHomeInfo() {
        homeTrigger.value = repository.loadHomeDetail(homeId, true)
        // Only the first reload sets refreshSignal, so observers get it once. The init load does
        // not set it.
        if (refreshSignal.value == null) {
            refreshSignal.value = Unit
        }
    }

    // 房间管理 的 ViewModel Factory
    class RoomManagerViewModelFactory(private val homeId: Long, private val repository: HomeRepository) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored and a RoomManagerViewModle is always returned, so the cast only
         * holds when that class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RoomManagerViewModle(homeId = homeId, repository = repository) as T
        }
    }

    init {
        viewModelScope.launch {
            try {
                showLoading()
                // The first load passes false where every later reload passes true.
                homeTrigger.value = repository.loadHomeDetail(homeId, false)
                requestLoading()
            } catch (e: Exception) {
               handleError(e)
            }
        }
    }
}
