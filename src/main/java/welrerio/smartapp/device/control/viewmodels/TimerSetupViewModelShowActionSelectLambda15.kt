/*
 * Selection callback that casts the "function" entry to FunctionListItem and passes it with the
 * integer "speed" and float "brightness" entries to setFunctionItem. A null or wrongly typed
 * "function", or a null lookup, throws first.
 */
package welrerio.smartapp.device.control.viewmodels

import app.control.model.FunctionListItem
import app.control.viewmodel.CustomModeEditViewModel
import app.data.AppUtils
import welrerio.smartapp.core.device.data.BaseDevice

internal class TimerSetupViewModelShowActionSelectLambda15(
    private val viewModel: CustomModeEditViewModel,
    private val actionList: ArrayList<*>,
    private val device: BaseDevice,
    private val deviceCapabilitys: List<*>
) : (Map<String, *>) -> Unit {

    override fun invoke(result: Map<String, *>) {
        viewModel.setFunctionItem(result["function"] as FunctionListItem, AppUtils.getAsInt(result, "speed")!!, AppUtils.getAsFloat(result, "brightness")!!)
    }
}
