/*
 * Applies a picked colour to a scene action. The "rgb" integer is converted into the shared hsv
 * array, and its three values are stored as h, s and v on the edited task, which then goes to
 * removeTask.
 */
package welrerio.smartapp.main.smart.activity

import android.graphics.Color
import scene.edit.EditActionCallback
import app.data.AppUtils
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class InitEditAction3Lambda1(
    private val callback: EditActionCallback<*>,
    private val hsv: FloatArray,
    private val editTask: SceneTask
) : (Map<String, Any>) -> Unit {
    override fun invoke(result: Map<String, Any>) {
        val rgb = AppUtils.getAsInt(result, "rgb")!!
        // Overwrites hsv with hue 0 to 360 and saturation and value 0 to 1. Pure red gives 0, 1
        // and 1.
        Color.colorToHSV(rgb, hsv)
        editTask.executorProperty.apply {
            put("h", hsv[0])
            put("s", hsv[1])
            put("v", hsv[2])
        }
        callback.activity.mBaseViewModel.removeTask(editTask)
    }

}
