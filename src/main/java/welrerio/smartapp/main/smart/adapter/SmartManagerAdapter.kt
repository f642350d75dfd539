/*
 * Shows a list of scenes that can be reordered by dragging, where each row has a button that
 * passes its scene to onRemoveClick. Dragging goes through DragSwipeCallback: touching a row's
 * icon calls the drag start listener, and each move reported back through onItemMove swaps entries
 * in items and notifies the RecyclerView. Callers read the resulting order through itemsView.
 */
package welrerio.smartapp.main.smart.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemSmartManagerBinding
import family.manager.adapter.DragSwipeCallback
import app.ui.bottomdialog.list.BindableViewHolder
import java.util.Collections
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import app.databinding.item

/**
 * 智能管理列表
 * */
class SmartManagerAdapter(private val onRemoveClick: (SceneBean) -> Unit = {}) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    DragSwipeCallback.ItemMoveListener {

    // Each holder captures this when it is created, so it must be set before rows are inflated;
    // later changes do not reach existing holders.
    var dragListener: DragSwipeCallback.DragStartListener? = null
    val items: MutableList<SceneBean> = mutableListOf()
    // A read-only view over the same list, so it reflects every swap made by onItemMove.
    val itemsView: List<SceneBean> = items

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swapping the two positions moves the row: from 2 to 3 in [A,B,C,D] gives [A,B,D,C], and
        // notifyItemMoved animates the same change.
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SceneHolder).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSmartManagerBinding.inflate(LayoutInflater.from(parent.context), parent,false)
        return SceneHolder(binding, onRemoveClick, dragListener)
    }


    @SuppressLint("ClickableViewAccessibility")
    class SceneHolder(
            val mBinding: ItemSmartManagerBinding,
            private val onRemoveClick: (SceneBean) -> Unit,
            private val dragStarter: DragSwipeCallback.DragStartListener?

    ) : BindableViewHolder<SceneBean>(mBinding.root) {

        init {
            mBinding.arrowIcon.setOnClickListener {
                onRemoveClick(mBinding.item!!)
            }
            mBinding.iconView.setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) dragStarter?.onStartDrag(this)
                // Returning false leaves the touch unconsumed, so the icon's other handling of the
                // event still runs.
                false
            }
        }

        override fun bind(item: SceneBean) {
            mBinding.item = item
            mBinding.executePendingBindings()
        }
    }
}
