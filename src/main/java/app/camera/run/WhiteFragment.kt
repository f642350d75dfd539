/*
 * The white type arrives in the arguments as the enum's ordinal and selects the factory for
 * WhiteViewModel. The layout is bound to that view model in onCreateView. In onViewCreated, the
 * binding, the adapter and both observers use the view's lifecycle, so they stop when the view is
 * destroyed. The slots go through ModeListObserver, and each brightness value is sent together
 * with the current cctScale.
 */
package app.camera.run

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.colorful.adapter.CustomColorAdapter
import app.control.model.ColorDisplayItem
import app.control.model.IndexedDisplayItem
import app.databinding.WhiteFragmentBinding
import welrerio.smartapp.R
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smartapp.device.control.viewmodels.WhiteViewModel

/** The DIY slots of the white screen, as ModeListObserver receives them. */
typealias CustomModeItem = ColorDisplayItem

/**
 * The warm or cool white tab: the white level and the five DIY slots of WhiteViewModel; every
 * brightness change goes to the light as a colour temperature with that brightness.
 */
class WhiteFragment : DeviceControlFragmentBase() {
    lateinit var viewModel: WhiteViewModel
    lateinit var binding: WhiteFragmentBinding
    /**
     * Null until onViewCreated creates it.
     */
    var adapter: CustomColorAdapter<IndexedDisplayItem>? = null

    companion object {
        private const val WHITE_TYPE = "WHITE_TYPE"

        @JvmStatic
        fun newInstance(type: WhiteViewModel.WhiteType): WhiteFragment =
            WhiteFragment().apply { arguments = bundleOf(WHITE_TYPE to type.ordinal) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no arguments the ordinal is 0, which selects the first WhiteType.
        val type = WhiteViewModel.WhiteType.values()[arguments?.getInt(WHITE_TYPE) ?: 0]
        viewModel = getViewModelWithFactory(WhiteViewModel::class.java, WhiteViewModel.Factory(type))
        val view = inflater.inflate(R.layout.fragment_white, container, false)
        binding = WhiteFragmentBinding.bind(view)
        binding.setViewModel(viewModel)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a lifecycle owner, the LiveData used in the layout would not update the views.
        binding.lifecycleOwner = viewLifecycleOwner
        adapter = CustomColorAdapter(viewModel, viewLifecycleOwner)
        binding.presetList.adapter = adapter
        viewModel.items.observe(viewLifecycleOwner, ModeListObserver(this))
        // If cctScale has no value yet, 0f is sent. For example, brightness 0.8 with no scale
        // sends (0f, 0.8).
        viewModel.brightness.observe(viewLifecycleOwner) { brightness ->
            getMainViewModel().setCctBrightness(viewModel.cctScale.value ?: 0f, brightness)
        }
    }
}
