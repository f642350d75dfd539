/*
 * Builds the sun dialog in code: a vertical LinearLayout of three labelled SeekBars made by the
 * local addBar, wrapped in an AlertDialog. Starting values come from the arguments. On OK the
 * bars' current progress is read and handed, as one map, to onParamsChanged. Cancel closes the
 * dialog without calling it.
 */
package app.main.device.control.timer

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import welrerio.smartapp.R

/**
 * The sunrise/sunset editor of a timer: start and end brightness in percent and the duration in
 * minutes. The arguments give the starting values (START_LIGHT, END_LIGHT, DURATION_MIN, CCT_MODE,
 * START_TIME, END_TIME); on confirm onParamsChanged gets START_LIGHT, END_LIGHT, DURATION_MIN,
 * CCT_MODE and MODE, which is 9 (sunrise) when the brightness rises and 10 (sunset) otherwise.
 */
class SwitchItemBinding : DialogFragment() {

    /**
     * The host sets this before the user confirms; if it is still null, OK closes the dialog
     * without reporting anything.
     */
    var onParamsChanged: ((Map<String, Any>) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments, each getInt below returns its default: 0, 100, 30 and 0.
        val args = arguments ?: Bundle()
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // 16 dp in pixels; at a density of 2.0 this is 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        layout.setPadding(padding, padding, padding, padding)

        // Adds a label above a bar; the listener rewrites the label on every progress change, so
        // the two always match.
        fun addBar(label: String, max: Int, value: Int, unit: String): SeekBar {
            val text = TextView(context)
            val bar = SeekBar(context)
            bar.max = max
            bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    text.text = "$label: $progress$unit"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            bar.progress = value
            // Set directly because setting the progress to the bar's current value (0 for a new
            // bar) does not call the listener.
            text.text = "$label: $value$unit"
            layout.addView(text)
            layout.addView(bar)
            return bar
        }

        val startBar = addBar(getString(R.string.TIMER_SUN_Sunrise), 100, args.getInt("START_LIGHT", 0), "%")
        val endBar = addBar(getString(R.string.TIMER_SUN_Sunset), 100, args.getInt("END_LIGHT", 100), "%")
        // Max 60, so the duration ranges from 0 to 60 minutes.
        val durationBar = addBar(getString(R.string.TIMER_SUN_minute), 60, args.getInt("DURATION_MIN", 30), "")
        // Not editable here; the value goes back unchanged in the result map.
        val cctMode = args.getInt("CCT_MODE", 0)

        return AlertDialog.Builder(context)
            .setTitle(R.string.TIMER_SUN_Title_Sun)
            .setView(layout)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val start = startBar.progress
                // MODE example: start 20 and end 80 give 9; start 80 and end 20 give 10; equal
                // values also give 10.
                val end = endBar.progress
                onParamsChanged?.invoke(
                    mapOf(
                        "START_LIGHT" to start,
                        "END_LIGHT" to end,
                        "DURATION_MIN" to durationBar.progress,
                        "CCT_MODE" to cctMode,
                        "MODE" to if (end > start) 9 else 10
                    )
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
