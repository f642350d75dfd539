/*
 * Builds and drives the settings screen for one PVT mesh device. When the device loads, its
 * electrify state starts as loading or failed. Each later update rebuilds the item groups. While
 * the state is loading, each update also queries the device and writes the parsed state and wiring
 * back into it. Clicks and choice changes arrive through the override callbacks. Those callbacks
 * send commands or store settings, then change the device's local properties, so the next rebuild
 * shows the new values.
 */
package welrerio.smartapp.device.info.viewmodels

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.command.CommandPool
import app.command.CommandSender
import app.data.AppUtils
import app.data.ServiceLocator
import app.device.DeviceManager
import app.ui.image.OneShot
import app.device.info.DeviceInfoDialog
import app.device.info.model.DeviceInfoItem
import app.device.info.model.DeviceSettingGroup
import app.device.info.model.PairChooseItem
import app.device.info.model.SingleChooseItem
import kotlinx.coroutines.launch
import java.util.Locale
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.SortingType
import welrerio.smartapp.core.device.data.WiringType
import welrerio.smartapp.core.device.data.capability.light.CapacityExpansion
import welrerio.smartapp.core.device.data.capability.light.IWiringTypeCapability
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.info.DeviceAssistActivity
import welrerio.smartapp.device.info.data.ElectrifyState
import welrerio.smartapp.device.info.data.ItemType
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

class PvtMeshDeviceInfoViewModel(devId: Long, dataLayer: DeviceDataLayer) : BaseDeviceInfoViewModel(devId, dataLayer) {
    /**
     * Sets the starting state from isOnline with sync on. The title instead depends on
     * isLocalOnline, so the two checks can disagree. Calling setElectrifyState here throws
     * IllegalArgumentException if the device is not a PVT mesh entity.
     */
    override fun onDeviceLoaded(baseDevice: BaseDevice) {
        if (baseDevice.isOnline) {
            baseDevice.setElectrifyState(ElectrifyState.STATE_LOADING)
        } else {
            baseDevice.setElectrifyState(ElectrifyState.STATE_FAILED)
        }
        title.value =
            if (baseDevice.isLocalOnline) {
                AppUtils.getApplicationString(R.string.title_reset_device)
            } else {
                getAppContext().getString(R.string.S_device, AppUtils.getApplicationString(R.string.str_remove))
            }
    }

    /**
     * The keys matched here are the item ids built in onDeviceUpdated (0 and 2 in the first group,
     * 22 in the function group), plus the -2, -3 and 29 keys.
     */
    override fun onItemClicked(item: DeviceInfoItem) {
        if (this.device.value == null) {
            return
        }
        when (item.itemKey) {
            2 -> {
                val message = """
            ${AppUtils.getApplicationString(R.string.device_info_vid)}: ${device.value!!.id}
            ${AppUtils.getApplicationString(R.string.device_info_mac)}: ${device.value!!.mac}
        """.trimIndent()
                // The dialog requires the device icon to be an Int resource, because the cast
                // fails for any other type.
                val info = DeviceInfoDialog.newInstance(device.value!!.icon as Int, device.value!!.name, message)
                showFragmentEvent.value = OneShot(info)
            }

            0 -> {
                renameDevice(device.value!!)
            }

            -2 -> {
                renameEvent.value =
                    OneShot(Unit)
            }

            -3 -> {
                removeEvent.value = OneShot(Unit)
            }

            22 -> {
                // Only the plain item built for FAILED or LOADING carries the state in extra. A
                // tap retries only from FAILED: setting LOADING (with sync) is the state that
                // makes onDeviceUpdated start a new query on its next run.
                if (item.extra == ElectrifyState.STATE_FAILED) {
                    if (device.value?.isOnline == true) {
                        device.value!!.setElectrifyState(ElectrifyState.STATE_LOADING)
                    } else {
                        AppUtils.showToastResource(R.string.str_offline)
                    }
                }
            }

            29 -> {
                val args = bundleOf("deviceId" to deviceId)
                navigateTo(DeviceAssistActivity::class.java, args)
            }
        }
    }

