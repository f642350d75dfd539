/*
 * Lays out IndexedDisplayItem entries in a five-column grid through data binding, with each cell's
 * item held in the binding's colorItem. A tap passes the bound item to onItemSelected, and a long
 * press passes it to onItemApplied on the ItemActionListener, cast to TT. Each binding gets the
 * adapter's lifecycleOwner so that observable values used by the layout can update while that
 * owner is active. Items are matched by instance, so submitting newly built objects rebinds every
 * cell.
 */
package app.colorful.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.control.model.IndexedDisplayItem
import app.control.viewmodel.ItemActionListener
import app.databinding.CustomColorItemBinding

class CustomColorAdapter<TT: IndexedDisplayItem>(val viewModel: ItemActionListener<TT>, private val lifecycleOwner: LifecycleOwner) : ListAdapter<IndexedDisplayItem, RecyclerView.ViewHolder>(
    DiffCallback()
) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Attaching to a RecyclerView replaces any layout manager the caller set with a
        // five-column grid.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val customColorHolder = holder as ViewHolder<TT>
        val itemColor = getItem(position)
        customColorHolder.binding.setColorItem(itemColor)
        // Executing pending bindings right away applies the new item before the row is drawn,
        // instead of on the next frame.
        customColorHolder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CustomColorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return ViewHolder(binding, viewModel)
    }

    class ViewHolder<TT: IndexedDisplayItem>(val binding: CustomColorItemBinding, viewModel: ItemActionListener<TT>) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are set once per holder and read binding.colorItem when the event fires, so
         * they act on whichever item was bound last. Before the first bind colorItem is null and
         * the event is ignored.
         */
        init {
            binding.rootLayout.setOnClickListener {
                binding.colorItem?.apply {
                    // The cast is unchecked and erased at runtime, so the list must hold only TT
                    // items for the listener to receive what it expects.
                    @Suppress("UNCHECKED_CAST")
                    viewModel.onItemSelected(this as TT)
                }
            }
            binding.rootLayout.setOnLongClickListener {
                binding.colorItem?.apply {
                    @Suppress("UNCHECKED_CAST")
                    viewModel.onItemApplied(this as TT)
                    binding.executePendingBindings()
                }
                // Returning true consumes the long press so that it does not also count as a tap.
                true
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<IndexedDisplayItem>() {
        /**
         * Items are the same only when they are the same instance; contents are compared by index
         * alone.
         */
        override fun areItemsTheSame(oldItem: IndexedDisplayItem, newItem: IndexedDisplayItem) = oldItem === newItem
        override fun areContentsTheSame(oldItem: IndexedDisplayItem, newItem: IndexedDisplayItem) = oldItem.index == newItem.index
    }
}
