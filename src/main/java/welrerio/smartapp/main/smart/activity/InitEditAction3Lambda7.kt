/*
 * Replaces an edited task with a newly built one instead of changing it in place. The custom
 * mode's colours, speed and run model, plus the chosen brightness, form a property map. The scene
 * manager builds a group or device command task from that map, using the old task's entity and
 * command. The new task then takes the old one's list position, and the bean is assigned back so
 * observers redraw. The "custom_mode" entry must be a CustomModeAndModeColor, and "brightness"
 * must be present.
 */
package welrerio.smartapp.main.smart.activity

import app.persistence.dao.CustomModeAndModeColor
import scene.edit.EditActionCallback
import app.data.AppUtils
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class InitEditAction3Lambda7(
    private val callback: EditActionCallback<*>,
    private val entityType: String,
    private val editTask: SceneTask
) : (Map<String, Any>) -> Unit {
    override fun invoke(result: Map<String, Any>) {
        val customMode = result["custom_mode"] as CustomModeAndModeColor
        val brightness = AppUtils.getAsInt(result, "brightness")!!

        val item = customMode.customModeItem
        val iconPos = item.runModeType
        // TCP Wi-Fi devices use a different run model numbering
        val runModel =
            if (entityType == EntityTypeEnum.TCP_WIFI.value) {
                // On TCP Wi-Fi devices, run mode type 2 becomes 3, and any type outside 1 to 3
                // becomes 2. Other entity types keep the type unchanged.
                when (iconPos) {
                    1 -> 0
                    2 -> 3
                    3 -> 1
                    else -> 2
                }
            } else iconPos
        val colors = customMode.modeColorItems.map { it.colorInt }.toIntArray()
        val map = HashMap<String, Any>(4).apply {
            put("color_16", colors)
            // Speed and brightness are divided by 100, so a speed of 50 is sent as 0.5.
            put("speed", item.speed / 100f)
            put("brightness", brightness / 100f)
            put("runModel", runModel)
        }

        // The action type of the old task picks the factory, so a group command stays a group
        // command.
        val task =
            if (editTask.actionType == SceneTask.ActionTypes.GROUP_COMMAND) ZGHomeSceneManager.instance.createGroupCommandTask(
                editTask.entityId,
                editTask.command,
                map
            ) else ZGHomeSceneManager.instance.createDeviceCommandTask(
                editTask.entityId,
                editTask.command,
                map
            )
        // The new task keeps the old task's display order.
        task!!.displayOrder = editTask.displayOrder
        val vm = callback.activity.mBaseViewModel
        vm.sceneBean.value?.sceneTasks?.let { list ->
            val index = list.indexOf(editTask)
            vm.sceneBean.value!!.sceneTasks
                .set(index, task)
            vm.sceneBean.value = vm.sceneBean.value
        }
    }

}
