/*
 * Builds the candidate device list for a new group and starts creating the group. The constructor
 * reads the device with groupId and keeps every listed device whose entity and device type match
 * it. It marks the item whose id equals groupId, orders the list and publishes it, and it may also
 * fire a one-time tips event. createGroup later reads the isCheck flags from that same list and
 * passes the checked items to one of two coroutines, chosen by entityType.
 */
package app.group.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import app.data.AppPrefs
import app.group.model.CreateGroupDeviceItem
import app.group.model.DeviceGroupService
import app.ui.image.OneShot
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smartapp.group.viewmodels.CreatePvtMeshGroupCoroutine
import welrerio.smartapp.group.viewmodels.CreateWifiGroupCoroutine

class GroupCreateViewModel(private val groupId: Long, private val entityType: String, val groupDataLayer: DeviceGroupService) :
        ErrorHandlingViewModel() {

    val selectableItems = MutableLiveData<List<CreateGroupDeviceItem>>()
    /**
     * init assigns this very list object to selectableItems, so both refer to one list.
     */
    var devices = mutableListOf<CreateGroupDeviceItem>()
    val tipsEvent: MutableLiveData<OneShot<Unit>> = MutableLiveData()
    val createGroupEvent = MutableLiveData<OneShot<Long>>()

    init {
        val group = groupDataLayer.deviceRepository.getDevice(groupId)
        // If getDevice returns null for groupId, the candidate list stays empty.
        val allCoreDevices = (group?.let { group ->
            groupDataLayer.deviceRepository.getDeviceList().filter { device ->
                group.entityType == device.entityType && group.deviceType == device.deviceType
            }
        } ?: listOf()).map {
            CreateGroupDeviceItem.fromDevice(it, groupId == it.id)
        }
        // The sort is stable, so within each part the items keep their repository order.
        devices.addAll(allCoreDevices.sortedWith(CheckedFirstComparator()))
        selectableItems.value = devices
        if (AppPrefs.getBoolean("SHOW_CREATE_GROUP_TIPS", true)) {
            tipsEvent.value = OneShot(Unit)
        }
    }

    /**
     * Creates a group of the checked devices under name: a private mesh group through the add
     * screen, any other kind at once on the cloud.
     */
    fun createGroup(name: String) {
        // The checked items are taken before launch, so later toggles don't change this request,
        // and an empty selection is passed on unchanged.
        val checked = devices.filter { it.isCheck }
        viewModelScope.launch {
            if (entityType == EntityTypeEnum.PVT_MESH_DEVICE.value) {
                CreatePvtMeshGroupCoroutine(this@GroupCreateViewModel, checked, name, this@GroupCreateViewModel).run()
            } else {
                CreateWifiGroupCoroutine(this@GroupCreateViewModel, name, checked, this@GroupCreateViewModel).run()
            }
        }
    }

    class GroupCreateViewModelFactory(private val groupId: Long, private val entityType: String, private val groupDataLayer: DeviceGroupService) :
            ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                GroupCreateViewModel(groupId, entityType, groupDataLayer) as T
    }

    class CheckedFirstComparator : Comparator<CreateGroupDeviceItem> {
        /**
         * Because false sorts before true, an item whose isSelectAble is not false comes before
         * one where it is false; a null item counts as selectable.
         */
        override fun compare(o1: CreateGroupDeviceItem?, o2: CreateGroupDeviceItem?) =
                compareValues(o1?.isSelectAble == false, o2?.isSelectAble == false)
    }
}
