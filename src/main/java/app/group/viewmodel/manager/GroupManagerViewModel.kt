/*
 * Base for screens that edit a group's membership. Construction splits the repository's devices
 * into current members and non-members of the device type stored in the group's sceneState. It
 * exposes each side both as a set of items and as a LiveData list. Subclasses implement onConfirm
 * and can call refreshLists after changing the sets. The nested factory picks the WiFi or mesh
 * subclass from the group's icon value.
 */
package app.group.viewmodel.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import app.group.model.DeviceGroupService
import app.group.model.GroupManagerItem
import app.group.model.asGroupManagerItem
import welrerio.smartapp.group.viewmodels.group_manager.WifiGroupManagerViewModel
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smartapp.core.device.data.BaseDevice

abstract class GroupManagerViewModel(protected val groupId: Long, protected val groupDataLayer: DeviceGroupService) : ErrorHandlingViewModel() {
    val addItems = MutableLiveData<List<GroupManagerItem>>()
    val removeItems = MutableLiveData<List<GroupManagerItem>>()
    protected val groupDevices = mutableListOf<BaseDevice>()
    protected val otherDevices = mutableListOf<BaseDevice>()
    val groupItems = mutableSetOf<GroupManagerItem>()
    val otherItems = mutableSetOf<GroupManagerItem>()

    init {
        // The !! throws NullPointerException when getHomeById returns null for groupId, whereas
        // the second lookup below falls back to no members.
        val groupDeviceType = groupDataLayer.getHomeById(groupId)!!.sceneState
        val deviceIds = groupDataLayer.getHomeById(groupId)?.deviceIds
                ?: emptyList()

        // split all devices into members of the group and the rest
        val grouped = groupDataLayer.deviceRepository.getDeviceList().groupBy {
            deviceIds.contains(it.id)
        }

        groupDevices.addAll(grouped[true] ?: emptyList())
        // Members are kept whatever their type, while non-members are limited to the group's
        // sceneState type.
        otherDevices.addAll((grouped[false]
                ?: emptyList()).filter { it.deviceType == groupDeviceType })
        groupItems.addAll(groupDevices.map { it.asGroupManagerItem(true) })
        otherItems.addAll(otherDevices.map { it.asGroupManagerItem(false) })
        refreshLists()
    }

    fun refreshLists() {
        // removeItems mirrors otherItems (the non-members) and addItems mirrors groupItems (the
        // members); each call copies the current contents of the sets.
        removeItems.value = otherItems.toList()
        addItems.value = groupItems.toList()
    }

    abstract fun onConfirm()

    class GroupManagerViewModelFactory(private val groupId: Long, private val groupDataLayer: DeviceGroupService) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A null home, or an icon that matches neither type, ends in IllegalAccessException.
            val entityType = groupDataLayer.getHomeById(groupId)?.icon
            return when (entityType) {
                EntityTypeEnum.TCP_WIFI.value -> WifiGroupManagerViewModel(groupId, groupDataLayer)
                EntityTypeEnum.PVT_MESH_DEVICE.value -> MeshGroupManagerViewModel(groupId, groupDataLayer)
                else -> throw IllegalAccessException("no find $groupId VeiwModel")
            } as T
        }
    }
}
