/*
 * A time picker made of hour, minute and AM/PM wheels, inflated from a layout and styled from XML
 * attributes. Construction fills the hour wheel with 0–23 or 1–12 according to the system 24-hour
 * setting, then shows the current time through setTime. Any wheel change reaches onItemSelected,
 * which turns the three selected indices into a Calendar for onTimerChangeListener.
 * getSelectedCalendar builds the same Calendar on demand, while setTime and setTimeByHourMinute
 * map a Calendar back onto wheel indices.
 */
package welrerio.smartapp.base.ui

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.core.Styleable
import app.core.ViewIds
import app.data.AppUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import welrerio.smartapp.R

class ZenngeTimerPick(context: Context, attrs: AttributeSet?) :
  FrameLayout(context, attrs), WheelView.OnItemSelectListener {
  var onTimerChangeListener: ((Calendar) -> Unit)? = null

  /**
   * Computed once, on its first read in init, so the hour list and AM/PM visibility keep that
   * value for the view's lifetime.
   */
  val isSystem24HourFormat: Boolean by lazy(LazyThreadSafetyMode.NONE) {
    DateFormat.is24HourFormat(
      getContext()
    )
  }

  private lateinit var hours: List<Int>
  private lateinit var minute: List<Int>
  private lateinit var AM_PM_PickView: WheelView
  private lateinit var hourPickerView: WheelView
  private lateinit var minutePicker: WheelView

  init {
    // In 12-hour mode index 0 holds 1 and index 11 holds 12, which is why setTime subtracts one
    // and readers apply % 12.
    hours = if (isSystem24HourFormat) {
      (0..23).toList()
    } else {
      (1..12).toList()
    }
    minute = (0..59).toList()
    val rootView = LayoutInflater.from(getContext()).inflate(
      R.layout.timer_pick_view,
      this,
      false
    )
    // Attribute index 0 is the text size, 1 the cursor color and 2 the divider color.
    val styledAttributes = getContext().obtainStyledAttributes(attrs, Styleable.TimerPicker)
    val textSize =
      (styledAttributes.getDimension(0, 16.0f * getContext().resources.displayMetrics.density) / getContext().resources.displayMetrics.density)
    val cursorColor = styledAttributes.getColor(1, AppUtils.getColor(R.color.colorPrimary))
    val itemTextColor = styledAttributes.getColor(2, AppUtils.getColor(R.color.colorPrimary))
    AM_PM_PickView = rootView.findViewById(R.id.am_pm_pick)
    AM_PM_PickView.setOnItemSelectListener(this)
    AM_PM_PickView.setItems(
      listOf(
        AM_PM_PickView.context.getString(R.string.scence_am),
        AM_PM_PickView.context.getString(R.string.scene_pm)
      )
    )
    AppUtils.setVisible(AM_PM_PickView, !this.isSystem24HourFormat)
    AM_PM_PickView.setTextSize(textSize)
    AM_PM_PickView.setCycleDisable(true)
    AM_PM_PickView.setTextColors(-4473925, cursorColor)
    AM_PM_PickView.setDividerColor(itemTextColor)
    hourPickerView = rootView.findViewById(R.id.hourView)
    hourPickerView.setOnItemSelectListener(this)
    // Hours are zero-padded only in 24-hour mode, so 12-hour labels run "1" to "12" while minutes
    // always show "00" to "59".
    hourPickerView.setItems(formatNumbers(hours, this.isSystem24HourFormat))
    hourPickerView.setTextSize(textSize)
    hourPickerView.setTextColors(-4473925, cursorColor)
    hourPickerView.setDividerColor(itemTextColor)
    minutePicker = rootView.findViewById(R.id.minuteView)
    minutePicker.setOnItemSelectListener(this)
    minutePicker.setItems(formatNumbers(minute, true))
    minutePicker.setTextSize(textSize)
    minutePicker.setTextColors(-4473925, cursorColor)
    minutePicker.setDividerColor(itemTextColor)
    var calendar = Calendar.getInstance()
    setTime(calendar)
    // The view is inflated with attachToRoot false and attached here, after all wheels are
    // configured.
    addView(rootView)
  }

  /**
   * The select argument is ignored and all three wheels are read. The Calendar starts from now, so
   * the date and seconds stay current. For 12 PM, hours[11] = 12 becomes HOUR 0 with AM_PM 1,
   * which is noon.
   */
  override fun onItemSelected(select: Int) {
    if (onTimerChangeListener != null) {
      var calendar = Calendar.getInstance()
      // Calendar fields: 11 = HOUR_OF_DAY, 10 = HOUR, 9 = AM_PM, 12 = MINUTE
      if (isSystem24HourFormat) {
        calendar.set(11, hours[hourPickerView.selectedIndex])
      } else {
        calendar.set(10, hours[hourPickerView.selectedIndex] % 12)
        calendar.set(9, AM_PM_PickView.selectedIndex)
      }
      calendar.set(12, minute[minutePicker.selectedIndex])
      onTimerChangeListener!!.invoke(calendar)
    }
  }

  /**
   * The hour is set the same way whichever value useAmPmHour has.
   */
  fun getSelectedCalendar(useAmPmHour: Boolean): Calendar {
    var calendar = Calendar.getInstance()
    val wheelView = findViewById<WheelView>(ViewIds.minuteView)
    calendar.set(12, minute[wheelView.selectedIndex])
    if (useAmPmHour) {
      if (isSystem24HourFormat) {
        calendar.set(11, hours[hourPickerView.selectedIndex])
      } else {
        calendar.set(10, hours[hourPickerView.selectedIndex] % 12)
        calendar.set(9, AM_PM_PickView.selectedIndex)
      }
    } else if (isSystem24HourFormat) {
      calendar.set(11, hours[hourPickerView.selectedIndex])
    } else {
      calendar.set(10, hours[hourPickerView.selectedIndex] % 12)
      calendar.set(9, AM_PM_PickView.selectedIndex)
    }
    return calendar
  }

  fun setTimeByHourMinute(hour: Int, minutes: Int) {
    var calendar = Calendar.getInstance()
    calendar.set(11, hour)
    calendar.set(12, minutes)
    setTime(calendar)
  }

  fun formatNumbers(
    list: List<Int>,
    format: Boolean
  ): List<String> {
    return list.map {
      if (it < 10 && format) {
        "0$it"
      } else {
        it.toString()
      }
    }
  }

  /**
   * Formatting with "hh" yields 01–12, so 00:30 becomes "12" and wheel index 11 with AM, while
   * "HH" maps 13:05 straight to index 13. calendar[9] is 0 or 1, matching the AM and PM item
   * order.
   */
  fun setTime(calendar: Calendar) {
    val format = (if (DateFormat.is24HourFormat(getContext())) SimpleDateFormat(
      "HH:mm",
      Locale.getDefault()
    ) else SimpleDateFormat("hh:mm", Locale.getDefault())).format(calendar.time)
      .split(":")
    val hour = format[0].toInt()
    val minute = format[1].toInt()
    hourPickerView.setSelectedIndex(if (!isSystem24HourFormat) hour - 1 else hour)
    minutePicker.setSelectedIndex(minute)
    if (!isSystem24HourFormat) {
      AM_PM_PickView.setSelectedIndex(calendar[9])
    }
  }
}
