/*
 * A bottom sheet for choosing a start and an end time of day, seeded from two [hour, minute] int
 * arrays in its arguments. onViewCreated reads those arrays, fills the hour, minute and AM/PM
 * labels through setStartData and setEndData, and sets the two ZenngeTimerPick wheels, whose
 * change listeners then keep the labels current. onStart styles the sheet and attaches the
 * collapse callback on each start. Confirm refuses a start later than the end; otherwise it hands
 * both times to onPeriodSelected as 24-hour strings and dismisses. Create it through newInstance,
 * because onViewCreated requires both arguments.
 */
package welrerio.smartapp.main.view

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import app.data.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.ZenngeTimerPick
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EffectivePeriodPickerDialog : BottomSheetDialogFragment() {
    /**
     * The confirm handler passes both values formatted as "HH:mm", even when the labels show
     * 12-hour time.
     */
    var onPeriodSelected: ((startTime: String?, endTime: String?) -> Unit)? = null
    /**
     * Read only in onStart, so it must be assigned before the sheet starts.
     */
    var cancelListener: DialogInterface.OnCancelListener? = null
    /**
     * Holds the callback added by the latest onStart, so the next onStart can remove it before
     * adding a new one.
     */
    private var collapseCallback: BottomSheetBehavior.BottomSheetCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.uispecs_effective_period, container, false)
    }

    /**
     * The pattern follows the system 24-hour setting, and in 12-hour mode the AM/PM label is
     * written as well. For example, 14:05 in 12-hour mode formats to "02:05", giving hour "02",
     * minute "05" and the PM label.
     */
    private fun setStartData(calendar: Calendar) {
        val simpleTimeFormat: SimpleDateFormat
        if (DateFormat.is24HourFormat(context)) {
            simpleTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            requireView().findViewById<TextView>(R.id.tv_start_day_mode).setText(if (calendar[Calendar.AM_PM] == Calendar.AM) getString(R.string.scence_am) else getString(R.string.scene_pm))
            simpleTimeFormat = SimpleDateFormat("hh:mm", Locale.getDefault())
        }
        val dateStr = simpleTimeFormat.format(calendar.time)
        // Both patterns contain exactly one colon, so the split always yields an hour part and a
        // minute part.
        val parts = dateStr.split(":")
        val (hour, minute) = parts[0] to parts[1]
        requireView().findViewById<TextView>(R.id.tv_start_hour).setText(hour)
        requireView().findViewById<TextView>(R.id.tv_start_minute).setText(minute)
    }

    /**
     * Same steps as setStartData, except that the 12-hour label is the same-day text followed by a
     * space and AM or PM.
     */
    private fun setEndData(calendar: Calendar) {
        val simpleTimeFormat: SimpleDateFormat
        if (DateFormat.is24HourFormat(context)) {
            simpleTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            requireView().findViewById<TextView>(R.id.tv_end_day_mode).setText(getString(R.string.str_same_day)
                + " " + (if (calendar[Calendar.AM_PM] == Calendar.AM) getString(R.string.scence_am) else getString(R.string.scene_pm)))
            simpleTimeFormat = SimpleDateFormat("hh:mm", Locale.getDefault())
        }
        val dateStr = simpleTimeFormat.format(calendar.time)
        val parts = dateStr.split(":")
        val (hour, minute) = parts[0] to parts[1]

        requireView().findViewById<TextView>(R.id.tv_end_hour).setText(hour)
        requireView().findViewById<TextView>(R.id.tv_end_minute).setText(minute)
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog as BottomSheetDialog?
        cancelListener?.takeIf { dialog != null }?.also { dialog!!.setOnCancelListener(it) }

        // The sheet's frame gets a transparent tint, 16 dp side margins and a 16 dp upward shift,
        // so the inflated layout appears to float above the screen's bottom edge.
        val bottomSheet = dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams).apply {
            val margin = AppUtils.dpToPx(16)
            leftMargin = margin
            rightMargin = margin
            bottomSheet.translationY = margin.toFloat().unaryMinus()
        }

        BottomSheetBehavior.from(bottomSheet).also {
            // The callback from a previous start is replaced, so the sheet keeps only one.
            collapseCallback?.let { old -> it.removeBottomSheetCallback(old) }
            it.addBottomSheetCallback(CollapseOnDragCallback(it).also { cb -> collapseCallback = cb })
        }
    }

    // Puts the sheet back to collapsed as soon as the user starts dragging it
    private class CollapseOnDragCallback(private val behavior: BottomSheetBehavior<*>) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if(newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Each array holds the hour of day at index 0 and the minute at index 1. The Calendar
        // starts at the current moment, so only its hour and minute come from the arguments.
        val startTimeArgs = requireArguments().getIntArray("ARG_START_TIME")!!.also {
            setStartData(Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, it[0])
                set(Calendar.MINUTE, it[1])
            })
        }

        val endTimeArgs = requireArguments().getIntArray("ARG_END_TIME")!!.also {
            setEndData(Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, it[0])
                set(Calendar.MINUTE, it[1])
            })
        }
        requireView().findViewById<ZenngeTimerPick>(R.id.startTimerPick).setTimeByHourMinute(startTimeArgs[0], startTimeArgs[1])
        // The listener is attached after the wheel is set, so anything that setting might report
        // never reaches the labels; they were already filled above.
        requireView().findViewById<ZenngeTimerPick>(R.id.startTimerPick).onTimerChangeListener = ::setStartData
        requireView().findViewById<ZenngeTimerPick>(R.id.endTimerPick).setTimeByHourMinute(endTimeArgs[0], endTimeArgs[1])
        requireView().findViewById<ZenngeTimerPick>(R.id.endTimerPick).onTimerChangeListener = ::setEndData

        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
            val startTime = requireView().findViewById<ZenngeTimerPick>(R.id.startTimerPick).getSelectedCalendar(true)
            val endTime = requireView().findViewById<ZenngeTimerPick>(R.id.endTimerPick).getSelectedCalendar(true)
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            // Equal times pass. A start later than the end shows the message and keeps the sheet
            // open, without calling onPeriodSelected.
            if (startTime.timeInMillis > endTime.timeInMillis) {
                AppUtils.showMessage(getString(R.string.tips_select_time_failed))
            } else {
                onPeriodSelected?.invoke(timeFormat.format(startTime.time), timeFormat.format(endTime.time))
                dismiss()
            }
        }
    }

    /**
     * Clearing the listeners stops the wheels from calling back into this fragment once it has
     * been dismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        requireView().findViewById<ZenngeTimerPick>(R.id.startTimerPick).onTimerChangeListener = null
        requireView().findViewById<ZenngeTimerPick>(R.id.endTimerPick).onTimerChangeListener = null
    }

    companion object {
        /**
         * The arrays are stored under the keys that onViewCreated reads, and each one needs at
         * least two entries, the hour first and the minute second.
         */
        fun newInstance(startTime: IntArray, endTime: IntArray): EffectivePeriodPickerDialog {
            return EffectivePeriodPickerDialog().apply {
            arguments = bundleOf(Pair("ARG_START_TIME",startTime),
                    Pair("ARG_END_TIME",endTime))
            }
        }
    }
}
