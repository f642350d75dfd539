/*
 * Shows BottomDialogItem rows in a vertical list and reports taps through the onItemClick lambda.
 * ListAdapter diffs each submitted list with BottomDialogItem.diffCallback. When the adapter is
 * attached, it installs its own LinearLayoutManager and spacing decoration. ItemViewHolder binds
 * each item's icon and name and routes row clicks back to the lambda.
 */
package app.ui.bottomdialog.list

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.data.AppUtils
import app.colorful.dialog.BottomDialogItem
import welrerio.smartapp.R

class BottomDialogAdapter(
    private val onItemClick: (item: BottomDialogItem) -> Unit
) :
    ListAdapter<BottomDialogItem, BindableViewHolder<BottomDialogItem>>(BottomDialogItem.diffCallback) {

    /**
     * Replaces any layout manager the RecyclerView already had.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(EdgeSpacingDecoration())
    }

    override fun onBindViewHolder(holder: BindableViewHolder<BottomDialogItem>, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BindableViewHolder<BottomDialogItem> {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_bottom_dialog, parent, false)
        return ItemViewHolder(itemView, onItemClick)
    }

    /**
     * This is an inner class so it can read the adapter's current itemCount.
     */
    inner class EdgeSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // The first matching branch wins: with one item, position 0 gets only the top gap and
            // no bottom gap.
            when (parent.getChildAdapterPosition(view)) {
                0 -> {
                    outRect.top = AppUtils.dpToPx(8)
                }
                itemCount - 1 -> {
                    outRect.bottom = AppUtils.dpToPx(8)
                }
            }
        }

    }

    class ItemViewHolder(
        view: View, private val onItemClick: (item: BottomDialogItem) -> Unit
    ) :
        BindableViewHolder<BottomDialogItem>(view) {
        private val iconView: ImageView = itemView.findViewById(R.id.setting_switch)
        private val titleView: TextView = itemView.findViewById(butterknife.R.id.title)
        override fun bind(item: BottomDialogItem) {
            // An icon of 0 means no icon, so the view is hidden rather than cleared.
            if (item.icon == 0) {
                AppUtils.setVisible(iconView, false)
            } else {
                AppUtils.setVisible(iconView, true)
                iconView.setImageResource(item.icon)
            }
            titleView.text = item.name
            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                onItemClick(item)
            }
        }
    }
}
