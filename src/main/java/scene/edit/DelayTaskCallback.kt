/*
 * Launches the delay-task editor for a scene task, passing the task, its index in the scene and an
 * action value, and expects the result under request code 11.
 */
package scene.edit

import android.content.Intent
import androidx.core.os.bundleOf
import app.common.callback.Callback2
import welrerio.smartapp.main.smart.activity.BaseSmartEditActivity
import welrerio.smartapp.main.smart.activity.DelayTaskActivity
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class DelayTaskCallback<I>(val activity: BaseSmartEditActivity) : Callback2<I> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: I?) {
        val task = input as SceneTask
        // indexOf compares with equals and returns -1 when the task is not in the scene's list;
        // that -1 is then sent as TaskId.
        val index = activity.mBaseViewModel.sceneBean.value!!.sceneTasks.indexOf(task)
        val option = bundleOf(
            "TaskId" to index,
            "DELAY_TASK_ACTIVITY_EDIT_TASK" to task,
            "DELAY_TASK_ACTIVITY_ACTION_KEY" to 9
        )
        val next = Intent(activity, DelayTaskActivity::class.java)
        next.putExtras(option)
        activity.startActivityForResult(next, 11)
    }
}
