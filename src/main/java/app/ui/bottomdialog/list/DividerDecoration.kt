/*
 * Draws a thin line under every list row except the last. getItemOffsets reserves dividerHeight
 * below each row, and onDraw paints a rectangle into that gap. Both methods compare a row's
 * adapter position with itemCount - 1 to skip the last row. The colour and height are fixed when
 * the decoration is constructed.
 */
package app.ui.bottomdialog.list

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.AppUtils
import welrerio.smartapp.R

/**
 * leftInset is given in dp and converted when drawing; heightDp sets the line thickness.
 */
class DividerDecoration @JvmOverloads constructor(private val leftInset: Int = 0, private val heightDp: Int = 1) :
    RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        color = AppUtils.getColor(R.color.bottom_line_color)
    }

    private val dividerHeight = AppUtils.dpToPx(heightDp)

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Throws if the RecyclerView has no adapter. With 3 items, rows 0 and 1 get the gap and
        // row 2 does not.
        if (position == parent.adapter!!.itemCount - 1) {
            // Do not apply bottom decoration on last item
        } else {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.adapter?.let { adapter ->
            val left = parent.paddingLeft
            val right = parent.paddingRight
            // This walks the attached child views and skips the one at the last adapter
            // position. The loop stops at the first missing child.
            for (index in 0 until parent.childCount) {
                // Only attached children are visited, so rows scrolled off screen cost nothing.
                if (parent.getChildAdapterPosition(parent.getChildAt(index)) == adapter.itemCount - 1) {
                    continue
                }
                parent.getChildAt(index)?.let {
                    // The rectangle starts at the parent's left padding plus the inset, and spans
                    // from the row's bottom to dividerHeight below it.
                    canvas.drawRect(
                        (left + AppUtils.dpToPx(leftInset)).toFloat(),
                        it.bottom.toFloat(),
                        (it.measuredWidth - right).toFloat(),
                        (it.bottom + dividerHeight).toFloat(),
                        paint
                    )
                } ?: return
            }
        }
    }
}
