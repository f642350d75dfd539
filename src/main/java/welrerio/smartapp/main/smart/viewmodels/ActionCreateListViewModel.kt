/*
 * Builds the list of scene actions a user can pick for one device or group, and keeps each
 * action's chosen value and summary text current. Construction looks up the device, or a group's
 * first member device, through the scene data layer and fills the list from its capability
 * strings. It also records the entity type and the unite-command flag. Each item carries a
 * callback that writes the chooser's result into the item with a matching action id, then
 * publishes the list again. Factory passes the three constructor arguments through.
 */
package welrerio.smartapp.main.smart.viewmodels

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import java.io.Serializable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.persistence.dao.CustomModeWithColors
import app.control.model.FunctionItem
import app.data.AppUtils.getApplicationString
import app.server.common.getAsBoolean
import app.server.common.getAsFloat
import app.server.common.getAsInt
import app.base.ErrorHandlingViewModel
import wifi.util.ColorUtils
import app.smart.device.group.model.haveCapability
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.control.bean.FunctionListType
import welrerio.smartapp.main.smart.data.DeviceActionChooseItem
import welrerio.smartapp.main.smart.data.SceneDataLayer
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import kotlin.math.roundToInt

class ActionCreateListViewModel(
    val deviceId: Long,
    val type: CommandTarget,
    val sceneDataLayer: SceneDataLayer
) : ErrorHandlingViewModel() {

    /**
     * Every update maps the current list and sets the result, so observers are notified even
     * though the items inside are the same objects, changed in place.
     */
    val actionItems =
        MutableLiveData<List<DeviceActionChooseItem>>()

    /**
     * Keeps the TCP_WIFI default when the device or group lookup returns null; the custom-mode
     * run-mode mapping and updateMode read it when their callbacks run.
     */
    var entityType: String = EntityTypeEnum.TCP_WIFI.value

    /**
     * Stays false when the lookup fails; otherwise it is true for PVT_MESH_DEVICE entities or when
     * the device or group has the "UniteCommand" capability.
     */
    var hasUniteCommand = false

    /** The target kind under the name the action screen reads it by. */
    val commandTarget: CommandTarget
        get() = type

    /** Ends the action screen with the given result, as finishWithResult does. */
    fun setResult(resultCode: Int, data: Intent) = finishWithResult(resultCode, data)

    /** Opens the given screen with the given extras. */
    fun navigateTo(cls: Class<out Activity>, extras: Map<String, Serializable>) =
        navigateTo(cls, bundleOf(*extras.toList().toTypedArray()))

    init {
        // Device and WifiLocalDevice targets treat deviceId as a device id; every other target
        // treats it as a group id.
        if (type == CommandTarget.Device || type == CommandTarget.WifiLocalDevice) {
            val device = sceneDataLayer.getDevice(deviceId)
            if (device != null) {
                // The list is built before entityType is assigned, but the callbacks read
                // entityType only when invoked, so they see the updated value.
                initActionListByDevice(device)
                entityType = device.entityType
                hasUniteCommand = entityType == EntityTypeEnum.PVT_MESH_DEVICE.value ||
                        device.haveCapability("UniteCommand")
            }
        } else {
            val group = sceneDataLayer.getGroup(deviceId)
            if (group != null) {
                // An empty group, or one whose first device is not found, leaves actionItems
                // unset, while entity type and flag still come from the group itself.
                if (group.devIds.isNotEmpty()) {
                    val device = sceneDataLayer.getDevice(group.devIds[0].toLong())
                    if (device != null) {
                        initActionListByDevice(device)
                    }
                }
                entityType = group.entityType
                hasUniteCommand = entityType == EntityTypeEnum.PVT_MESH_DEVICE.value ||
                        group.haveCapability("UniteCommand")
            }
        }
    }

    /**
     * Adds one or more chooser items per recognised capability string, in this fixed order, and
     * publishes the whole list once at the end; unrecognised capabilities add nothing, so a device
     * with none yields an empty list. Each callback uses !! on the chooser data, so a missing key
     * throws.
     */
    fun initActionListByDevice(baseDevice: BaseDevice) {
        val result = ArrayList<DeviceActionChooseItem>()
        val capabilities = baseDevice.capabilitys

        if (capabilities.contains("POWER")) {
            result.add(DeviceActionChooseItem.createPowerActionChooseItem { data ->
                val isPower = data.getAsBoolean("isPower")!!
                // If no list has been published yet, map yields null and the value is set to null.
                actionItems.value = actionItems.value?.map { item ->
                    if (item.actionId == "POWER_ACTION") {
                        item.value["isPower"] = isPower
                        item.detail =
                            getApplicationString(if (isPower) R.string.TIMER_Edit_Action_On else R.string.TIMER_Edit_Action_Off)
                    }
                    item
                }
            })
        }

        if (capabilities.contains("CCT")) {
            result.add(DeviceActionChooseItem.createCCTActionChooseItem { data ->
                val cctV = data.getAsFloat("cct")!!
                val cct = data.getAsFloat("cctV")!!
                updateCct(cctV, cct)
            })
        }
        if (capabilities.contains("RGB")) {
            result.add(DeviceActionChooseItem.createRGBActionChooseItem { data ->
                val rgb = data.getAsInt("rgb")!!
                updateRgb(rgb)
            })
        }

        // RGBW_Only gives separate RGB and warm items, each with its own callback, rather than the
        // combined RGB_W item.
        if (capabilities.contains("RGBW_Only")) {
            result.add(DeviceActionChooseItem.createRGBActionChooseItem { data ->
                val rgb = data.getAsInt("rgb")!!
                updateRgb(rgb)
            })

            result.add(DeviceActionChooseItem.createWarmActionChooseItem { data ->
                val warm = data.getAsInt("warm")!!
                updateWarm(warm)
            })
        }

        if (capabilities.contains("RGBW_ALL")) {
            result.add(DeviceActionChooseItem.createRGBWActionChooseItem { data ->
                val rgb = data.getAsInt("rgb")!!
                val warm = data.getAsInt("warm")!!

                // The combined item stores the colour as HSV and warm as a fraction; for example,
                // warm 75 is stored as 0.75. Its detail text is cleared.
                actionItems.value?.let { items ->
                    actionItems.value = items.map { item ->
                        if (item.actionId == "RGB_W") {
                            val array = FloatArray(3)
                            android.graphics.Color.colorToHSV(rgb, array)
                            item.value["h"] = array[0]
                            item.value["s"] = array[1]
                            item.value["v"] = array[2]
                            item.value["warm"] = warm / 100f
                            item.detail = ""
                        }
                        item
                    }
                }
            })
        }

        // RGB_CCT_ONLY reuses the same RGB and CCT handlers as the single-capability items.
        if (capabilities.contains("RGB_CCT_ONLY")) {
            result.add(DeviceActionChooseItem.createRGBActionChooseItem { data ->
                val rgb = data.getAsInt("rgb")!!
                updateRgb(rgb)
            })
            result.add(DeviceActionChooseItem.createCCTActionChooseItem { data ->
                val cctV = data.getAsFloat("cct")!!
                val cct = data.getAsFloat("cctV")!!
                updateCct(cctV, cct)
            })
        }

        if (capabilities.contains("ColorWarm")) {
            result.add(DeviceActionChooseItem.createWarmActionChooseItem { data ->
                val warm = data.getAsInt("warm")!!
                updateWarm(warm)
            })
        }


        // The Default and ChristmasLightDim lists differ only in the FunctionListType they show;
        // both results go through updateMode into the MODE item.
        if (capabilities.contains("InternalFunction")) {
            result.add(DeviceActionChooseItem.crateFunctionActionChooseItem(FunctionListType.Default) { data ->
                val function = data["function"] as FunctionItem

                val speed = data.getAsInt("speed")!!
                val brightness = data.getAsFloat("brightness")!!

                updateMode(function, speed, brightness)
            })
        }

        if (capabilities.contains("ChristmasDimFunction")) {
            result.add(DeviceActionChooseItem.crateFunctionActionChooseItem(FunctionListType.ChristmasLightDim) { data ->
                val function = data["function"] as FunctionItem

                val speed = data.getAsInt("speed")!!
                val brightness = data.getAsFloat("brightness")!!

                updateMode(function, speed, brightness)
            })
        }

        if (capabilities.contains("CustomFunction")) {
            result.add(DeviceActionChooseItem.crateCustomFunctionActionChooseItem { data ->
                val cusModeWithColors = data["custom_mode"] as CustomModeWithColors

                val brightness = data.getAsInt("brightness")!!

                // Wi-Fi devices use a different run mode numbering
                val runModel = when {
                    entityType == EntityTypeEnum.TCP_WIFI.value -> {
                        when (cusModeWithColors.customModeItem.runModeType) {
                            1 -> 0
                            2 -> 3
                            3 -> 1
                            else -> 2
                        }
                    }
                    else -> {
                        cusModeWithColors.customModeItem.runModeType
                    }
                }

                // Speed and brightness are stored as fractions of 100; for example, speed 50
                // becomes 0.5. The mode's colours are stored as an int array.
                val map = mapOf<String, Any>(
                    "color_16" to cusModeWithColors.modeColorItems.map { it.colorInt }
                        .toIntArray(),
                    "speed" to cusModeWithColors.customModeItem.speed / 100f,
                    "brightness" to brightness / 100f,
                    "runModel" to runModel
                )

                // Copies every entry of the map into the CUSTOM_MODE item, overwriting keys of the
                // same name, and shows the mode's item name as its detail.
                actionItems.value?.let { items ->
                    actionItems.value = items.map { item ->
                        if (item.actionId == "CUSTOM_MODE") {
                            item.value.putAll(map)
                            item.detail = cusModeWithColors.customModeItem.itemName
                        }
                        item
                    }
                }
            })
        }

        // Replaces any earlier list outright, so values chosen before this call are dropped.
        actionItems.value = result
    }

    /**
     * Does nothing while no list is published; otherwise it fills only items with action id MODE.
     */
    fun updateMode(functionItem: FunctionItem, speed: Int, brightness: Float) {
        actionItems.value?.let { items ->
            actionItems.value = items.map { item ->
                if (item.actionId == "MODE") {
                    // The stored mode index depends on entityType at the time of the call, so a
                    // group and its first device may produce different offsets.
                    item.value["mode"] = functionItem.offsetForEntityType(entityType)
                    item.value["speed"] = speed
                    item.value["v"] = brightness

                    item.detail = functionItem.name
                }
                item
            }
        }
    }

    /**
     * Both values are stored under the keys they arrive with. The detail is cctV passed with the
     * ranges 0–1 and 2800–6500 to ColorUtils.interpolate, rounded to a whole number and followed
     * by K.
     */
    fun updateCct(cctV: Float, cct: Float) {
        actionItems.value?.let { items ->
            actionItems.value = items.map { item ->
                if (item.actionId == "CCT") {
                    item.value["cct"] = cctV
                    item.value["cctV"] = cct

                    item.detail = "${ColorUtils.interpolate(
                        0f,
                        1f,
                        2800f,
                        6500f,
                        cctV
                    ).roundToInt()}K"
                }
                item
            }
        }
    }

    /**
     * Hue, saturation and value from Color.colorToHSV go into the RGB item. The detail is the
     * brightness label plus ColorUtils.getValue(rgb) times 100, truncated to an integer.
     */
    fun updateRgb(rgb: Int) {
        actionItems.value?.let { items ->
            actionItems.value = items.map { item ->
                if (item.actionId == "RGB") {
                    val array = FloatArray(3)
                    android.graphics.Color.colorToHSV(rgb, array)
                    item.value["h"] = array[0]
                    item.value["s"] = array[1]
                    item.value["v"] = array[2]
                    item.detail = getApplicationString(R.string.str_Brightness) + "${(ColorUtils.getValue(rgb) * 100).toInt()}%"
                }
                item
            }
        }
    }

    /**
     * The warm value arrives in 0–100; for example, 40 is stored as 0.4 and shown as the
     * brightness label plus "40%".
     */
    fun updateWarm(warm: Int) {
        actionItems.value?.let { items ->
            actionItems.value = items.map { item ->
                if (item.actionId == "WARM") {
                    item.value["warm"] = warm / 100f
                    item.detail = getApplicationString(R.string.str_Brightness) + "${warm}%"
                }
                item
            }
        }
    }

    class Factory(
        val deviceId: Long,
        val type: CommandTarget,
        val dataLayer: SceneDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds ActionCreateListViewModel; the unchecked cast means
         * asking for any other class fails only where the result is used.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ActionCreateListViewModel(
                deviceId,
                type,
                dataLayer
            ) as T
        }

    }
}
