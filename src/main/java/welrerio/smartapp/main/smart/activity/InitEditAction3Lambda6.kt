/*
 * Stores "warm" on the edited task divided by 100, then passes the task to removeTask. For
 * example, 75 becomes 0.75, and a missing value becomes 0.
 */
package welrerio.smartapp.main.smart.activity

import scene.edit.EditActionCallback
import app.data.AppUtils
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class InitEditAction3Lambda6(
    private val callback: EditActionCallback<*>,
    private val editTask: SceneTask
) : (Map<String, Any>) -> Unit {
    override fun invoke(result: Map<String, Any>) {
        val warm = AppUtils.getAsInt(result, "warm")?:0
        editTask.executorProperty.put("warm", warm / 100f)
        callback.activity.mBaseViewModel.removeTask(editTask)
    }

}
