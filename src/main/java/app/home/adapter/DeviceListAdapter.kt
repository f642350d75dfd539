/*
 * Shows device-manager items either as a linear list or as a two-column grid, chosen once by
 * isLinear. The data comes from the public items list, which is not diffed, so any outside change
 * needs its own notify call. Drag moves arrive through ItemMoveListener and are applied to both
 * items and the view model's rowItems so their indices keep matching. In grid mode each cell plays
 * the dev_man_delete animation when attached. ItemStateListener stops that animation while a cell
 * is held and restarts it on release.
 */
package app.home.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.AppUtils
import app.home.model.DeviceManagerItem
import app.home.viewmodel.DeviceManagerViewModel
import app.databinding.DeviceLinearItemBinding
import app.databinding.ItemDeviceManagerBinding
import app.ui.bottomdialog.list.BindableViewHolder
import family.manager.adapter.DragSwipeCallback.ItemMoveListener
import family.manager.adapter.DragSwipeCallback.ItemStateListener
import java.util.Collections
import welrerio.smartapp.R

class DeviceListAdapter(private val viewModel: DeviceManagerViewModel, private val isLinear: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMoveListener {
    inner class LinearItemHolder : BindableViewHolder<DeviceManagerItem>{
        private val binding: DeviceLinearItemBinding
        constructor(binding: DeviceLinearItemBinding):super(binding.root){
            this.binding=binding
        }
        override fun bind(item: DeviceManagerItem) {
            binding.setGroupModel(item)
            binding.executePendingBindings()
        }
    }
    inner class GridItemHolder : BindableViewHolder<DeviceManagerItem>, ItemStateListener {

        private val binding:ItemDeviceManagerBinding
        constructor(binding: ItemDeviceManagerBinding):super(binding.root){
            this.binding=binding
        }
        /**
         * Called when a drag ends. It restarts the dev_man_delete animation that onItemSelected
         * cleared.
         */
        override fun onItemClear() {
            itemView.startAnimation(AnimationUtils.loadAnimation(itemView.context,
                R.anim.dev_man_delete))
        }

        /**
         * Stops the cell's animation while it is picked up for dragging.
         */
        override fun onItemSelected() {
            itemView.clearAnimation()
        }

        override fun bind(item: DeviceManagerItem) {
            binding.setGroupInfo(item)
            binding.executePendingBindings()
        }
    }

    /**
     * Drag reorder: the local list and the view model's rowItems both move the element,
     * so both stay in the same order for any move the drag callbacks send.
     */
    override fun onItemMove(from: Int, to: Int): Boolean {
        // Example: with items [A,B,C] and a move from 0 to 2, removeAt(0) returns A and leaves
        // [B,C], then add(2, A) gives [B,C,A].
        items.add(to, items.removeAt(from))
        // rowItems must hold the same elements in the same order as items, or this index move
        // would shift a different element.
        viewModel.rowItems.add(to,viewModel.rowItems.removeAt(from))
        notifyItemMoved(from, to)
        return true
    }

    val items = ArrayList<DeviceManagerItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if(isLinear)
        {
            // Added only when none is present, so reattaching to the same RecyclerView keeps one 8dp
            // bottom gap per item.
            if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is BottomSpacingDecoration })
                recyclerView.addItemDecoration(BottomSpacingDecoration())
            recyclerView.layoutManager=LinearLayoutManager(recyclerView.context)
        }
        else
        {

            // Grid mode adds no decoration here.
            recyclerView.layoutManager=GridLayoutManager(recyclerView.context,2)
        }
    }

    /**
     * Both holder types extend BindableViewHolder<DeviceManagerItem>, so the unchecked cast holds
     * for every holder this adapter creates.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindableViewHolder<DeviceManagerItem>).bind(items[position])
    }

    /**
     * viewType is ignored and isLinear alone picks the binding. The view model is set on the
     * binding before its first bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if(isLinear) LinearItemHolder(DeviceLinearItemBinding.inflate(LayoutInflater.from(parent.context),parent,false).apply {
        deviceInfoModel=viewModel
    })
    else GridItemHolder(ItemDeviceManagerBinding.inflate(LayoutInflater.from(parent.context),parent,false).apply {
        deviceInfo=viewModel
    })

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if(!isLinear)
        {
            val v=holder.itemView
            // A fresh animation starts when none is set or the current one has already started.
            // Otherwise the pending animation is started.
            if(v.animation==null||v.animation.hasStarted()){
                v.startAnimation(AnimationUtils.loadAnimation(v.context,
                    R.anim.dev_man_delete))
            }
            else{
                v.animation.start()
            }
        }

    }

    class BottomSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item, the last one included, gets 8dp below it.
            outRect.bottom = AppUtils.dpToPx(8)
        }
    }
}
