/*
 * Lets the user name a newly added device. It reads the device id from the intent and builds two
 * view models on the same device repository. DeviceInfoViewModel feeds the layout's bindings.
 * InitDeviceNameViewModel2 receives the trimmed name when the button is pressed.
 */
package welrerio.smartapp.device.add.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity2
import app.data.AppUtils
import app.data.ServiceLocator
import app.databinding.InputDialogBinding
import app.device.bind.DeviceInfoViewModel
import app.main.ui.device.viewmodels.InitDeviceNameViewModel2
import welrerio.smartapp.R

/**
 * Names the device just added (extra "DEV_ID_KEY"): shows its icon and a default name, which the
 * user may change before confirming.
 */
class InitDeviceNameActivity : BaseActivity2() {

    private lateinit var binding: InputDialogBinding
    private lateinit var infoViewModel: DeviceInfoViewModel
    private lateinit var viewModel: InitDeviceNameViewModel2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_init_device_name)
        // A missing extra gives -1, and that same id goes to both factories.
        val deviceId = intent.getLongExtra("DEV_ID_KEY", -1L)
        val repository = ServiceLocator.getDeviceRepository()
        infoViewModel = getViewModelWithFactory(
            DeviceInfoViewModel::class.java,
            DeviceInfoViewModel.Factory(deviceId, repository),
            false
        )
        viewModel = getViewModelWithFactory(
            InitDeviceNameViewModel2::class.java,
            InitDeviceNameViewModel2.Factory(deviceId, repository),
            true
        )
        binding.lifecycleOwner = this
        // The info view model is bound under the layout's searchState variable; it is the source
        // of the data-bound views.
        binding.setSearchState(infoViewModel)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.fab.setOnClickListener {
            // Trimming means an input of only spaces counts as empty: "  " shows the toast and
            // sends nothing.
            val name = binding.input.text.toString().trim()
            if (name.isEmpty()) {
                AppUtils.showToastResource(R.string.init_device_name_empty)
            } else {
                // Only a non-empty, trimmed name reaches the view model.
                viewModel.editDevName(name)
            }
        }
    }
}
