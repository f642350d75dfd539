/*
 * View model behind the home list of devices and groups, turning taps on list items into on/off
 * commands, navigation to control screens and long-press menus. Device actions look up the live
 * record in HomeDataLayer and pick CommandTarget.WifiLocalDevice when hasDevice reports the id,
 * else CommandTarget.Device; groups always use CommandTarget.Group. Dialogs are published as
 * OneShot values on showFragmentEvent, and the menu listeners receive this view model so they can
 * call the rename, remove and dismiss coroutines here. Each coroutine runs showLoading, awaits the
 * data layer, then requestLoading, sending any exception to handleError instead.
 */
package welrerio.smartapp.main.home.viewmodels

import android.content.DialogInterface
import android.os.Message
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.base.ErrorHandlingViewModel
import app.ui.bottomdialog.BottomDialogFragment
import app.colorful.dialog.BottomDialogItem
import app.command.CommandSender
import app.home.model.DeviceListItem
import app.home.model.GatewaytItem
import android.app.Activity
import app.home.model.GroupItem
import app.home.viewmodel.DeviceBottomDialogListener
import app.home.viewmodel.EmptyBoolCallback
import app.home.viewmodel.GroupBottomDialogListener
import app.home.viewmodel.NoOpBoolCallback
import app.data.AppUtils
import app.ui.image.OneShot
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.capability.base.IPowerCapability
import welrerio.smartapp.device.control.DeviceControlMainActivity
import welrerio.smartapp.device.control.SymphonySettingActivity
import welrerio.smartapp.device.control.activity.ChristmasLightControlActivity
import welrerio.smartapp.family_manager.data.MemberRole
import welrerio.smartapp.main.home.data.HomeDataLayer
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

