/*
 * Copies the "cct" and "cctV" floats from a picker result onto the edited task, then passes that
 * task to the view model's removeTask. Both keys must be present because of the !! checks.
 */
package welrerio.smartapp.main.smart.activity

import scene.edit.EditActionCallback
import app.data.AppUtils
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class InitEditAction3Lambda2(
    private val callback: EditActionCallback<*>,
    private val editTask: SceneTask
) : (Map<String, Any>) -> Unit {
    override fun invoke(result: Map<String, Any>) {
        editTask.executorProperty.apply {
            put("cct", AppUtils.getAsFloat(result, "cct")!!)
            put("cctV", AppUtils.getAsFloat(result, "cctV")!!)
        }
        callback.activity.mBaseViewModel.removeTask(editTask)
    }

}
