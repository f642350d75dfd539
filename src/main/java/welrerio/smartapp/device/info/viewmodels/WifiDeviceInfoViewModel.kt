/*
 * Builds the settings list for a Wi-Fi device's info screen and turns taps and choice changes into
 * events, navigation or wiring and sorting commands. Loading or updating a device rebuilds
 * itemGroups through buildInfoGroups. When the device is reachable locally, a coroutine reads its
 * firmware version over the local IP on the IO dispatcher and stores it in firmwareVersion. It
 * then swaps group 0 for a rebuilt base group, since buildBaseInfoGroup reads that field and must
 * run after it is set. Sort and wiring changes check that the device is online, send the setting
 * to the device, then save it through dataLayer.
 */
package welrerio.smartapp.device.info.viewmodels

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.server.common.AppHelper
import app.device.info.DeviceInfoDialog
import app.device.info.model.DeviceInfoItem
import app.device.info.model.DeviceSettingGroup
import app.device.info.model.PairChooseItem
import app.device.info.model.SingleChooseItem
import app.data.AppUtils
import app.data.ServiceLocator
import app.device.DeviceManager
import app.ui.image.OneShot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.SortingType
import welrerio.smartapp.core.device.data.WiringType
import welrerio.smartapp.core.device.data.capability.light.CapacityExpansion
import welrerio.smartapp.core.device.data.capability.light.IWiringTypeCapability
import welrerio.smartapp.core.device.data.isLocalWifiDevice
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.control.SymphonySettingActivity
import welrerio.smartapp.device.info.DeviceAssistActivity
import welrerio.smartapp.device.info.data.ItemType

class WifiDeviceInfoViewModel(devId: Long, dataLayer: DeviceDataLayer) : BaseDeviceInfoViewModel(devId, dataLayer) {

    /**
     * Raw firmware string read from the device; it stays null until a local query returns code 0.
     * buildBaseInfoGroup splits it on "_" to add commit and date parts to the version row.
     */
    var firmwareVersion: String? = null

