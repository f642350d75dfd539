/*
 * Edits musicLevel through a number dialog whose upper limit depends on the current musicPoint.
 */
package app.control.listeners

import android.view.View
import app.base.BaseActivity.NumberInputCallback
import welrerio.smartapp.device.control.SymphonySettingActivity

class SymphonyLightClickListener(private val activity: SymphonySettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = SymphonySettingActivity.requireViewModel(activity)
        // The maximum is 960 integer-divided by musicPoint, so 150 points allow levels 1 to 6;
        // musicPoint must be non-null here.
        activity.showNumberInputDialog("", "", viewModel.musicLevel.value.toString(), 1, 960 / SymphonySettingActivity.requireViewModel(activity).musicPoint.value!!.toInt(), object : NumberInputCallback {
            override fun onNumberEntered(value: Int) {
                val viewModelInner = SymphonySettingActivity.requireViewModel(activity)
                viewModelInner.musicLevel.setValue(value)
            }
        })
    }
}
