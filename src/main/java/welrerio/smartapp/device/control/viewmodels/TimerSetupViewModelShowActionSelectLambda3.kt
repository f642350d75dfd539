package welrerio.smartapp.device.control.viewmodels

import app.control.viewmodel.CustomModeEditViewModel
import app.data.AppUtils.getAsInt
import welrerio.smartapp.core.device.data.BaseDevice

internal class TimerSetupViewModelShowActionSelectLambda3(
    private val viewModel: CustomModeEditViewModel,
    private val actionList: ArrayList<*>,
    private val device: BaseDevice,
    private val deviceCapabilitys: List<*>
) : (Map<String, *>) -> Unit {

    override fun invoke(result: Map<String, *>) {
        // Read before the timer item is touched, so a missing value changes nothing.
        val brightness: Int = result.getAsInt("brightness")!!
        viewModel.timeItem.d()!!.run {
            // Mode 6 goes with the brightness value.
            mode = 6
            brightnessValue = brightness
            viewModel.timeItem.l(this)
        }
    }
}
