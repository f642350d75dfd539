/*
 * Opens the editor that matches a scene task's command, taking a pair of an entity type string and
 * the task. Each branch reads the current values out of the task's executorProperty map and
 * converts them to the form a picker expects. It then shows a ModeSelectorDialog sheet, or an
 * AlertDialog for on/off. The callback objects it passes in get this editor and the task, so they
 * can write the chosen value back. Commands not listed here are ignored.
 */
package scene.edit

import android.graphics.Color
import androidx.appcompat.app.AlertDialog
import app.common.callback.Callback2
import app.control.function.ui.ModeSelectorDialog
import app.data.ServiceLocator
import app.server.common.getAsFloat
import app.device.DeviceManager
import app.group.GroupManager
import app.smart.device.group.model.haveCapability
import welrerio.smartapp.main.smart.activity.InitEditAction3Lambda1 as RgbCallback
import welrerio.smartapp.main.smart.activity.InitEditAction3Lambda2 as CctCallback
import welrerio.smartapp.main.smart.activity.InitEditAction3Lambda3 as ModeCallback
import welrerio.smartapp.main.smart.activity.InitEditAction3Lambda6 as WarmCallback
import welrerio.smartapp.main.smart.activity.InitEditAction3Lambda7 as CustomCallback
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.bean.FunctionListType
import welrerio.smartapp.main.smart.activity.BaseSmartEditActivity
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class EditActionCallback<I>(val activity: BaseSmartEditActivity) : Callback2<I> {
    /**
     * @param params pair of the entity type and the task to edit
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(params: I?) {
        // The cast requires a Pair<String, SceneTask>; the first element is the entity type, used
        // for the mode offset, the mesh check and custom functions.
        val (actionType, task) = params as Pair<String, SceneTask>
        when (task.command) {
            "RGB" -> {
                // Each of h, s and v must be present and parse as a float, or toFloat throws; the
                // triple also sets the picker's starting color through HSVToColor.
                val hsv = floatArrayOf(
                    task.executorProperty["h"].toString().toFloat(),
                    task.executorProperty["s"].toString().toFloat(),
                    task.executorProperty["v"].toString().toFloat()
                )

                ModeSelectorDialog.showRgbSheet(
                    activity.supportFragmentManager,
                    RgbCallback(this, hsv, task),
                    Color.HSVToColor(hsv)
                )
            }
            "TURN_OFF", "TURN_ON" -> {
                // Item order matters: index 0 is On and 1 is Off, which matches how
                // SceneTaskCommandListener maps the chosen index back to TURN_ON or TURN_OFF.
                val items = arrayOf(
                    activity.getString(R.string.TIMER_Edit_Action_On),
                    activity.getString(R.string.TIMER_Edit_Action_Off)
                )
                val selectedItem = if ("TURN_ON" == task.command) 0 else 1

                AlertDialog.Builder(activity)
                    .setTitle(R.string.str_please_choose)
                    .setSingleChoiceItems(
                        items, selectedItem, SceneTaskCommandListener(
                            this,
                            task
                        )
                    )
                    .setNegativeButton(android.R.string.cancel, DismissClickListener)
                    .show()
            }
            "MODE" -> {

                // For TCP_WIFI entities the stored mode is reduced by 0x24 before it reaches the
                // sheet, so a stored 37 becomes 1; other entity types pass the stored value
                // unchanged.
                val mode = if (actionType == EntityTypeEnum.TCP_WIFI.value) task.executorProperty["mode"].toString()
                    .toInt() - 0x24
                else task.executorProperty["mode"].toString().toInt()
                val speed = task.executorProperty["speed"].toString().toInt()
                // unite and function start at their defaults and change only when the entity found
                // below has the matching capability or type.
                var unite = false
                var function = FunctionListType.Default

                if (task.actionType == "DEVICE") {
                    // If no device is found, the ?. calls give null, which fails both comparisons,
                    // so the defaults remain.
                    val device = (ServiceLocator.getDeviceManager() as DeviceManager).findDevice(task.entityId, false)
                    if (device?.haveCapability("UniteCommand") == true || device?.entityType == EntityTypeEnum.PVT_MESH_DEVICE.value
                    ) {
                        unite = true
                    }
                    if (device?.haveCapability("ChristmasDimFunction") == true) {
                        function = FunctionListType.ChristmasLightDim
                    }
                } else if (task.actionType == "GROUP") {
                    val group = GroupManager.findGroup(task.entityId)
                    if (group?.haveCapability("UniteCommand") == true || group?.entityType == EntityTypeEnum.PVT_MESH_DEVICE.value
                    ) {
                        unite = true
                    }
                    if (group?.haveCapability("ChristmasDimFunction") == true) {
                        function = FunctionListType.ChristmasLightDim
                    }
                } else {
                    // For any action type other than DEVICE or GROUP, unite depends only on
                    // whether the entity type is a mesh device.
                    unite = actionType == EntityTypeEnum.PVT_MESH_DEVICE.value
                }
                ModeSelectorDialog.showFunctionSheet(
                    activity.supportFragmentManager,
                    ModeCallback(this, task, actionType),
                    mode,
                    speed,
                    unite,
                    false,
                    function
                )
            }
            "CCT" -> {
                val cct = task.executorProperty["cct"].toString().toFloat()
                val cctV = task.executorProperty["cctV"].toString().toFloat()

                // show() commits the fragment transaction without running it at once, so isAdded
                // may still be false here. The values are set on the instance either way, and the
                // CCT panel is opened directly only if the fragment is already attached.
                ModeSelectorDialog.createForAction(task.command).apply {
                    setCallback(CctCallback(this@EditActionCallback, task))
                    show(this@EditActionCallback.activity.supportFragmentManager, null)
                    colorTemperature = cct
                    // cctV is multiplied by 100 and truncated, so 0.55 becomes 55.
                    brightness = (cctV * 100).toInt()
                    if (isAdded) showCctPanel()
                }
            }
            "WARM" -> {
                // If getAsFloat returns null the value defaults to 1f, giving a level of 100; a
                // value of 0.42 gives 42.
                val warmLevel =
                    ((task.executorProperty.getAsFloat("warm") ?: 1f) * 100).toInt()
                // The warm sheet is created with the key ColorWarm, not with the task's command.
                ModeSelectorDialog.createForAction("ColorWarm").apply {
                    setCallback(WarmCallback(this@EditActionCallback, task))
                    show(this@EditActionCallback.activity.supportFragmentManager, null)
                    this.warmLevel = warmLevel
                    if (isAdded) showWarmPanel()
                }
            }
            "CUSTOM_MODE" -> {
                ModeSelectorDialog.showCustomFunction(
                    controlId = task.entityId,
                    target = if (task.actionType == "DEVICE") CommandTarget.Device
                    else CommandTarget.Group,
                    entityType = actionType,
                    fragmentManager = activity.supportFragmentManager,
                    callback = CustomCallback(this, actionType, task),
                    autoSelectFirst = false
                )
            }
        }
    }
}
