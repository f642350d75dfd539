/*
 * Shows a time picker in a bottom sheet that opens fully expanded and returns to expanded when
 * dragged. The caller passes the starting time as the HOUR_VALUE and MINUTE_VALUE arguments and
 * sets listener. onViewCreated seeds the picker and wires both buttons. The confirm click then
 * reads the picker back through the same view cache and reports the time.
 */
package app.control.function.ui

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.TimePicker
import app.core.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import welrerio.smartapp.R

class TimePickerDialog : BottomSheetDialogFragment() {
    /**
     * Must be assigned before confirm is clicked, because reading an unset lateinit inside the
     * click handler throws.
     */
    lateinit var listener: OnTimeSetListener
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up child views of the fragment's root view once and keeps them until the view is destroyed
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A stored null counts as a miss, so an id that matched nothing is searched again on every
        // call.
        if (view == null) {
            // Before the view exists or after it is destroyed, this returns null and caches
            // nothing.
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pop_picker_time, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops references to the old view's children, so a recreated view is looked up
        // afresh rather than served stale, detached views.
        viewCache?.clear()
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as BottomSheetDialog?
        val frameLayout =
            bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        if (frameLayout != null) {
            // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens at full height instead
            // of peeking.
            BottomSheetBehavior.from(frameLayout).state = 3
            BottomSheetBehavior.from(frameLayout).addBottomSheetCallback(
                BottomSheetExpandCallback(frameLayout)
            )
        }
    }

    /**
     * requireArguments throws if no bundle was set, and a missing key reads as 0, so both absent
     * gives 00:00. The 24-hour display follows the system setting.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.pop_picker_time_TimePicker) as TimePicker).setIs24HourView(
            DateFormat.is24HourFormat(context)
        )
        (findCachedViewById(ViewIds.pop_picker_time_btnConfirm) as TextView).setOnClickListener(
            TimePickerClickListener(0, this)
        )
        (findCachedViewById(ViewIds.pop_picker_time_btnCancel) as TextView).setOnClickListener(
            TimePickerClickListener(1, this)
        )
        (findCachedViewById(ViewIds.pop_picker_time_TimePicker) as TimePicker).currentHour =
            requireArguments().getInt("HOUR_VALUE")
        (findCachedViewById(ViewIds.pop_picker_time_TimePicker) as TimePicker).currentMinute =
            requireArguments().getInt("MINUTE_VALUE")
    }

    interface OnTimeSetListener {
        fun onTimeSet(hourOfDay: Int, minute: Int)
    }

    // Puts the sheet back to expanded as soon as the user starts dragging it
    class BottomSheetExpandCallback(private val layout: FrameLayout) :
        BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(view: View, state: Int) {
            // 1 is STATE_DRAGGING, and forcing STATE_EXPANDED (3) there keeps the user from
            // dragging the sheet down to hide it.
            if (state == 1) BottomSheetBehavior.from(layout).state = 3
        }

        override fun onSlide(view: View, slideOffset: Float) {
        }
    }

    /**
     * Action 0 confirms and 1 cancels, and both dismiss the dialog.
     */
    class TimePickerClickListener(private val action: Int, private val dialog: TimePickerDialog) :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    dialog.dismiss()
                    // The hour comes from the picker as 0..23 whatever the display mode, then goes
                    // to the listener with the minute.
                    dialog.listener.onTimeSet(
                        (dialog.findCachedViewById(
                            ViewIds.pop_picker_time_TimePicker
                        ) as TimePicker).currentHour,
                        (dialog.findCachedViewById(
                            ViewIds.pop_picker_time_TimePicker
                        ) as TimePicker).currentMinute
                    )
                }

                1 -> dialog.dismiss()

                else -> throw NullPointerException()
            }
        }
    }
}