open class BaseDevicesAndGroupsControlViewModel(private val dataLayer: HomeDataLayer) : ErrorHandlingViewModel() {
    /**
     * Does nothing when clicked; used as the cancel button of the empty-group dialog.
     */
    object EmptyDialogClickListener : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, i: Int) {

        }
    }

    /**
     * Receives a device that is offline when its control screen is requested, in place of
     * navigating.
     */
    val deviceLiveData = MutableLiveData<OneShot<BaseDevice>>()

    /**
     * Offline items stop at a toast before any lookup. Groups are switched from the row's own
     * isOpen, while devices use isOpen() from the data layer's record, so the command inverts the
     * device's stored state rather than the row's.
     */
    open fun togglePower(item: DeviceListItem) {
        if (!item.online) {
            AppUtils.showToastResource(R.string.str_offline)
            return
        }
        if (item is GroupItem) {
            CommandSender.sendSwitch(deviceId = item.dataId, isOpen = !item.isOpen, target = CommandTarget.Group)
            return
        }
        // A device the data layer cannot find is reported as offline too.
        val data = (dataLayer.getDevice(item.dataId)) ?: run {
            AppUtils.showToastResource(R.string.str_offline)
            return
        }
        // Only devices with IPowerCapability expose isOpen(); any other type gets the
        // operate-failed toast.
        if (data !is IPowerCapability) {
            AppUtils.showToastResource(R.string.operate_failed)
            return
        }
        val target = if (dataLayer.hasDevice(item.dataId)) {
            CommandTarget.WifiLocalDevice
        } else {
            CommandTarget.Device
        }
        CommandSender.sendSwitch(deviceId = data.id, isOpen = !data.isOpen(), target = target)
    }

    /** The home data layer, for the listeners of this view model's menus. */
    fun getDataLayer2(): HomeDataLayer = dataLayer

    /** A press on an item's control button switches it on or off. */
    fun handleItemClick(item: DeviceListItem) = togglePower(item)

    /** A press on the item's row opens its control screen. */
    fun handleItemAction(item: DeviceListItem) = openDeviceControl(item)

    /**
     * Reached from the confirm button of the empty-group dialog. If awaitInit throws,
     * requestLoading is skipped and handleError gets the exception.
     */
    fun dismissGroup(groupId: Long) {
        viewModelScope.launch {
            try {
                showLoading()
                dataLayer.awaitInit(groupId)
                requestLoading()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Deletes through the device repository by the row's dataId; failures go to handleError and
     * skip requestLoading.
     */
    fun removeDevice(item: DeviceListItem) = viewModelScope.launch {
        try {
            showLoading()
            dataLayer.deviceRepository.deleteDevice(item.dataId)
            requestLoading()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    fun renameDevice(item: DeviceListItem, name: String) = viewModelScope.launch {
        try {
            showLoading()
            dataLayer.deviceRepository.renameDevice(item.dataId, name)
            requestLoading()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Groups are renamed through executeCommand on the data layer, not the device repository used
     * for devices.
     */
    fun renameGroup(item: DeviceListItem, name: String) = viewModelScope.launch {
        try {
            showLoading()
            dataLayer.executeCommand(item.dataId, name)
            requestLoading()
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Chooses a control screen in order: missing record gives a data-miss toast, an offline device
     * goes to deviceLiveData, a gateway opens nothing, a mesh device of type 72 opens the
     * Christmas light screen, and everything else opens the main control or Symphony settings
     * screen.
     */
    open fun openDeviceControl(item: DeviceListItem) {
        val device = dataLayer.getDevice(item.dataId) ?: kotlin.run {
            AppUtils.showToastResource(R.string.zg_error_data_miss)
            return
        }
        if (!device.isOnline) {
            deviceLiveData.value = OneShot(device)
            return
        }
        when {
            item is GatewaytItem -> {
                //无操作页面
            }
            device.entityType == EntityTypeEnum.PVT_MESH_DEVICE.value && device.deviceType == 72 -> {
                val deviceId = device.id
                // This screen gets only the device id under its own key, without a command target.
                navigateTo(
                    ChristmasLightControlActivity::class.java,
                    bundleOf("CONTROL_ID_ARG_KEY" to deviceId)
                )
            }
            else -> {
                val cmdTagers = if (dataLayer.hasDevice(item.dataId)) {
                    CommandTarget.WifiLocalDevice
                } else {
                    CommandTarget.Device
                }
                val cls: Class<out Activity>
                // For Symphony devices, lightCount picks the screen: 2 gives
                // DeviceControlMainActivity, exactly 0 gives SymphonySettingActivity, and a null
                // from missing state or properties also falls back to DeviceControlMainActivity.
                if (device.capabilitys.contains("Symphony")) {
                    val isDoubleColor =
                        device.deviceState?.properties?.let { AppUtils.getAsInt(it, "lightCount") }
                    if (isDoubleColor == null || isDoubleColor != 0) {
                        cls = DeviceControlMainActivity::class.java
                    } else {
                        cls = SymphonySettingActivity::class.java
                    }
                } else {
                    cls = DeviceControlMainActivity::class.java
                }
                // The target is passed as its ordinal, so the receiving screen depends on
                // CommandTarget keeping its declaration order.
                navigateTo(
                    cls,
                    bundleOf(
                        "ARGE_KEY_CONTROL_ID" to item.dataId,
                        "ARGE_KEY_COMMAND_TAGER" to cmdTagers.ordinal
                    )
                )
            }
        }
    }

    /**
     * Groups open a control screen only when online and non-empty; an empty group instead shows a
     * dialog offering to disband it.
     */
    open fun openGroupControl(item: GroupItem) {
        if (!item.online) {
            AppUtils.showToastResource(R.string.str_offline)
            return
        }
        val childs = dataLayer.getChildIds(item.dataId)
        if (childs.isEmpty()) {//如果组内设备为空时，提示解散分组
            val dialog = BottomDialogFragment()
            dialog.setTitle(R.string.str_tips)
            dialog.setMessage(R.string.msg_group_empty)
            dialog.negativeTextRes = android.R.string.cancel
            dialog.negativeListener = EmptyDialogClickListener
            dialog.positiveTextRes = R.string.str_disband_group
            dialog.positiveListener = DialogInterface.OnClickListener { di, i -> dismissGroup(item.dataId) }
            showFragmentEvent.value = OneShot(dialog)
            return
        }
        // Child ids without a device record are dropped. If none resolve, the list is empty and
        // all() returns true, so the DIM screen is chosen.
        val list = childs.mapNotNull { dataLayer.getDevice(it) }
        //分组合计设备是否为DIM单色灯，联动设备如果是一个联动类型的为DIM 就走控制普通DIM灯哦
        val isDimDevice = list.all { it.haveCapability("ChristmasDimFunction") }
        //如果选中的都是DIM灯，就进入原来的普通DIM页面
        if (isDimDevice){
            // The DIM screen is keyed by item.groupId, while the general screen below uses
            // item.dataId.
            navigateTo(ChristmasLightControlActivity::class.java, bundleOf("CONTROL_ID_ARG_KEY" to item.groupId))
            return
        }
        navigateTo(
            DeviceControlMainActivity::class.java,
            bundleOf(
                "ARGE_KEY_CONTROL_ID" to item.dataId,
                "ARGE_KEY_COMMAND_TAGER" to CommandTarget.Group.ordinal
            )
        )
    }

    /**
     * Builds the long-press menu; the what code in each Message identifies the choice to the
     * listener. Groups use 0 rename, 1 group manager, 2 delete; devices use 3 create group, 1
     * rename, 2 delete.
     */
    fun showItemMenu(item: DeviceListItem) {
        if (item is GroupItem) {
            // Members whose role equals MemberRole.Normal get a permission notice instead; if the
            // home info is not loaded yet the role is null and the menu is shown.
            if (dataLayer.getHomeInfoLiveData().value?.role == MemberRole.Normal.value) {
                showConfirmFromResources(R.string.zg_home_none_permission_title, R.string.zg_contact_manager, EmptyBoolCallback)
                return
            }
            val data = arrayListOf(
                BottomDialogItem(
                    R.drawable.ic_create_24dp,
                    AppUtils.getApplicationString(R.string.str_rename),
                    Message.obtain().also { it.what = 0 }
                ),
                BottomDialogItem(
                    R.drawable.ic_sort_black_24dp,
                    AppUtils.getApplicationString(R.string.str_group_manager),
                    Message.obtain().also { it.what = 1 }
                ),
                BottomDialogItem(
                    R.drawable.ic_delete_black_24dp,
                    AppUtils.getApplicationString(R.string.str_delete),
                    Message.obtain().also { it.what = 2 }
                )
            )
            val listener = GroupBottomDialogListener(this, item)
            val dialog = BottomListDialog.Builder(data, listener).build()
            showFragmentEvent.value = OneShot(dialog)
            return
        }
        if (dataLayer.getHomeInfoLiveData().value?.role == MemberRole.Normal.value) {
            showConfirmFromResources(R.string.zg_home_none_permission_title, R.string.zg_contact_manager, NoOpBoolCallback)
            return
        }

        // Devices the data layer holds get rename and delete only; others get create group placed
        // first.
        val data = if (dataLayer.hasDevice(item.dataId)) {
            arrayListOf(
                BottomDialogItem(
                    R.drawable.ic_create_24dp,
                    AppUtils.getApplicationString(R.string.str_rename),
                    Message.obtain().also { it.what = 1 }
                ),
                BottomDialogItem(
                    R.drawable.ic_delete_black_24dp,
                    AppUtils.getApplicationString(R.string.str_delete),
                    Message.obtain().also { it.what = 2 }
                )
            )
        } else {
            arrayListOf(
                BottomDialogItem(
                    R.drawable.ic_lightbulb_outline_black_24dp,
                    AppUtils.getApplicationString(R.string.str_create_group),
                    Message.obtain().also { it.what = 3 }
                ),
                BottomDialogItem(
                    R.drawable.ic_create_24dp,
                    AppUtils.getApplicationString(R.string.str_rename),
                    Message.obtain().also { it.what = 1 }
                ),
                BottomDialogItem(
                    R.drawable.ic_delete_black_24dp,
                    AppUtils.getApplicationString(R.string.str_delete),
                    Message.obtain().also { it.what = 2 }
                )
            )
        }
        // Gateways drop the first entry: create group for a device the data layer does not hold,
        // but rename when it does hold it.
        if (item is GatewaytItem) {
            data.removeAt(0)
        }
        // The device listener receives this view model and the item, so its choices can call
        // removeDevice and renameDevice.
        val listener = DeviceBottomDialogListener(this, item)
        val dialog = BottomListDialog.Builder(data, listener).build()
        showFragmentEvent.value = OneShot(dialog)
    }

}
