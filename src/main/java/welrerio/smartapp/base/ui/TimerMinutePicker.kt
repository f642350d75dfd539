/*
 * A wheel picker that lists the minutes 00 to 59, starts on the current minute, and takes text
 * size and colors from XML.
 */
package welrerio.smartapp.base.ui

import android.content.Context
import android.util.AttributeSet
import app.core.Styleable
import app.data.AppUtils
import java.util.Calendar
import welrerio.smartapp.R

class TimerMinutePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WheelView(context, attrs) {

    val minute: String
        get() = minuteTexts[selectedIndex]

    private val minuteTexts: List<String>

    init {
        // Pads single digits with a zero, so 5 becomes "05"; the index always equals the minute
        // value.
        minuteTexts = (0..59).map {
            if (it < 10) "0$it" else it.toString()
        }

        setItems(minuteTexts)

        val minute = Calendar.getInstance().get(Calendar.MINUTE)

        // Because index equals minute, a clock time of 14:37 selects "37".
        selectedIndex = minute

        context.obtainStyledAttributes(attrs, Styleable.TimerPicker).apply {
            val textSize = getDimension(0, 16F * context.resources.displayMetrics.density)
            val accentColor = getColor(1, AppUtils.getColor(R.color.colorAccent))
            val dividerColor = getColor(2, AppUtils.getColor(R.color.colorAccent))
            // The dimension arrives in pixels and is divided by density; the default of 16 times
            // density turns back into 16.
            setTextSize(textSize / context.resources.displayMetrics.density)
            // unselected items in gray, the selected one in the accent color
            setTextColors(0xFFBBBBBB.toInt(), accentColor)
            setDividerColor(dividerColor)

            recycle()

        }
    }

}
