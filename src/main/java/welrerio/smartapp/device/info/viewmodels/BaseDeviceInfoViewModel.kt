/*
 * Backs a device-detail screen: a base ViewModel that picks one device out of the device manager's
 * live lists, hands it to subclasses, and builds shared setting groups and items for them to show.
 * A forever observer registered at construction turns the first non-null device into
 * onDeviceLoaded and each later non-null one into onDeviceUpdated, and onCleared removes it.
 * Rename and delete run on viewModelScope between showLoading and requestLoading, and any
 * Exception is routed to handleError. setWiringType writes wiring properties onto a device and
 * re-posts the manager's list so the change can flow back through the same observer. A nested
 * factory picks the concrete subclass from the device's entity type.
 */
package welrerio.smartapp.device.info.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.base.ErrorHandlingViewModel
import app.colorful.dialog.TypedItem
import app.device.info.model.DeviceInfoItem
import app.device.info.model.DeviceSettingGroup
import app.device.info.model.PairChooseItem
import app.device.info.model.SingleChooseItem
import app.data.AppUtils
import app.data.ServiceLocator
import app.device.DeviceManager
import app.ui.image.OneShot
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.capability.light.IWiringTypeCapability
import welrerio.smartapp.core.device.data.isLocalWifiDevice
import welrerio.smartapp.core.device.data.isWifiDevice
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.info.data.ItemType
import welrerio.smartapp.main.MainActivity
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * Subclasses get callbacks for the device and for user choices; the factory passes in the same id
 * and data layer it used to pick the subclass.
 */
abstract class BaseDeviceInfoViewModel(val deviceId:Long,val dataLayer: DeviceDataLayer):ErrorHandlingViewModel() {

    //设备详情信息的数据列表
    val itemGroups = MutableLiveData<List<DeviceSettingGroup>>()

    //最终界面展示的titleEvent
    val title = MutableLiveData<String>()

    val renameEvent = MutableLiveData<OneShot<Unit>>()
    val removeEvent = MutableLiveData<OneShot<Unit>>()
    val deviceEvent = MutableLiveData<OneShot<BaseDevice>>()
    val deviceUpdateEvent = MutableLiveData<OneShot<BaseDevice>>()
    val messageEvent2 = MutableLiveData<OneShot<String>>()

    /**
     * The source list is chosen once, at construction, by what hasLocalDevice returns at that
     * moment; if that answer changes later, this LiveData keeps following the list picked here.
     * Either mapping yields the first device whose id equals deviceId, or null when none does.
     */
    val device:LiveData<BaseDevice?> = if (!(ServiceLocator.getDeviceManager() as DeviceManager).hasLocalDevice(deviceId)){ // no local copy: the cloud list
        //如果有本地数据，映射一个
        (ServiceLocator.getDeviceManager() as DeviceManager).devicesLiveData().map { list ->
            list.find {
                it.id==deviceId
            }
        }
    }else{
        (ServiceLocator.getDeviceManager() as DeviceManager).localDevicesLiveData().map { list ->
            list.find {
                it.id==deviceId
            }
        }
    }
    /**
     * Null emissions, such as the device dropping out of the list, are ignored and leave
     * lastDevice unchanged, so a device that vanishes and comes back is reported through
     * onDeviceUpdated, not onDeviceLoaded again.
     */
    private val deviceObserver = object :Observer<BaseDevice?>{
        private var lastDevice:BaseDevice?=null
        override fun onChanged(newDevice: BaseDevice?) {
            if (newDevice!=null){
                if (lastDevice==null){
                    //第一次拿到
                    onDeviceLoaded(newDevice)
                }else{
                    onDeviceUpdated(newDevice)
                }
                lastDevice = newDevice
            }
        }
    }
    init {
        // observeForever has no lifecycle owner, so this registration lasts until onCleared
        // removes it.
        device.observeForever(deviceObserver)
    }

    fun renameDevice(device:BaseDevice){
        // inputEvent is inherited; the callback it carries runs once text is entered, and the
        // device's current name is passed alongside the rename title.
        inputEvent.value = OneShot(TypedItem(
            AppUtils.getApplicationString(R.string.str_rename),
            device.name, object : BaseActivity.TextInputCallback {
                override fun onTextEntered(newName: String) {
                    viewModelScope.launch {
                        try {
                            showLoading()
                            // The entered text goes to the repository unchecked, so an empty or
                            // unchanged name is still sent; requestLoading runs only if
                            // renameDevice returns without throwing, and otherwise the exception
                            // goes to handleError.
                            ServiceLocator.getDeviceRepository().renameDevice(device.id, newName)
                            requestLoading()
                        }catch (e:Exception){
                            handleError(e)
                        }
                    }
                }
            }
        ))
    }

    fun removeDeice(){
        viewModelScope.launch {
            try {
                showLoading()
                // Deletes by this ViewModel's deviceId, not a passed device. Navigation to
                // MainActivity happens only after the delete returns, so a failed delete leaves
                // the user on this screen, with the error passed to handleError.
                ServiceLocator.getDeviceRepository().deleteDevice(deviceId)
                requestLoading()
                //删除后回到主界面
                navigateTo(MainActivity::class.java, null)
            }catch (e:Exception){
                handleError(e)
            }
        }
    }

