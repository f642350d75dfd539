/*
 * Keeps scene conditions in step with list gestures. A removal rebuilds the scene bean's condition
 * list, and a move swaps entries in both the bean's list and the view model's conditions list so
 * that both keep the same order.
 */
package scene.edit

import app.scene.adapter.ConditionListAdapter
import welrerio.smartapp.main.smart.activity.BaseSmartEditActivity
import java.util.Collections

class ConditionListListener(val activity: BaseSmartEditActivity) : ConditionListAdapter.ConditionListener {
    override fun onRemove(position: Int) {
        activity.mBaseViewModel.run {
            // minus removes only the first element equal to the one at position, so duplicates
            // elsewhere in the list stay.
            sceneBean.value!!.sceneConditions =
                sceneBean.value!!.sceneConditions.minus(sceneBean.value!!.sceneConditions[position])
        }
    }

    override fun onMove(fromPosition: Int, toPosition: Int) {
        activity.mBaseViewModel.run {
            Collections.swap(
                sceneBean.value!!.sceneConditions,
                fromPosition,
                toPosition
            )
            Collections.swap(sceneConditions.value!!, fromPosition, toPosition)
        }
    }
}
