/*
 * Passes task-list gestures to the view model. A click selects the wrapped task, and a move swaps
 * both the tasks' displayOrder values and their list positions. A removal replaces the scene
 * bean's task list with a copy that lacks the entry.
 */
package scene.edit

import app.scene.adapter.TaskListAdapter
import welrerio.smartapp.main.smart.activity.BaseSmartEditActivity
import welrerio.smartapp.main.smart.data.SceneTaskWrap
import java.util.Collections

class SceneTaskListListener(
    val activity: BaseSmartEditActivity
) : TaskListAdapter.TaskListener {
    override fun onTaskClicked(position: Int, item: SceneTaskWrap) {
        activity.mBaseViewModel.selectTask(item)
    }

    override fun onTaskMoved(fromPosition: Int, toPosition: Int) {
        activity.mBaseViewModel.run {
            // The list is a copy, so the bean gets a new list, while the task objects are shared
            // and changed in place. For example, [A(1),B(2),C(3)] moved from 0 to 2 becomes
            // [C(1),B(2),A(3)], and the orders stay ascending by position.
            val swapped = sceneBean.value!!.sceneTasks.toMutableList()
            val tmp = swapped[toPosition].displayOrder
            swapped[toPosition].displayOrder = swapped[fromPosition].displayOrder
            swapped[fromPosition].displayOrder = tmp
            Collections.swap(swapped, fromPosition, toPosition)
            sceneBean.value!!.sceneTasks = swapped

            // The view model's wrapped task list is swapped in place so it keeps the same order as
            // the bean's list.
            Collections.swap(sceneTasks.value!!, fromPosition, toPosition)
        }
    }

    override fun onTaskRemoved(position: Int) {
        activity.mBaseViewModel.run {
            val removed = sceneBean.value!!.sceneTasks.toMutableList()
            // Only the bean's list changes here; this method does not touch sceneTasks.
            removed.removeAt(position)
            sceneBean.value!!.sceneTasks = removed
        }
    }

}
