/*
 * Loads one home's detail and exposes, for the room r_ID, its GroupItem, its name, and two lists
 * of devices and groups: those in the room and those elsewhere. homeLive is the single source, and
 * every other LiveData here is derived from it by map or switchMap. Each reload rebuilds both
 * lists, while addDeviceToRoom and removeDeviceFromRoom only shuffle entries between them. Saving
 * the order or a rename goes through HomeRepository and then reloads or patches the derived state.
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
import app.home.model2.GroupItem
import app.home.model2.ScheduleItem
import app.base.ErrorHandlingViewModel
import app.family.member.MemberEntry
import app.home.detail.HomeDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shared.ext.home.room.bean.mapping.toGroupItems
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.family_manager.data.DeviceInRoomType

/**
 * r_ID picks the room inside home h_ID, and both ids are passed to each repository call.
 */
class RoomSettingViewModel(
    private val r_ID: Long,
    private val h_ID: Long,
    private val homeRepository: HomeRepository
) :
    ErrorHandlingViewModel() {
    //数据填充完毕标志
    val loadedSignal = MutableLiveData<Unit>()
    /**
     * 房间所在家庭的数据，数据源
     */
    private val homeLive: MutableLiveData<HomeDetail> = MutableLiveData()
    /**
     * 当前房间数据
     */
    private val currentRoomBean: MutableLiveData<GroupItem?> = homeLive.map { homeDetail ->
        homeDetail.toGroupItems().firstOrNull { it.groupId == r_ID }
    } as MutableLiveData<GroupItem?>
    /**
     * 当前房间名称
     */
    val roomName: LiveData<String?> = currentRoomBean.map {
        // This is null when no group in the home has groupId equal to r_ID.
        it?.title
    }
    /**
     * 房间内的设备数据，是对后面的MutableLiveData的初始化和数据填充
     */
    val currentRoomDevicesData: LiveData<List<MemberEntry>> = homeLive.switchMap { homeDetail ->
        liveData {
            // Each new HomeDetail starts a fresh block, so unsaved adds or removes are replaced by
            // the stored membership.
            emit(filterRoomDevices(homeDetail, true))
        }

    }
    /**
     * 可变引用，加入或移除设备时更新
     */
    private val _currentRoomDevices = currentRoomDevicesData as MutableLiveData<List<MemberEntry>>
    /**
     * 其他房间的数据，是对后面的MutableLiveData的初始化和数据填充
     */
    val unCurrentRoomDevicesData: LiveData<List<MemberEntry>> = homeLive.switchMap { homeDetail ->
        liveData {
            emit(filterRoomDevices(homeDetail, false))
        }
    }
    /**
     * 可变引用，加入或移除设备时更新
     */
    private val _unCurrentRoomDevices =  unCurrentRoomDevicesData as MutableLiveData<List<MemberEntry>>
    /**
     * The first load starts as soon as the ViewModel is built, and a failure goes to handleError.
     */
    init {
        viewModelScope.launch {
            try {
               initHomeBean()
            } catch (e: Exception ) {
                handleError(e)
            }
        }
    }
    /**
     * 确认房间内排序，保存好的位置
     */
    fun sortRoomDeviceAndGroups(saveDevicList: List<MemberEntry>) {
        viewModelScope.launch {
            try {
                showLoading()
                // Each entry becomes a ScheduleItem built from its updatedAt and level, keeping
                // the order of saveDevicList.
                val itemList = saveDevicList.map {
                    ScheduleItem(
                        it.updatedAt,
                        it.level
                    )
                }
                homeRepository.updateRoomDeviceAndGroupList(h_ID, r_ID, itemList)
                // The reload pushes a new HomeDetail through homeLive, so both lists and roomName
                // rebuild from stored data.
                updateHomeBean()
                requestLoading()
                // This is reached only if the save and the reload both succeed; an exception skips
                // it and leaves the screen open.
                this@RoomSettingViewModel.cancelAndFinish()
            } catch (e: Exception) {
                handleError(e)

            }
        }
    }


    private suspend fun initHomeBean() {
        showLoading()
        updateHomeBean()
        requestLoading()
    }

    private suspend fun updateHomeBean() {
        // Assigning the value here drives every LiveData derived above, and viewModelScope runs
        // this on the main thread.
        homeLive.value = homeRepository.loadHomeDetail(h_ID, true)
        // The signal is set only once, so later reloads don't set it again.
        if (loadedSignal.value == null) {
            loadedSignal.value = Unit
        }
    }

    /**
     * 将设备或分组加入到当前房间
     */
    fun addDeviceToRoom(device: MemberEntry) {
        // Both lists must already hold an emitted value, or !! throws. sortedBy is stable, so the
        // appended entry lands last among entries of its type.
        _currentRoomDevices.value = (_currentRoomDevices.value!! + device).sortedBy {
            it.type
        }
        // minus drops only the first entry equal to device, and if none matches, the list is just
        // re-sorted.
        _unCurrentRoomDevices.value = (_unCurrentRoomDevices.value!! - device).sortedBy {
            it.type
        }
    }
    /**
     * 从当前房间内移除设备或分组
     */
    fun removeDeviceFromRoom(device: MemberEntry) {
        // Like adding, this changes only the two LiveData lists and never calls homeRepository.
        _currentRoomDevices.value = (_currentRoomDevices.value!! - device).sortedBy {
            it.type
        }
        _unCurrentRoomDevices.value = (_unCurrentRoomDevices.value!! + device).sortedBy {
            it.type
        }
    }
    /**
     * 重命名房间
     */
    fun renameRoom(name: String) {
        viewModelScope.launch {
            try {
                showLoading()
                homeRepository.renameRoom(h_ID, r_ID, name)
                // The held GroupItem is mutated in place, then reassigned to itself so that
                // roomName's map runs again with the new title.
                currentRoomBean.value!!.title = name
                currentRoomBean.value = currentRoomBean.value!!
                requestLoading()
                if (loadedSignal.value == null) {
                    loadedSignal.value = Unit
                }
            } catch (e: Exception) {
                handleError(e)
            }


        }
    }

    class RoomSettingViewModelFactory(
        private val r_ID: Long,
        private val h_ID: Long,
        private val homeRepository: HomeRepository
    ) :
        ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, and every call builds a RoomSettingViewModel from the
            // factory's ids and repository.
            return RoomSettingViewModel(r_ID, h_ID, homeRepository) as T
        }

    }

    /**
     * 筛选在（或不在）当前房间的设备和分组
     */
    private suspend fun filterRoomDevices(
        home: HomeDetail,
        isInRoom: Boolean
    ): List<MemberEntry> {
        // The filtering and mapping run on Dispatchers.Default, and the finished list is handed
        // back to the liveData block.
        return withContext(Dispatchers.Default) {
            val deviceList = home.devices.filter {
                if (isInRoom) {
                    it.roomId == r_ID
                } else { //判断是所有非此房间的设备
                    it.roomId != r_ID
                }
            }.map {
                // An entry's room title comes from the group whose groupId equals its roomId, or
                // "" when none matches.
                MemberEntry(
                    it.roomId,
                    it.roomDisplayOrder,
                    it.icon as Int,
                    it.id,
                    it.name,
                    home.toGroupItems().firstOrNull { group ->
                        group.groupId == it.roomId
                    }?.title ?: "",
                    DeviceInRoomType.DEVICE.type
                )
            }

            val groupList = home.groups.filter {
                if (isInRoom) {
                    it.roomId == r_ID
                } else { //判断是所有非此房间的分组
                    it.roomId != r_ID
                }
            }.map {
                // Groups map the same way as devices, but use groupId as the id and carry the
                // GROUP type.
                MemberEntry(
                    it.roomId,
                    it.roomDisplayOrder,
                    it.icon as Int,
                    it.groupId,
                    it.name,
                    home.toGroupItems().firstOrNull { group ->
                        group.groupId == it.roomId
                    }?.title ?: "",
                    DeviceInRoomType.GROUP.type
                )
            }
            (deviceList + groupList).sortedBy {
                // Sorting by type keeps devices and groups together, and the stable sort preserves
                // their order inside each source list.
                it.type
            }
        }
    }

}
