/*
 * Shows DeviceAssistItem rows in a RecyclerView through data binding, giving each row binding its
 * item and the shared AccessibilityViewModel. DIFF_CALLBACK decides which rows change when a new
 * list is submitted.
 */
package app.device.info.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accessibility.AccessibilityViewModel
import app.databinding.AssistSettingBinding
import app.device.info.model.DeviceAssistItem
import app.ui.bottomdialog.list.BindableViewHolder
import androidx.recyclerview.widget.ListAdapter

class AssistSettingAdapter(val viewModel: AccessibilityViewModel) :
    ListAdapter<DeviceAssistItem, AssistSettingAdapter.AssistSettingViewHolder>(DeviceAssistItem.DIFF_CALLBACK) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Sets a vertical LinearLayoutManager on attach, replacing any manager set earlier.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onBindViewHolder(holder: AssistSettingViewHolder, position: Int) {
        holder.binding.setSettingModel(getItem(position))
        holder.binding.setAssistModel(viewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistSettingViewHolder {
        val mBinding =
            AssistSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AssistSettingViewHolder(mBinding)
    }

    /**
     * Inner, so it can reach the adapter's viewModel.
     */
    inner class AssistSettingViewHolder(val binding: AssistSettingBinding) :
        BindableViewHolder<DeviceAssistItem>(binding.root) {
        override fun bind(item: DeviceAssistItem) {
            binding.setSettingModel(item)
            binding.setAssistModel(viewModel)
        }
    }
}
