/*
 * Handles the on/off choice dialog. Index 0 sets TURN_ON and any other index sets TURN_OFF; then
 * the view model's removeTask gets the task and the dialog closes.
 */
package scene.edit

import android.content.DialogInterface
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class SceneTaskCommandListener(
    val actionEditor: EditActionCallback<*>,
    val task: SceneTask
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        task.command = if (which == 0) "TURN_ON" else "TURN_OFF"
        actionEditor.activity.mBaseViewModel.removeTask(task)
        dialog.dismiss()
    }

}
