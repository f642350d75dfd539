/*
 * Creates CustomCctViewModel for the main view model's device and command target, then binds the
 * layout to it. The temperature picker and the brightness bar write into the view model's cct and
 * brightness as they move. The light is sent a white only when a picker drag finishes, the bar is
 * released or saveEvent fires. Each of these paths calls sendWhite, which reads whatever values
 * the view model holds at that moment.
 */
package app.core.device.control.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import app.colorful.adapter.CustomColorAdapter
import app.control.model.IndexedDisplayItem
import app.control.viewmodel.CustomCctViewModel
import app.data.ServiceLocator
import app.databinding.CctTempBinding
import app.ui.image.OneShotObserver
import welrerio.smartapp.R
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase

/**
 * The white (CCT) tab: the colour temperature picker, the brightness bar and the saved whites.
 * A finished drag, a bar change or a tap on a saved white sends the white to the light; the view
 * model keeps the values.
 */
class CctFragment : DeviceControlFragmentBase() {
    private lateinit var binding: CctTempBinding
    private lateinit var viewModel: CustomCctViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val factory = CustomCctViewModel.Factory(
            getMainViewModel().deviceId, getMainViewModel().commandTarget, ServiceLocator.getDeviceDataLayer()
        )
        viewModel = createViewModel(CustomCctViewModel::class.java, factory)
        val root = inflater.inflate(R.layout.fragment_cct_temp, container, false)
        binding = CctTempBinding.bindView(root)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setCctModel(viewModel)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every move updates cct, but only a finished drag sends, so the light is not sent a
        // command for each step of the drag.
        binding.cctTemperatureView.setOnTemperatureListener { value, finished ->
            viewModel.cct.value = value
            if (finished) sendWhite()
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The fromUser check stops progress set from code from being written back.
                // Progress is divided by 100, so 75 becomes 0.75.
                if (fromUser) viewModel.brightness.value = progress / 100f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The final position is stored before sendWhite reads it.
                viewModel.brightness.value = seekBar.progress / 100f
                sendWhite()
            }
        })
        val adapter = CustomColorAdapter<IndexedDisplayItem>(viewModel, viewLifecycleOwner)
        binding.recyclerView.adapter = adapter
        // toList() hands the adapter a copy rather than the view model's own list.
        viewModel.items.observe(viewLifecycleOwner) { items -> adapter.submitList(items.toList()) }
        viewModel.saveEvent.observe(viewLifecycleOwner, OneShotObserver<Unit> { sendWhite() })
    }

    private fun sendWhite() {
        // Before any value is set, the picker counts as 0.5f and the brightness as full (1f).
        getMainViewModel().setCctBrightness(viewModel.cct.value ?: 0.5f, viewModel.brightness.value ?: 1f)
    }
}
