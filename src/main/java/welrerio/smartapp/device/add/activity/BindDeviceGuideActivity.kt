package welrerio.smartapp.device.add.activity

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.base.BaseActivity2
import app.data.ServiceLocator
import app.databinding.BindGuideLayoutBinding
import app.device.bind.BindDeviceGuideViewModel
import welrerio.smartapp.R
import welrerio.smartapp.device.add.data.ProductEnum

/**
 * Shows how to get the picked product (extra "ARG_ENTITYTYPE_KEY", a ProductEnum name) ready to
 * be added; once the user confirms it is ready, the scan for it starts.
 */
class BindDeviceGuideActivity : BaseActivity2() {

    private lateinit var binding: BindGuideLayoutBinding
    private lateinit var viewModel: BindDeviceGuideViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activirt_bind_device_guide)
        val productName = intent.getStringExtra("ARG_ENTITYTYPE_KEY")!!
        viewModel = getViewModelWithFactory(
            BindDeviceGuideViewModel::class.java,
            BindDeviceGuideViewModel.Factory(ProductEnum.valueOf(productName), ServiceLocator.getDeviceDataLayer()),
            true
        )
        binding.lifecycleOwner = this
        binding.setGuideViewModel(viewModel)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // The next button works only once the user confirms the device is ready.
        binding.nextButton.isEnabled = binding.cbSure.isChecked
        binding.cbSure.setOnCheckedChangeListener { _, checked -> binding.nextButton.isEnabled = checked }
        binding.nextButton.setOnClickListener {
            val intent = Intent(this, ScanProductActivity::class.java)
            intent.putExtra("ARG_ENTITYTYPE_KEY", productName)
            startActivity(intent)
        }
    }
}
