/*
 * Selection callback that passes the result map's integer "warm" and "cool" entries, warm first,
 * to setTimeRange; if either lookup gives null, the !! throws before the call.
 */
package welrerio.smartapp.device.control.viewmodels

import app.control.viewmodel.CustomModeEditViewModel
import app.data.AppUtils
import welrerio.smartapp.core.device.data.BaseDevice

internal class TimerSetupViewModelShowActionSelectLambda12(
    private val viewModel: CustomModeEditViewModel,
    private val actionList: ArrayList<*>,
    private val device: BaseDevice,
    private val deviceCapabilitys: List<*>
) : (Map<String, *>) -> Unit {

    override fun invoke(result: Map<String, *>) {
        viewModel.setTimeRange(AppUtils.getAsInt(result, "warm")!!, AppUtils.getAsInt(result, "cool")!!)
    }
}