    /**
     * Publishes the groups at once, without firmware details, then fills in the version
     * asynchronously only when the device is locally online and has a localIP attribute.
     */
    override fun onDeviceLoaded(device: BaseDevice) {
        itemGroups.value = buildInfoGroups(device)

        if (device.isLocalOnline) {
            val localIp = device.getSelfAttrValue("localIP")
            if (localIp?.toString() != null) {
                viewModelScope.launch {
                    try {
                        firmwareVersion = withContext(Dispatchers.IO) {
                            try {
                                // The attribute is read again inside the IO block; the check above
                                // only covers the value at launch time.
                                val localIP = device.getSelfAttrValue("localIP")?.toString()!!
                                val modelTypeStr = device.selfAttr["moduleID"]?.toString()
                                val modelType = modelTypeStr?.let { AppHelper.createModuleType(it) }
                                // With no moduleID, or none that maps to a module type, needSend
                                // falls back to true.
                                var needSend = modelType?.needEnterCMDModeForATCommand() ?: true
                                val response =
                                    AppHelper.getFirmwareVersion(localIP, needSend)
                                // A code other than 0, or any exception in this block, yields
                                // null, and then no group is rebuilt.
                                if (response.code == 0) {
                                    response.value
                                } else {
                                    null
                                }
                            } catch (e: Exception) {
                                null
                            }
                        }

                        // Only the group with id 0 is replaced, in a copy of the list; assigning
                        // the copy back is what notifies observers. If group 0 is absent, nothing
                        // changes.
                        if (firmwareVersion != null) {
                            val oldGroups = itemGroups.value!!.toMutableList()
                            // group 0 holds the base info
                            val baseGroup = oldGroups.firstOrNull {
                                it.groupId == 0
                            }
                            baseGroup?.also {
                                val index = oldGroups.indexOf(it)
                                oldGroups[index] = buildBaseInfoGroup(device)
                                itemGroups.value = oldGroups
                            }
                        }
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
            }
        }
        // The title is the reset-device string when the device is locally online, otherwise the
        // device string formatted with the remove string.
        title.value = device.let {
            if (device.isLocalOnline)
                AppUtils.getApplicationString(R.string.title_reset_device)
            else
                getAppContext().getString(R.string.S_device,
                    AppUtils.getApplicationString(R.string.str_remove))
        }
    }

    /**
     * Dispatches on itemKey and does nothing while no device is loaded. Negative keys only emit
     * one-shot events, and keys that are not listed are ignored.
     */
    override fun onItemClicked(item: DeviceInfoItem) {
        device.value.let { cDevice ->
            if (cDevice == null) {
                return

            } else {
                when (item.itemKey) {
                    -3 -> {
                        removeEvent.value = OneShot(Unit)
                    }

                    -2 -> {
                        renameEvent.value = OneShot(Unit)
                    }

                    0 -> {
                        renameDevice(device.value!!)
                    }

                    // Key 10 emits the update event only when the device is not locally online.
                    // Key 11 below does the same for the remote state.
                    10 -> {
                        device.value?.let {
                            if (!it.isLocalOnline) {
                                deviceUpdateEvent.value = OneShot(device.value)
                            }
                        }
                    }
                    11 -> {
                        device.value?.let {
                            if (!it.isRemoteOnline) {
                                deviceEvent.value = OneShot(device.value)
                            }
                        }
                    }
                    29 -> {
                        navigateTo(DeviceAssistActivity::class.java,
                            bundleOf("deviceId" to deviceId))
                    }
                    22 -> {
                        navigateTo(SymphonySettingActivity::class.java, bundleOf(
                            "ARGE_KEY_CONTROL_ID" to deviceId,
                            "ARGE_KEY_COMMAND_TAGER" to CommandTarget.Device.ordinal))
                    }
                    2 -> {
                        // device details dialog
                        val device = device.value
                        if (device == null) {
                            AppUtils.showToastResource(R.string.device_info_cannot_find)
                            return
                        }
                        // The icon is cast to Int for the dialog, and the VID line is left empty
                        // for local Wi-Fi devices.
                        val icon = device.icon as Int
                        val content = """
            ${AppUtils.getApplicationString(R.string.device_info_vid)}: ${if (device.isLocalWifiDevice) "" else device.id}
            ${AppUtils.getApplicationString(R.string.device_info_mac)}: ${device.mac}
            ${AppUtils.getApplicationString(R.string.device_info_ip)}: ${device.getSelfAttrValue("localIP")}
        """.trimIndent()
                        val dialog = DeviceInfoDialog.newInstance(icon, device.name, content)
                        showFragmentEvent.value = OneShot(dialog)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Handles only key 21. It sends wiring code 0 and saves WiringTypeNone, so only the sort order
     * changes. A failure shows a toast, and handleError runs only if the toast itself throws.
     */
    override fun onSortChanged(item: SingleChooseItem, value: SingleChooseItem.SubItem) {
        val cDevice = device.value
        if (cDevice?.isOnline != true) {
            AppUtils.showToastResource(R.string.str_offline)
            return
        }
        when (item.itemKey) {
            21 -> {
                viewModelScope.launch {
                    try {
                        val sortingType = value.carry as SortingType
                        device.value!!.setWiringType(0, sortingType.sortValue, false)
                        dataLayer.setDeviceWiringType(deviceId, sortingType, WiringType.WiringTypeNone)
                    } catch (e: Exception) {
                        try {
                            AppUtils.showToastResource(R.string.operate_failed)
                        } catch (e: Exception) {
                            handleError(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same online guard as onSortChanged. Here the chosen wiring type is mapped to a code for the
     * TCP_WIFI entity type before it is sent, and both choices are saved.
     */
    override fun onWiringSortChanged(
        id: Int,
        selectPairItem: PairChooseItem.ParentItem,
        selectChildItem: PairChooseItem.ChildItem,
    ) {
        val cDevice = device.value
        if (cDevice?.isOnline != true) {
            AppUtils.showToastResource(R.string.str_offline)
            return
        }
        when (id) {
            21 -> {
                viewModelScope.launch {
                    try {
                        val sortingType = selectChildItem.carry as SortingType
                        val wiringType = selectPairItem.carry as WiringType
                        device.value!!.setWiringType(
                            WiringType.map2Code(EntityTypeEnum.TCP_WIFI.value, wiringType),
                            sortingType.sortValue, false)
                        dataLayer.setDeviceWiringType(deviceId, sortingType, wiringType)
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every group from the updated device and reuses the support group that is already
     * shown.
     */
    override fun onDeviceUpdated(device: BaseDevice) {
        itemGroups.value = buildInfoGroups(device)
    }

    /**
     * Order of the result: base info (0), online state, an optional function group (2), then the
     * support group (-1), which is taken from the current list when present so it is not rebuilt.
     */
    fun buildInfoGroups(device: BaseDevice): MutableList<DeviceSettingGroup> {
        val supportInfoGroup =
            itemGroups.value?.firstOrNull { it.groupId == -1 } ?: buildSupportGroup()
        val newGroups = mutableListOf(
            buildBaseInfoGroup(device),
            buildOnlineStateGroup(device)
        )
        val configItems = arrayListOf<DeviceInfoItem>()
        var configItemGroup: DeviceSettingGroup? = null
        // The function group is created only when the wiring capability reports at least one
        // wiring or sort type.
        if (device is IWiringTypeCapability) {
            if (device.getSupportWiringType().isNotEmpty() || device.getSupportSortType().isNotEmpty()) {
                configItems.add(buildWiringTypeItem(device))
                configItemGroup = DeviceSettingGroup(
                    2,
                    AppUtils.getApplicationString(R.string.device_info_function_setting),
                    configItems)
            }
        }
        if(device.capabilitys.contains("Symphony")) {

            val summary = AppUtils.getApplicationString(R.string.str_led_sum) + ", " +
                    AppUtils.getApplicationString(R.string.str_point) + ", " +
                    AppUtils.getApplicationString(R.string.str_part)
            configItems.add(
                DeviceInfoItem(
                    22,
                    ItemType.Action,
                    summary,
                    AppUtils.getApplicationString(R.string.zg_device_info_s_title))
            )
            // The group is created only if no earlier branch made it. Because every branch shares
            // configItems, items added later still appear in the same group.
            configItemGroup ?: apply {
                configItemGroup = DeviceSettingGroup(
                    2,
                    AppUtils.getApplicationString(R.string.device_info_function_setting),
                    configItems)
            }
        }
        if (device is CapacityExpansion) {
            configItems.add(buildSummaryItem())
            configItemGroup ?: apply {
                configItemGroup = DeviceSettingGroup(
                    2,
                    AppUtils.getApplicationString(R.string.device_info_function_setting),
                    configItems)
            }
        }
        configItemGroup?.let { newGroups += it }
        newGroups += supportInfoGroup
        return newGroups
    }

    /**
     * Always yields three rows in order: name (key 0), firmware version (key 1) and a "view more"
     * action (key 2) that opens the details dialog.
     */
    fun buildBaseInfoGroup(device: BaseDevice): DeviceSettingGroup {
        val baseInfo = arrayListOf<DeviceInfoItem>()
        for (i in 0 until 3) {
            val item = when (i) {
                0 -> {
                    DeviceInfoItem(
                        0,
                        ItemType.Action,
                        device.name,
                        AppUtils.getApplicationString(R.string.device_info_naem))
                }
                1 -> {
                    // firmware version parts are separated by "_": index 1 is the commit id, index 2 a yyyyMMdd date
                    val fvSplit = firmwareVersion?.split("_") ?: emptyList()
                    // The device type is printed as two uppercase hex digits, for example 10
                    // becomes "0A".
                    val deviceType = String.format("%02X", device.deviceType)
                    val appVersion = "v" + device.version
                    var commitId = ""
                    var date = ""
                    try {
                        // Example: "X_abc123_20000111" gives commitId "abc123" and date "10", the
                        // days since 2000-01-01. With only two parts, fvSplit[2] throws and is
                        // caught, so commitId is kept and date stays empty.
                        if (fvSplit.isNotEmpty()) {
                            if (fvSplit.size > 1) {
                                commitId = fvSplit[1]
                            }
                            val d =
                                SimpleDateFormat("yyyyMMdd").parse(fvSplit[2])
                            // days since 2000-01-01
                            date =
                                ((d.time - SimpleDateFormat("yyyy-MM-dd").parse("2000-01-01")!!.time) / 1000 / 60 / 60 / 24).toString()
                        }
                    } catch (e: Exception) {
                    }
                    // Only the first character of moduleID is used, appended after a "-".
                    val remoteVersion: String =
                        device.getSelfAttrValue("moduleID")?.toString() ?: ""
                    var localVm = ""
                    if (remoteVersion.isNotEmpty()) {
                        localVm = remoteVersion[0].toString()
                    }
                    // Example trace: type 0x0A, version "1.2", commitId "abc123", date "10" and
                    // moduleID "B7" give "0A.v1.2.abc123.10-B". Empty parts are skipped together
                    // with their separators.
                    val versionSb = StringBuilder().append(deviceType).append(".").append(appVersion)
                    if (commitId.isNotEmpty()) {
                        versionSb.append(".")
                        versionSb.append(commitId)
                    }
                    if (date.isNotEmpty()) {
                        versionSb.append(".")
                        versionSb.append(date)
                    }

                    if (localVm.isNotEmpty()) {
                        versionSb.append("-")
                        versionSb.append(localVm)
                    }
                    DeviceInfoItem(
                        1,
                        summary = versionSb.toString(),
                        title = AppUtils.getApplicationString(R.string.device_info_firmware_version))
                }
                2 -> {
                    DeviceInfoItem(
                        2,
                        ItemType.Action,
                        AppUtils.getApplicationString(R.string.str_device_info_view_more),
                        AppUtils.getApplicationString(R.string.device_info_more)
                    )
                }
                else -> {
                    null
                }
            }
            item?.also {
                baseInfo += it
            }
        }
        return DeviceSettingGroup(0,
            AppUtils.getApplicationString(R.string.device_info_base_info), baseInfo)
    }

}
