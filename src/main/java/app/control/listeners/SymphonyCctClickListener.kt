/*
 * Edits musicPoint through a number dialog limited to 1 through 150, and rescales musicLevel when
 * maxPoint is above 960.
 */
package app.control.listeners

import android.view.View
import app.base.BaseActivity.NumberInputCallback
import welrerio.smartapp.device.control.SymphonySettingActivity

class SymphonyCctClickListener(private val activity: SymphonySettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = SymphonySettingActivity.requireViewModel(activity)
        activity.showNumberInputDialog("", "", viewModel.musicPoint.value.toString(), 1, 150, object : NumberInputCallback {
            override fun onNumberEntered(value: Int) {
                val viewModelInner = SymphonySettingActivity.requireViewModel(activity)
                viewModelInner.musicPoint.value = value
                // maxPoint must already hold a value here; a null throws.
                val max = SymphonySettingActivity.requireViewModel(activity).maxPoint.value!!
                if (max > 960) {
                    // Integer division keeps musicLevel times musicPoint at or below 960, e.g. 150
                    // gives 6 and 7 gives 137.
                    SymphonySettingActivity.requireViewModel(activity).musicLevel.setValue(960 / value)
                }
            }
        })
    }
}
