/*
 * Opens a number dialog prefilled with the view model's lightPoint and stores the entered number
 * back into lightPoint.
 */
package app.control.listeners

import android.view.View
import app.base.BaseActivity.NumberInputCallback
import welrerio.smartapp.device.control.SymphonySettingActivity

class SymphonyBrightnessClickListener(private val activity: SymphonySettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = SymphonySettingActivity.requireViewModel(activity)
        // The segment count is bounded to 1 through 2048, prefilled with the current value.
        activity.showNumberInputDialog("", "", viewModel.lightPoint.value.toString(), 1, 2048, object : NumberInputCallback {
            override fun onNumberEntered(value: Int) {
                // The view model is looked up again when the callback fires instead of reusing the
                // one captured at click time.
                SymphonySettingActivity.requireViewModel(activity).lightPoint.value = value
            }
        })
    }
}
