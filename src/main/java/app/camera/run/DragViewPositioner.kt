/*
 * Positions each DragView inside the fragment's root layout the first time it draws, using the
 * entry for that view in the fragment's locations map. A location is saved as left and top
 * proportions of the free space. The first placement is random, and the proportions it produces
 * are stored through AppHelper.
 */
package app.camera.run

import android.widget.LinearLayout
import app.server.common.AppHelper
import kotlin.math.roundToInt
import welrerio.smartapp.R
import welrerio.smartapp.device.control.view.DragView

class DragViewPositioner(private val fragment: CinemaSettingFragment) : DragView.OnFirstDrawListener {

    override fun onFirstDraw(dragView: DragView) {
        // Views with no entry in locations are left where layout put them.
        val deviceLocation = fragment.locations[dragView] ?: return

        // right and bottom are the largest left and top values that keep the view inside root; for
        // example, root 1000 wide and view 200 wide gives right 800.
        val right = fragment.requireView().findViewById<LinearLayout>(R.id.root).width - dragView.width
        val bottom = fragment.requireView().findViewById<LinearLayout>(R.id.root).height - dragView.height

        val left: Int
        val top: Int
        // A negative leftProportion marks a location that has never been placed. A saved 0.5 with
        // right 800 gives left 400.
        if (deviceLocation.leftProportion >= 0) {
            // 按已保存的比例放置
            left = (deviceLocation.leftProportion * right).roundToInt()
            top = (deviceLocation.topProportion * bottom).roundToInt()
        } else {
            // 首次默认放置位置
            left = (Math.random() * right).toInt()
            top = (Math.random() * bottom).toInt()
            deviceLocation.apply {
                leftProportion = left.toFloat() * 1f / right * 1f
                topProportion = top.toFloat() * 1f / bottom * 1f
                AppHelper.putObject(this, macAddress)
            }
        }
        // Offsets are relative, so the difference from the current left and top moves the view to
        // the absolute position computed above.
        dragView.offsetLeftAndRight(left - dragView.left)
        dragView.offsetTopAndBottom(top - dragView.top)
    }
}
