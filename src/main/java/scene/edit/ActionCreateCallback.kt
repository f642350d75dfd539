/*
 * Opens the action-creation screen from an edit activity. The callback input is a pair of a
 * destination action string and a task-list JSON string, which become the launched intent's action
 * and its extra.
 */
package scene.edit

import android.content.Intent
import androidx.core.os.bundleOf
import app.common.callback.Callback2
import welrerio.smartapp.main.smart.activity.BaseSmartEditActivity
import welrerio.smartapp.main.smart.activity.SmartActionCreateActivity

class ActionCreateCallback<I>(val activity: BaseSmartEditActivity) : Callback2<I> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: I?) {
        val pair = input as Pair<String, String>
        val destActivity = pair.first
        val taskListJson = pair.second

        val next = Intent(activity, SmartActionCreateActivity::class.java)
        next.action = destActivity
        next.putExtras(
            bundleOf(
                "SMART_ACTION_CREATE_ACTIVITY_TASK_LIST" to taskListJson
            )
        )
        // Request code 9 routes the result back to the activity's onActivityResult.
        activity.startActivityForResult(next, 9)
    }
}
