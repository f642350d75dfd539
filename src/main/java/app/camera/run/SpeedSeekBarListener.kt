package app.camera.run

import android.widget.SeekBar
import android.widget.TextView
import app.core.ViewIds
import wifi.util.ColorUtils
import kotlin.math.roundToInt

class SpeedSeekBarListener(private val fragment: SymphonyModeItemEditFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, position: Int, fromUser: Boolean) {
        // The position goes through ColorUtils.interpolate and roundToInt before it is stored, so the
        // label below shows the stored speed, not the raw seek bar position.
        val res = ColorUtils.interpolate(1f, 100f, 0f, 100f, position.toFloat())
        fragment.modeItem.speed = res.roundToInt()
        val tvSpeed = fragment.findCachedView(ViewIds.pop_symphony_item_edit_tvSpeed) as TextView
        // The label reads back from modeItem, so it always matches the speed actually kept.
        tvSpeed.text = StringBuilder().append(fragment.modeItem.speed).append('%').toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