    override fun onCleared() {
        // Pairs with the observeForever in init; without it the observer, and through it this
        // ViewModel, would stay registered on the manager-backed LiveData.
        device.removeObserver(deviceObserver)
    }

    /**
     * 设备第一次加载完成时回调
     * @param device 加载到的设备
     */
    abstract fun onDeviceLoaded(device: BaseDevice)

    /**
     * 设备更新时回调
     * @param device 新的设备
     */
    abstract fun onDeviceUpdated(device: BaseDevice)

    /**
     * 选项变更时回调
     * @param item 所属Item
     * @param option 选择后的项
     */
    abstract fun onSortChanged(item: SingleChooseItem, option: SingleChooseItem.SubItem)

    /**
     * 选项变更时回调
     */
    abstract fun onWiringSortChanged(wiringType:Int,parent:PairChooseItem.ParentItem,child:PairChooseItem.ChildItem)

    /**
     * 点击Item时回调
     */
    abstract fun onItemClicked(item: DeviceInfoItem)

    /**
     * Built fresh on each call: a group with id -1 holding two single-line items with ids -2 and
     * -3, each with an empty second text and a localized string.
     */
    fun buildSupportGroup(): DeviceSettingGroup {
        val items = listOf(
            DeviceInfoItem(
                -2,
                ItemType.SingleLine, "",
                AppUtils.getApplicationString(R.string.setting_online_report)
            ),
            DeviceInfoItem(
                -3,
                ItemType.SingleLine, "",
                AppUtils.getApplicationString(R.string.device_info_common_problem)
            )
        )
        return DeviceSettingGroup(-1, AppUtils.getApplicationString(R.string.device_info_support), items)
    }

    fun buildWiringTypeItem(wiringTypeCapability:IWiringTypeCapability): DeviceInfoItem {
        // An empty wiring-type list selects the plain sort-type chooser; otherwise a two-level
        // wiring/sort chooser is built. Both branches return item id 21.
        return if (wiringTypeCapability.getSupportWiringType().isEmpty()){
            val sortTypeName = wiringTypeCapability.getSortType().sortName
            val options = wiringTypeCapability.getSupportSortType().map {
                SingleChooseItem.SubItem(content = it.sortName, carry = it)
            }
            // Matches the current sort by display name. Any result not above zero falls to 0: a
            // match at position 2 gives 2, while a match at 0 and no match (-1) both give 0.
            val index = options.indexOfFirst {
                it.content==sortTypeName
            }.takeIf { it>0 } ?: 0

            SingleChooseItem(21,
                summary = sortTypeName,
                title = AppUtils.getApplicationString(R.string.device_info_sort_type),
                selectItems = options, selectedIndex = index)
        }else{
            val wiringType = wiringTypeCapability.getWiringType()
            val sortType = wiringTypeCapability.getSortType()
            // Reads wiring name, a hyphen, then sort name, e.g. "A-s4".
            val summary = "${wiringType.wiringName}-${sortType.sortName}"
            val supportWiringType = wiringTypeCapability.getSupportWiringType()
            // Each supported wiring type becomes a parent whose children are the sort types paired
            // with it, each child carrying its sort type object.
            val parents = supportWiringType.map { pair->
                PairChooseItem.ParentItem(
                    carry = pair.first, content = pair.first.wiringName,
                    childs = pair.second.map {
                                        PairChooseItem.ChildItem(content = it.sortName, carry = it)
                }

                )
            }
            // Falls back to the first supported pair when the current wiring type is not listed;
            // the list is non-empty in this branch, so index 0 exists.
            val selectWiringType = supportWiringType.find {
                it.first==wiringType
            } ?: supportWiringType[0]
            // Here the sort is matched by sortValue rather than by name, and a miss becomes 0.
            val selectSortIndex = selectWiringType.second.indexOfFirst {
                it.sortValue==sortType.sortValue
            }.takeIf {
                it>=0
            } ?:0
            val index2 = supportWiringType.indexOf(selectWiringType)

            // Example: pairs (A,[s1,s2]) and (B,[s3,s4]), current wiring B and a sort whose
            // sortValue equals s4's give index2 1 and selectSortIndex 1, so Pair(1, 1); an
            // unlisted wiring type with that sort gives Pair(0, 0), since s4 is not under A.
            val index = Pair(index2, selectSortIndex)
            PairChooseItem(21,
                summary = summary,
                title = AppUtils.getApplicationString(R.string.device_info_sort_type),
                items = parents, selectPair = index)
        }
    }


