/*
 * Adds spacing around RecyclerView items according to the layout manager in use: 8dp on every side
 * of each grid cell, and 8dp above only the first item of a linear list.
 */
package app.home.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.AppUtils

class MarginItemDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // 判断是哪种类型布局
        val layoutManager = parent.layoutManager
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Grid is tested first because GridLayoutManager is a subclass of LinearLayoutManager, so
        // in the other order grids would fall into the linear branch. Neighbouring grid cells end
        // up 16dp apart.
        if (layoutManager is GridLayoutManager) {
            outRect.bottom = AppUtils.dpToPx(8)
            outRect.top = AppUtils.dpToPx(8)
            outRect.left = AppUtils.dpToPx(8)
            outRect.right = AppUtils.dpToPx(8)
        } else if (layoutManager is LinearLayoutManager) {
            if (adapterPosition == 0)
                outRect.top = AppUtils.dpToPx(8)
        }
    }
}
