/*
 * Lets the user edit the symphony point count in a number dialog prefilled with the current value.
 * When the light count is large, it also recomputes the part count from the entered value.
 */
package app.control.listeners

import android.view.View
import app.base.BaseActivity.NumberInputCallback
import welrerio.smartapp.device.control.SymphonySettingActivity

class SymphonyValueClickListener(@JvmField val activity: SymphonySettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showNumberInputDialog(
            "",
            "",
            SymphonySettingActivity.requireViewModel(activity).pointCount.value.toString(),
            1,
            300,
            object : NumberInputCallback {
                override fun onNumberEntered(value: Int) {
                    val viewModel = SymphonySettingActivity.requireViewModel(activity)

                    viewModel.pointCount.value = value

                    // Throws if the light count has no value.
                    val thresholdValue = viewModel.lightCount.value!!

                    // Above 2048 lights, the part count becomes 2048 divided by the entered value
                    // using integer division, e.g. 300 gives 6.
                    if (thresholdValue.toInt() > 2048) {
                        viewModel.partCount.value = 2048 / value
                    }
                }
            }
        )
    }
}
