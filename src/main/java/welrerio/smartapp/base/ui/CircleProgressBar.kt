/*
 * Draws a ring-shaped progress indicator. onDraw paints a full circle in the line color, then
 * overlays a primary-color arc whose sweep is progress times 360 degrees. onLayout fits the arc
 * bounds inside the padding, and setProgress stores the value and redraws.
 */
package welrerio.smartapp.base.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import welrerio.smartapp.R

class CircleProgressBar(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private val paint: Paint = Paint()

    private val primaryColor = ContextCompat.getColor(this.context, R.color.colorPrimary)

    private val lineColor = ContextCompat.getColor(this.context, R.color.bottom_line_color)

    /**
     * Converts 5dp to pixels; at density 2 this gives 10px.
     */
    private val strokeWidth: Float = 5f * this.context.resources.displayMetrics.density

    private val arcBounds = RectF()

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = lineColor
        paint.strokeWidth = strokeWidth

        canvas.drawArc(arcBounds, 0f, 360f, false, paint)

        paint.color = primaryColor
        // A start angle of -270 equals 90 degrees, which is the bottom of the circle, and the arc
        // sweeps clockwise from there. A progress of 0.25 sweeps 90 degrees, so progress is read
        // as a fraction from 0 to 1.
        canvas.drawArc(arcBounds, -270f, 360f * progress, false, paint)
    }




    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Calls RectF.set(left, top, right, bottom) through Kotlin's indexed-set syntax. For
        // example, with a width of 100, no padding and a 10px stroke, the bounds run from 10 to
        // 90.
        arcBounds[
                paddingLeft + strokeWidth,
                paddingTop + strokeWidth,
                width - paddingRight - strokeWidth] = height - paddingBottom - strokeWidth
    }

    private var progress = 0f

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }
}
