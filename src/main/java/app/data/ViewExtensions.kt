package app.data

import android.content.res.Resources
import android.view.View
import kotlin.math.roundToInt

/** This many density-independent pixels in pixels of this screen. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** Shows the view when visible is true, else hides it while keeping its space. */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
