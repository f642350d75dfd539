/*
 * Shows up to two caller-supplied views as list items, one per slot of views. Each position's view
 * type equals the position, so onCreateViewHolder wraps exactly the view stored in that slot and
 * there is nothing left to bind. TopSpacingDecoration adds 16 dp above every item.
 */
package app.group.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.AppUtils

class StepImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val views = arrayOfNulls<View>(2)

    override fun getItemViewType(position: Int): Int {
        return position
    }

    // only views that have been set are shown
    override fun getItemCount(): Int {
        return views.filterNotNull().size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Because the view type equals the position, this returns the view held at that position's
        // slot.
        val view = views[viewType]!!
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    class TopSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.top = AppUtils.dpToPx(16)
        }
    }
}
