/*
 * A wheel picker whose hour property returns the hourTexts entry at the selected index.
 * is24HourFormat reads the system 12/24-hour setting lazily. Reading hour before hourTexts is
 * assigned throws UninitializedPropertyAccessException.
 */
package welrerio.smartapp.base.ui

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet

class TimerHourPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WheelView(context, attrs) {

    private val is24HourFormat: Boolean by lazy {
        DateFormat.is24HourFormat(this.context)
    }

    val hour: String
        get() = hourTexts[selectedIndex]

    private lateinit var hourTexts: List<String>

}
