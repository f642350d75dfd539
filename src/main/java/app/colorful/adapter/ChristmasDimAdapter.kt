/*
 * Shows FunctionItem entries as single text rows in a RecyclerView: the selected row gets the
 * theme primary text color on a transparent background, and every other row gets the item text
 * color on a fixed tinted background. Tapping a row sends its value to the view model's
 * setSelectedItem. The adapter never changes selection itself. DiffCallback matches rows by value
 * and redraws them when isSelect changes, so a newly submitted list with a different selection
 * rebinds only the rows whose selection changed.
 */
package app.colorful.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.control.model.FunctionItem
import app.data.AppUtils
import app.ui.bottomdialog.list.BindableViewHolder
import welrerio.smartapp.R
import welrerio.smartapp.device.control.viewmodels.ChristmasDimDynamicViewModel

class ChristmasDimAdapter(private val viewModel: ChristmasDimDynamicViewModel) : ListAdapter<FunctionItem, RecyclerView.ViewHolder>(DiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates ItemViewHolder; adding
        // another view type would require a check here.
        val itemViewHolder = holder as ItemViewHolder
        val item = getItem(position)
        itemViewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_simple_text, parent, false), viewModel)
    }

    class ItemViewHolder(itemView: View, private val viewModel: ChristmasDimDynamicViewModel) : BindableViewHolder<FunctionItem>(itemView) {
        override fun bind(item: FunctionItem) {

            val segmentRadioButton = itemView.findViewById<TextView>(R.id.list_item_simple_text)
            segmentRadioButton.setTextColor(if (item.isSelect) AppUtils.getThemeColor(R.attr.colorPrimary, 0, 2) else AppUtils.getThemeColor(R.attr.itemTextColor, 0, 2))
            segmentRadioButton.text = item.name
            // Background and text color are set in both branches because a recycled row keeps
            // whatever the previous item left on it.
            if (item.isSelect) {
                segmentRadioButton.setTextColor(AppUtils.getThemeColor(R.attr.colorPrimary, 0, 2))
                segmentRadioButton.setBackgroundColor(Color.TRANSPARENT)
            } else {
                segmentRadioButton.setTextColor(AppUtils.getThemeColor(R.attr.itemTextColor, 0, 2))
                segmentRadioButton.setBackgroundColor(Color.parseColor("#40808080"))
            }
            // The listener is replaced on every bind so that a recycled row reports the value of
            // the item it now shows.
            itemView.setOnClickListener {
                viewModel.setSelectedItem(item.value)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<FunctionItem>() {
        override fun areItemsTheSame(oldItem: FunctionItem, newItem: FunctionItem) = oldItem.value == newItem.value
        /**
         * The name is not compared, so a change of name alone, with the same value and selection,
         * does not rebind the row.
         */
        override fun areContentsTheSame(oldItem: FunctionItem, newItem: FunctionItem) = oldItem.isSelect == newItem.isSelect && oldItem.value == newItem.value
    }
}