    fun buildOnlineStateGroup(sdkDevice: BaseDevice): DeviceSettingGroup {
        // The branch is decided by the observed device's entity type, null counting as 0, not by
        // sdkDevice; only the TCP_WIFI branch reads online flags from sdkDevice.
        val onlineStateTitle = if ((device.value?.entityType ?: 0) == EntityTypeEnum.TCP_WIFI.value) {
            val localState = if (sdkDevice.isLocalOnline()) {
                DeviceInfoItem(
                    10,
                    title = AppUtils.getApplicationString(R.string.str_online),
                    summary = AppUtils.getApplicationString(R.string.device_local_online)
                )
            } else {
                // Offline entries in this branch become ActionCustomImage items carrying the
                // question icon; online ones use the default item type.
                DeviceInfoItem(
                    10,
                    itemType = ItemType.ActionCustomImage,
                    title = AppUtils.getApplicationString(R.string.str_offline),
                    summary = AppUtils.getApplicationString(R.string.device_local_online),
                    extra = R.drawable.icon_question
                )
            }
            val cloudState = if (sdkDevice.isRemoteOnline()) {
                DeviceInfoItem(
                    11,
                    title = AppUtils.getApplicationString(R.string.str_online),
                    summary = AppUtils.getApplicationString(R.string.device_clould_online)
                )
            } else {
                DeviceInfoItem(
                    11,
                    title = AppUtils.getApplicationString(R.string.str_offline),
                    summary = AppUtils.getApplicationString(R.string.device_clould_online),
                    itemType = ItemType.ActionCustomImage,
                    extra = R.drawable.icon_question
                )
            }
            listOf(localState, cloudState)
        } else {
            // Here both titles come from the observed device; when it is null, or its flag is
            // false, the item reads offline. Both branches use id 10 for local and 11 for cloud.
            val localState = DeviceInfoItem(
                10,
                title = (device.value?.isLocalOnline()?.let { if (it) AppUtils.getApplicationString(R.string.str_online) else AppUtils.getApplicationString(R.string.str_offline) }) ?: AppUtils.getApplicationString(R.string.str_offline),
                summary = AppUtils.getApplicationString(R.string.device_local_online)
            )
            val cloudState = DeviceInfoItem(
                11,
                title = (device.value?.isRemoteOnline()?.let { if (it) AppUtils.getApplicationString(R.string.str_online) else AppUtils.getApplicationString(R.string.str_offline) }) ?: AppUtils.getApplicationString(R.string.str_offline),
                summary = AppUtils.getApplicationString(R.string.device_clould_online)
            )
            listOf(localState, cloudState)
        }
        val isDevice = sdkDevice.isWifiDevice
        // The group has id 1 and lists the local item before the cloud item in either branch.
        return DeviceSettingGroup(1, AppUtils.getApplicationString(if (isDevice) R.string.device_info_online_state else R.string.device_info_online_state), onlineStateTitle)
    }

    fun buildSummaryItem():DeviceInfoItem{
        // Built fresh on each call as an Action item with id 29.
        return DeviceInfoItem(29,
                ItemType.Action,
                AppUtils.getApplicationString(R.string.zg_device_info_capability_summary),
                AppUtils.getApplicationString(R.string.zg_device_info_capability_title)
        )
    }

    /**
     * @param refresh 是否直接操作LocalDevicesLiveData,false表示只有在真正操作了DeviceManager的时候才刷新数据
     */
    fun BaseDevice.setWiringType(wiringType:Int,sortType:Int,refresh:Boolean=true){
        //尝试直接改变属性，然后刷新ViewModel相关数据
        val properties = deviceState?.properties
        // Writes into the receiver's property map in place; when deviceState or properties is null
        // nothing is written, yet the refresh below still runs.
        properties?.apply {
            set("wiringType", wiringType)
            set("sortType", sortType)
        }
        // The check and the local/cloud choice use the observed device, not the receiver. Since
        // device.value is non-null here, deviceObserver has already seen a device, so any
        // re-emission reaches onDeviceUpdated rather than onDeviceLoaded.
        if (refresh && device.value!=null){
            val value = device.value!!
            //有绑定设备，且设备关联了本地设备
            if (value.isLocalWifiDevice) {
                val x = (ServiceLocator.getDeviceManager() as DeviceManager)
                // Hands the manager its own current local list back unchanged, so the properties
                // written above can travel back through the device mapping.
                x.setLocalDevices(x.localDevices)
            }else{
                val x = (ServiceLocator.getDeviceManager() as DeviceManager)
                // Same re-post for the cloud list, used for every device that is not a local Wi-Fi
                // one.
                x.setDevices(x.getDevices())
            }
        }
    }

    class ViewModelFactory(private val deviceId: Long,
                           private val dataLayer: DeviceDataLayer):ViewModelProvider.NewInstanceFactory(){
        /**
         * modelClass is not consulted: the subclass comes from the entity type the data layer
         * reports for deviceId, and the instance is cast to T. A null device, or any type other
         * than TCP_WIFI or PVT_MESH_DEVICE, throws IllegalArgumentException naming the id.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val device = dataLayer.getDevice(deviceId)
            return when(device?.entityType){
                EntityTypeEnum.TCP_WIFI.value->{
                    WifiDeviceInfoViewModel(deviceId, dataLayer) as T
                }
                EntityTypeEnum.PVT_MESH_DEVICE.value->{
                    PvtMeshDeviceInfoViewModel(deviceId, dataLayer) as T
                }
                else->throw IllegalArgumentException("$deviceId UnSupport")
            }
        }
    }
}
