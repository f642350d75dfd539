/*
 * Shows a device's accessibility settings as a list. The "deviceId" intent extra and the device
 * data layer build an AccessibilityViewModel through its factory. Every list emitted by
 * viewModel.items is submitted to an AssistSettingAdapter that is bound to the same view model.
 * The inherited next button is hidden.
 */
package welrerio.smartapp.device.info

import android.os.Bundle
import app.base.ListActivity
import app.device.info.adapter.AssistSettingAdapter
import app.accessibility.AccessibilityViewModel
import app.data.ServiceLocator
import app.data.AppUtils.setVisible
import welrerio.smartapp.R

class DeviceAssistActivity : ListActivity() {

    lateinit var viewModel: AccessibilityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setVisible(nextButton, false)
        toolbar.title = getString(R.string.zg_device_info_capability_title)
        // The !! throws if the activity is started without extras.
        val deviceId = intent.extras!!.getLong("deviceId")

        viewModel = getViewModelWithFactory(
            AccessibilityViewModel::class.java,
            AccessibilityViewModel.Factory(deviceId, ServiceLocator.getDeviceDataLayer()),
            true
        )
        val adapter = AssistSettingAdapter(viewModel)
        recyclerView.setAdapter(adapter)
        viewModel.items.observe {
            adapter.submitList(it)
        }

    }

}
