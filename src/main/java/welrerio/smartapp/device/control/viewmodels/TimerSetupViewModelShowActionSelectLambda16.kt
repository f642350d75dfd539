/*
 * Selection callback that reads the integer under the "warm" key and passes it to setRepeatCount;
 * a null lookup makes the !! throw before anything is set.
 */
package welrerio.smartapp.device.control.viewmodels

import app.control.viewmodel.CustomModeEditViewModel
import app.data.AppUtils
import welrerio.smartapp.core.device.data.BaseDevice

internal class TimerSetupViewModelShowActionSelectLambda16(
    private val viewModel: CustomModeEditViewModel,
    private val actionList: ArrayList<*>,
    private val device: BaseDevice,
    private val deviceCapabilitys: List<*>
) : (Map<String, *>) -> Unit {

    override fun invoke(result: Map<String, *>) {
        viewModel.setRepeatCount(AppUtils.getAsInt(result, "warm")!!)
    }
}
