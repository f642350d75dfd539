/*
 * Writes a chosen function onto the edited task. mode is the FunctionListItem's offset for this
 * entity type, speed is the integer "speed" and v is the float "brightness". The task then goes to
 * removeTask. The "function" entry must be a FunctionListItem, or the cast throws.
 */
package welrerio.smartapp.main.smart.activity

import app.control.model.FunctionListItem
import scene.edit.EditActionCallback
import app.data.AppUtils
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class InitEditAction3Lambda3(
    private val callback: EditActionCallback<*>,
    private val editTask: SceneTask,
    private val entityType: String
) : (Map<String, Any>) -> Unit {
    override fun invoke(result: Map<String, Any>) {
        val function = result["function"] as FunctionListItem
        editTask.executorProperty.apply {
            put("mode", function.offsetForEntityType(entityType))
            put("speed", AppUtils.getAsInt(result, "speed"))
            put("v", AppUtils.getAsFloat(result, "brightness"))
        }
        callback.activity.mBaseViewModel.removeTask(editTask)
    }

}
