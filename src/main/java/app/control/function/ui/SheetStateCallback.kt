package app.control.function.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

// Forces the sheet back to collapsed as soon as the user starts dragging it.
class SheetStateCallback(private val behavior: BottomSheetBehavior<*>) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Dragging is undone immediately, so the sheet cannot be expanded or swiped away by hand.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onSlide(view: View, slideOffset: Float) {

    }
}
