/*
 * Shows a list of dimming items and two seek bars for brightness and speed, and turns user changes
 * into view model updates followed by applying the selected item. onCreateView builds the view
 * model with a command delegate made from the control context and binds it to the layout.
 * onViewCreated runs after that and needs both lateinit fields set; it wires the list adapter, the
 * seek bar listeners and the speed bar's visibility. Item lists reach the adapter through the
 * nested observer, and seek bar values reach the view model only when a drag ends.
 */
package app.camera.run

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.colorful.adapter.ChristmasDimAdapter
import app.control.model.FunctionListItem
import app.databinding.ChristmasDimDynamicBinding
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smartapp.device.control.viewmodels.ChristmasDimDynamicViewModel
import welrerio.smartapp.device.control.viewmodels.delegate.DefaultLightModelCommandDelegate

class ChristmasDimDynamicFragment : DeviceControlFragmentBase(),
                                    SeekBar.OnSeekBarChangeListener {
    /**
     * Hands each new item list to the adapter it was built with.
     */
    private class AdapterListObserver(private val adapter: ChristmasDimAdapter)
        : Observer<List<FunctionListItem>> {

        override fun onChanged(items: List<FunctionListItem>) {
            adapter.submitList(items)
        }
    }

    private lateinit var mBinding: ChristmasDimDynamicBinding

    private lateinit var mViewModel: ChristmasDimDynamicViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val cmdDelegate =
            DefaultLightModelCommandDelegate(getControlContext())
        mViewModel = getViewModelWithFactory<ChristmasDimDynamicViewModel>(
            ChristmasDimDynamicViewModel::class.java,
            ChristmasDimDynamicViewModel.Factory(
                cmdDelegate
                                                ))
        mBinding = ChristmasDimDynamicBinding.inflate(inflater)
        mBinding.setViewModel(mViewModel)
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ChristmasDimAdapter(mViewModel)
        val rv = mBinding.customItemsList
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mViewModel.items.observe(viewLifecycleOwner, AdapterListObserver(adapter))

        mBinding.firstSeekBar.setOnSeekBarChangeListener(this)
        mBinding.secondSeekBar.setOnSeekBarChangeListener(this)

        // When showSpeedAdjust is false, the speed bar is hidden with GONE, so it takes no layout
        // space, and it is also disabled.
        mViewModel.showSpeedAdjust.observe(viewLifecycleOwner) { isShowSpeedAdjust ->
            mBinding.secondSeekBar.run {
                visibility = if (isShowSpeedAdjust) View.VISIBLE else View.GONE
                isEnabled = isShowSpeedAdjust
            }
        }
    }



    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Progress is read only here, when a drag ends, because onProgressChanged does nothing, so
        // each drag causes one value write and one apply rather than one per step; the value is
        // written before applySelectedItem runs.
        if (seekBar == mBinding.secondSeekBar.valueSeekBar) {
            // speed is kept at 5 or above
            mViewModel.speed.value = seekBar.run { if (progress < 5) 5 else progress }
            mViewModel.applySelectedItem()
        } else if (seekBar == mBinding.firstSeekBar.valueSeekBar){
            mViewModel.brightness.value = seekBar.progress
            mViewModel.applySelectedItem()
        }
    }
}
