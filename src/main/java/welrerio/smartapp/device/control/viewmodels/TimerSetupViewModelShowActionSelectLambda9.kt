/*
 * Selection callback that sets the edited item to mode 5, with color from the "rgb" entry and
 * warmValue from the "warm" entry, then writes it back into editingItem.
 */
package welrerio.smartapp.device.control.viewmodels

import app.control.viewmodel.CustomModeEditViewModel
import app.data.AppUtils
import welrerio.smartapp.core.device.data.BaseDevice

internal class TimerSetupViewModelShowActionSelectLambda9(
    private val viewModel: CustomModeEditViewModel,
    private val actionList: ArrayList<*>,
    private val device: BaseDevice,
    private val deviceCapabilitys: List<*>
) : (Map<String, *>) -> Unit {

    override fun invoke(result: Map<String, *>) {
        // Both values are read first, so a null lookup throws before the item changes.
        val rgb = AppUtils.getAsInt(result, "rgb")!!
        val warm = AppUtils.getAsInt(result, "warm")!!
        viewModel.editingItem.value!!.run {
            mode = 5
            color = rgb
            warmValue = warm
            viewModel.editingItem.value = this
        }
    }
}
