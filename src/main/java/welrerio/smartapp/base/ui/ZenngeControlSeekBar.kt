/*
 * A compound view that inflates a layout holding a name label, a value label and a SeekBar. XML
 * attributes set the maximum, percent display, name and starting progress. An internal change
 * listener updates the percent text and then forwards each event to one optional external
 * listener. The progress setter writes only when the value actually changes.
 */
package welrerio.smartapp.base.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import app.core.Styleable
import kotlin.math.roundToInt
import welrerio.smartapp.R

class ZenngeControlSeekBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    var progress: Int
        get() = seekBar.progress
        @SuppressLint("SetTextI18n")
        set(value) = with(seekBar) {
            // Inside with(seekBar), progress and max refer to the SeekBar's own fields. For
            // example, a value of 50 with max 200 shows "25%".
            if (progress != value) {
                progress = value

                if (showPercent)
                    // This text update is needed during init, because progress is set there before
                    // the internal listener is attached.
                    valueView.text = (value / max.toFloat() * 100).roundToInt().toString() + "%"
            }


        }

    val valueSeekBar: SeekBar
        get() = seekBar

    private val nameView: TextView

    private val valueView: TextView

    private val seekBar: SeekBar

    private var seekBarListener: SeekBar.OnSeekBarChangeListener? = null

    private var showPercent: Boolean = false



    init {
        // Inflates without attaching and then adds the view, so the root becomes the only child of
        // this FrameLayout.
        val rootView = LayoutInflater.from(context).inflate(R.layout.custom_zennge_control_seekbar, this, false)

        nameView = rootView.findViewById(R.id.value_name)

        valueView = rootView.findViewById(R.id.value)

        seekBar = rootView.findViewById(R.id.control_seekbar)

        addView(rootView)


        context.obtainStyledAttributes(attributeSet, Styleable.ZenngeControlSeekBar).apply {
            // The max must be set before progress, because SeekBar clamps progress to its max.
            seekBar.max = getInt(0, 100)

            showPercent = getBoolean(1, false)

            val valueText = getString(3)

            nameView.text = valueText ?: ""

            // If this equals the SeekBar's current progress, for example 0, the setter skips it
            // and the value text keeps its layout default.
            progress = getInt(2, 100)

            recycle()
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (showPercent)
                    valueView.text = (progress / this@ZenngeControlSeekBar.valueSeekBar.max.toFloat() * 100).roundToInt().toString() + "%"

                seekBarListener?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

                seekBarListener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

                seekBarListener?.onStopTrackingTouch(seekBar)
            }
        })
    }


    /**
     * Only one external listener is kept; each call replaces the previous one.
     */
    fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener) {
        this.seekBarListener = l
    }

    /**
     * Changing the max does not refresh the percent text until the next progress change.
     */
    fun setMax(max: Int) = with(seekBar) {
        this.max = max
    }

    fun setValueName(txt: String) {
        nameView.text = txt
    }

    /**
     * When showPercent is on, the next progress change overwrites this text.
     */
    fun setValueText(txt: String) {
        valueView.text = txt
    }
}
