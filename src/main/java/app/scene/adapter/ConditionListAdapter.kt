/*
 * Shows an ordered list of scene conditions as data-bound rows and reports edits back to a
 * ConditionListener. Move and dismiss calls from ItemTouchAdapter change the conditions list
 * first, then notify RecyclerView, then pass the same positions to the listener, so the listener
 * sees the list already updated. A tap on a row reports its adapter position through
 * onPositionSelected. setConditions replaces the whole list and redraws every row.
 */
package app.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SceneEditConditionItemBinding
import app.ui.bottomdialog.list.BindableViewHolder
import java.util.Collections
import welrerio.smartapp.main.smart.data.SceneConditionWrap
import app.databinding.conditionWrap

class ConditionListAdapter(val listener: ConditionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchAdapter {

    /**
     * Backing list for the rows; the adapter changes it in place on move and dismiss, so outside
     * code reading it sees the edited order.
     */
    val conditions = ArrayList<SceneConditionWrap>()

    /**
     * Installs a vertical linear layout on whichever RecyclerView this adapter is attached to,
     * replacing any layout manager it already had.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    /**
     * Collections.swap exchanges only the two given entries, e.g. from 1 to 2 turns [a,b,c] into
     * [a,c,b].
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(conditions, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        listener.onMove(fromPosition, toPosition)
    }

    /**
     * The listener is called after removal, so the position it receives no longer exists in
     * conditions.
     */
    override fun onItemDismiss(position: Int) {
        conditions.removeAt(position)
        notifyItemRemoved(position)
        listener.onRemove(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ConditionViewHolder).let {
            it.binding.conditionWrap = conditions[position]
            it.binding.executePendingBindings()
        }
    }

    override fun getItemCount(): Int {
        return conditions.size
    }

    /**
     * Stays null until set; taps are then ignored.
     */
    var onPositionSelected: ((Int) -> Unit)? = null

    /**
     * Gives the setter this name as seen from Java.
     */
    @JvmName("setOnPositionSelectedListener")
    fun setOnPositionSelected(listener: (Int) -> Unit) {
        onPositionSelected = listener
    }

    fun setConditions(list: List<SceneConditionWrap>) {
        conditions.clear()
        conditions.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ConditionViewHolder(
            SceneEditConditionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class ConditionViewHolder(val binding: SceneEditConditionItemBinding) :
        BindableViewHolder<SceneConditionWrap>(binding.root) {

        override fun bind(item: SceneConditionWrap) {
            binding.conditionWrap = item
            binding.executePendingBindings()
        }

        init {
            binding.root.setOnClickListener {
                // Passed on unchecked; while the holder is unbound this is
                // RecyclerView.NO_POSITION (-1).
                onPositionSelected?.invoke(absoluteAdapterPosition)
            }
        }
    }

    interface ConditionListener {
        fun onMove(fromPosition: Int, toPosition: Int)
        fun onRemove(position: Int)
    }
}
