/*
 * Takes the start and end time picked in a time dialog, turns off all-day on the current
 * precondition, sets both times and sets the same object again so observers see the change.
 */
package welrerio.smartapp.main.smart.viewmodels

import app.scene.edit.PreConditionViewModel as EffectivePeriodViewModel
import welrerio.smarthomekit.scene.sdk.bean.PreCondition

internal class SetTimeDialogCallback(
    private val viewModel: EffectivePeriodViewModel
) : (String?, String?) -> Unit {
    override fun invoke(startTime: String?, endTime: String?) {
        with(viewModel) {
            // The !! throws if no precondition is held yet.
            preCondition.value!!.apply {
                setAllDay(false)
                setStart(startTime)
                setEnd(endTime)
            }.also { preCondition.setValue(it) }
        }
    }
}
