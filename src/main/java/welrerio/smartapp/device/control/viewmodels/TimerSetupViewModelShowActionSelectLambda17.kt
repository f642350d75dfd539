/*
 * Selection callback that turns the boolean "isPower" entry into the mode of the item being edited
 * and writes the item back into editingItem.
 */
package welrerio.smartapp.device.control.viewmodels

import app.control.viewmodel.CustomModeEditViewModel
import app.data.AppUtils
import welrerio.smartapp.core.device.data.BaseDevice

internal class TimerSetupViewModelShowActionSelectLambda17(
    private val viewModel: CustomModeEditViewModel,
    private val actionList: ArrayList<*>,
    private val device: BaseDevice,
    private val deviceCapabilitys: List<*>
) : (Map<String, *>) -> Unit {

    override fun invoke(result: Map<String, *>) {
        val isPower = AppUtils.getAsBoolean(result, "isPower")!!
        viewModel.editingItem.value!!.run {
            // true gives mode 1, false gives mode 0.
            mode = if(isPower) 1 else 0
            viewModel.editingItem.value = this
        }
    }
}