    /**
     * Both a missing device and an offline device show the offline toast, and no command is sent.
     */
    override fun onSortChanged(item: SingleChooseItem, value: SingleChooseItem.SubItem) {
        val dev = device.value
        if (dev == null) {
            AppUtils.showToastResource(R.string.str_offline)
            return
        }
        if (!dev.isOnline) {
            AppUtils.showToastResource(R.string.str_offline)
            return
        }
        when (item.itemKey) {
            22 -> {
                val electrifyState = value.carry as ElectrifyState
                val command =
                    CommandPool.obtain(deviceId, 2, mapOf("electrifyState" to electrifyState.value), CommandTarget.Device)
                CommandSender.dispatchCommand(command)
                CommandPool.recycle(command)
                // The local state is set after dispatch without waiting for any reply. The choice
                // therefore shows at once even if the device never applies it.
                device.value!!.setElectrifyState(electrifyState)
            }

            else -> {}
        }
    }

    override fun onWiringSortChanged(
        id: Int,
        selectPairItem: PairChooseItem.ParentItem,
        selectChildItem: PairChooseItem.ChildItem,
    ) {
        val dev = device.value
        if (dev == null) {
            AppUtils.showToastResource(R.string.str_offline)
            return
        }

        if (!dev.isOnline) {
            AppUtils.showToastResource(R.string.str_offline)
            return
        }
        // Only id 21 is handled. Any other id is ignored.
        when (id) {
            21 -> {
                viewModelScope.launch {
                    try {
                        val sortType = selectChildItem.carry as SortingType
                        val wiringType = selectPairItem.carry as WiringType
                        // The device keeps a numeric code that map2Code derives from the entity
                        // type, while the data layer receives the enum values themselves.
                        val wiringTypeCode = WiringType.map2Code(EntityTypeEnum.PVT_MESH_DEVICE.value, wiringType)
                        // The local device is updated first. If the data layer call then throws,
                        // the local change stays and the error goes to handleError.
                        device.value!!.setWiringType(wiringTypeCode, sortType.sortValue)
                        dataLayer.setDeviceWiringType(deviceId, sortType, wiringType)
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
            }
        }
    }

    override fun onDeviceUpdated(baseDevice: BaseDevice) {
        // The group with id -1 from the previous build is kept as is, and a new support group is
        // built only when none exists yet.
        val aboutGroup = itemGroups.value?.find { it.groupId == -1 }
        val data = buildList {
            // The indices 0 to 2 double as item keys, so key 0 leads to rename and key 2 to the
            // info dialog in onItemClicked.
            repeat(3) { index ->
                val item: DeviceInfoItem? = when (index) {
                    0 -> {
                        DeviceInfoItem(
                            index,
                            ItemType.Action,
                            baseDevice.name,
                            AppUtils.getApplicationString(R.string.device_info_naem)
                        )
                    }

                    1 -> {
                        val typeOfHex = String.format("%02X", baseDevice.deviceType)
                        val versionOfHex = String.format("%02X", baseDevice.version)
                        // A missing or non-numeric firmwareVer yields an empty string, and the
                        // version line then drops its third part.
                        val firmwareVer = baseDevice.getSelfAttrValue("firmwareVer")
                            ?.toString()
                            ?.toIntOrNull()
                            ?.let { String.format(Locale.getDefault(), "%04X", it) } ?: ""
                        // Example: deviceType 5, version 16 and firmwareVer "258" give
                        // "Ver.05.10.0102". Without firmwareVer the result is "Ver.05.10".
                        val version =
                            "Ver.$typeOfHex.$versionOfHex${if (firmwareVer.isNotEmpty()) ".$firmwareVer" else ""}"
                        DeviceInfoItem(
                            index,
                            summary = version,
                            title = AppUtils.getApplicationString(R.string.device_info_firmware_version)
                        )
                    }

                    2 -> {
                        DeviceInfoItem(
                            index,
                            ItemType.Action,
                            AppUtils.getApplicationString(R.string.str_device_info_view_more),
                            AppUtils.getApplicationString(R.string.device_info_more)
                        )
                    }

                    else -> null
                }
                if (item != null) {
                    add(item)
                }
            }
        }
        val about = DeviceSettingGroup(
            0,
            AppUtils.getApplicationString(R.string.device_info_base_info), data
        )

        val plugGroup = DeviceSettingGroup(2, AppUtils.getApplicationString(R.string.device_info_function_setting), buildList {
            val state = getElectrifyState(baseDevice)
            val powerStateItem = when (state) {
                // FAILED and LOADING appear as a plain clickable item rather than a chooser, so
                // the user can retry instead of choosing a state.
                ElectrifyState.STATE_FAILED,
                ElectrifyState.STATE_LOADING ->
                    DeviceInfoItem(
                        22,
                        summary = state.getName(),
                        title = AppUtils.getApplicationString(R.string.device_info_electrify_state),
                        extra = state
                    )

                else -> {
                    // Only states with a value of 0 or more are offered. The current state is
                    // matched by display name, and when indexOfFirst returns -1, maxOf falls back
                    // to the first option.
                    val options = ElectrifyState.values().filter { it.value >= 0 }.map { SingleChooseItem.SubItem(it.getName(), it) }
                    SingleChooseItem(
                        22,
                        summary = state.getName(),
                        title = AppUtils.getApplicationString(R.string.str_electrify_state),
                        selectItems = options,
                        selectedIndex = maxOf(0, options.indexOfFirst { it.content == state.getName() })
                    )
                }
            }
            add(powerStateItem)
            // The wiring item appears only when the device supports wiring and offers at least one
            // wiring type or sort type.
            if (baseDevice is IWiringTypeCapability && (baseDevice.getSupportWiringType().isNotEmpty() || baseDevice.getSupportSortType().isNotEmpty())) {
                add(buildWiringTypeItem(baseDevice))
            }
            if (baseDevice is CapacityExpansion) {
                add(buildSummaryItem())
            }
        })
        // The groups always appear in this order: base info, online state, function settings, then
        // the kept or new support group.
        itemGroups.value = listOf(about, buildOnlineStateGroup(baseDevice), plugGroup, aboutGroup ?: buildSupportGroup())
        if (getElectrifyState(baseDevice) == ElectrifyState.STATE_LOADING) {
            // 开始queryPowerState
            viewModelScope.launch {
                // The request uses command 1 with no params, and a null reply is turned into an
                // exception so the catch block below marks the state as failed.
                try {
                    // 刷一大堆属性
                    val response = CommandSender.requestResponse(deviceId, null, 1, CommandTarget.Device)
                        ?: throw Exception("send command failed")
                    val responseIt = response.data
                    // Only a reply whose first byte is 2 is parsed. It must hold at least 7 bytes:
                    // index 4 is the wiring type, 5 the sort type, and 6 the state, read unsigned
                    // by masking with 0xff. Any other first byte ends in "parser failed".
                    val params = when (responseIt[0]) {
                        2.toByte() -> {
                            HashMap<String, Any>().apply {
                                put("wiringType", responseIt[4])
                                put("sortType", responseIt[5])
                                put("electrifyState", ElectrifyState.valueOf(responseIt[6].toInt() and 0xff))
                            }
                        }

                        else -> null
                    } ?: throw Exception("parser failed")
                    val updateElectrifyState = params["electrifyState"] as? ElectrifyState
                        ?: ElectrifyState.STATE_FAILED
                    val sortType = AppUtils.getAsInt(params, "sortType")!!
                    val wiringType = AppUtils.getAsInt(params, "wiringType")!!
                    device.value!!.apply {
                        // Sync is off here, so the device list is not pushed back before
                        // setWiringType also changes the device.
                        setElectrifyState(updateElectrifyState, false)
                        setWiringType(wiringType, sortType)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Marking FAILED can itself throw if the device is gone or is not a PVT mesh
                    // entity, so it has its own catch.
                    try {
                        device.value!!.setElectrifyState(ElectrifyState.STATE_FAILED)
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
            }
        }
    }

    /**
     * Reads the stored electrifyState property. A missing deviceState, properties map or key all
     * yield STATE_FAILED.
     */
    fun getElectrifyState(device: BaseDevice): ElectrifyState {
        val electrifyState = device.deviceState?.properties?.let {
            val stateValue = AppUtils.getAsInt(it, "electrifyState")
            if (stateValue != null) {
                ElectrifyState.valueOf(stateValue)
            } else {
                null
            }
        }
        return electrifyState ?: ElectrifyState.STATE_FAILED
    }

    /**
     * 更新插座状态
     */
    fun BaseDevice.setElectrifyState(state: ElectrifyState, sync: Boolean = true) {

        // Any other entity type is rejected before anything is written. The value is stored in the
        // device's property map only if deviceState and properties exist. With sync on, the
        // manager's current device list is then passed back into setDevices.
        if (entityType != EntityTypeEnum.PVT_MESH_DEVICE.value) {
            throw java.lang.IllegalArgumentException(entityType + " cannot be set ElectrifyState")
        }

        deviceState?.properties?.put("electrifyState", state.value)
        if (sync) {
            (ServiceLocator.getDeviceManager() as DeviceManager).run {
                setDevices(getDevices())
            }
        }
    }
}
