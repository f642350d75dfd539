/*
 * Selection callback that sets the edited item's mode to 6 and its brightnessValue to the result's
 * integer "brightness", then stores it back into editingItem.
 */
package welrerio.smartapp.device.control.viewmodels

import app.control.viewmodel.CustomModeEditViewModel
import app.data.AppUtils
import welrerio.smartapp.core.device.data.BaseDevice

internal class TimerSetupViewModelShowActionSelectLambda3(
    private val viewModel: CustomModeEditViewModel,
    private val actionList: ArrayList<*>,
    private val device: BaseDevice,
    private val deviceCapabilitys: List<*>
) : (Map<String, *>) -> Unit {

    override fun invoke(result: Map<String, *>) {
        // Read before the item is touched, so a null lookup throws with the item unchanged.
        val brightness: Int = AppUtils.getAsInt(result, "brightness")!!
        viewModel.editingItem.value!!.run {
            mode = 6
            brightnessValue = brightness
            viewModel.editingItem.value = this
        }
    }
}
