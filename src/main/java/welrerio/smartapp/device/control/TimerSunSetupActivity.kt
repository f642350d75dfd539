/*
 * Edits a light timer's start brightness, end brightness, duration in minutes, start time, weekday
 * repetition and colour type, all held in one lazily loaded TimerItem. The three seek bars report
 * to this activity. onProgressChanged copies each value into timerItem, refreshes its label and
 * redraws the time-line view from all three bars. onStopTrackingTouch then sets the mode from
 * whether brightness rises or falls. The helper listeners get this activity so they can reach
 * timerItem, and onCreate registers the seek-bar callbacks before it loads the stored values into
 * the bars.
 */
package welrerio.smartapp.device.control

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import app.base.BaseActivity
import app.colorful.dialog.BottomDialogItem
import app.control.listeners.NoOpViewListener
import app.control.listeners.SunSetupMenuListener
import app.control.listeners.SunTimePickListener
import app.control.listeners.SunTimerWeekCheckedListener
import app.control.listeners.SunTimerWeekSelectListener
import app.control.model.TimerItem
import wifi.util.DateFormatter
import kotlin.math.roundToInt
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.view.TimeLineChangeView
import welrerio.smartapp.device.control.view.WeekPickView

class TimerSunSetupActivity : BaseActivity(), SeekBar.OnSeekBarChangeListener {

    var selectedItem: MenuItem? = null
    /**
     * Comes from the ARG_TIMER_ITEM extra when present. Otherwise it is a default that ramps from
     * 0 to 255 over 30 minutes, with mode 9, which matches the rising case in onStopTrackingTouch.
     */
    val timerItem: TimerItem by lazy(LazyThreadSafetyMode.NONE) {
        intent.extras
            ?.getParcelable<TimerItem>("ARG_TIMER_ITEM")
            ?: TimerItem.create(2).apply {
                beginning = 0
                ending = 255
                duration = 30
                colorType = 2
                enabled = true
                mode = 9
            }
    }
    /**
     * Without extras this is false, so no menu is inflated.
     */
    private val isCctDevice by lazy {
        intent.extras?.getBoolean("ARG_IS_CCT_DEVICE") ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_sun_setup)

        // Registration has to come before the progress assignments at the end of onCreate, so that
        // loading the stored values goes through onProgressChanged and fills the labels.
        findViewById<SeekBar>(R.id.a_timer_editor_seekBarBeginning).setOnSeekBarChangeListener(this)
        findViewById<SeekBar>(R.id.a_timer_editor_seekBarEnding).setOnSeekBarChangeListener(this)
        findViewById<SeekBar>(R.id.a_timer_editor_seekBarDuration).setOnSeekBarChangeListener(this)

        findViewById<WeekPickView>(R.id.a_timer_editor_viewWeek).setOnWeekSelectListener(
            SunTimerWeekSelectListener(this)
        )
        findViewById<Button>(R.id.a_timer_editor_btnSave).setOnClickListener(NoOpViewListener.instance)
        findViewById<TextView>(R.id.a_timer_editor_tvTime).setOnClickListener(
            SunTimePickListener(this)
        )
        findViewById<CheckBox>(R.id.a_timer_editor_checkBoxRepeated).setOnCheckedChangeListener(
            SunTimerWeekCheckedListener(this)
        )

        findViewById<TextView>(R.id.a_timer_editor_tvTime).text =
            DateFormatter.format(this, timerItem.hour, timerItem.minute)

        // A one-time timer hides the weekday picker and leaves the repeat box unchecked. A
        // repeating timer shows the picker with its stored weekday selection.
        if (timerItem.isOneTime()) {
            findViewById<LinearLayout>(R.id.a_timer_editor_viewWeek).visibility = View.GONE
            findViewById<CheckBox>(R.id.a_timer_editor_checkBoxRepeated).isChecked = false
        } else {
            findViewById<LinearLayout>(R.id.a_timer_editor_viewWeek).visibility = View.VISIBLE
            findViewById<WeekPickView>(R.id.a_timer_editor_viewWeek).setWeekSelect(timerItem.weekSelect)
            findViewById<CheckBox>(R.id.a_timer_editor_checkBoxRepeated).isChecked = true
        }
        // This draws the view from the bars' layout progress, before the stored values are
        // applied. The assignments below redraw it through onProgressChanged whenever a value
        // differs from the bar's current progress.
        findViewById<TimeLineChangeView>(R.id.a_timer_editor_LineView).setPoints(
            findViewById<SeekBar>(R.id.a_timer_editor_seekBarBeginning).progress / 255f,
            findViewById<SeekBar>(R.id.a_timer_editor_seekBarEnding).progress / 255f,
            findViewById<SeekBar>(R.id.a_timer_editor_seekBarDuration).progress.toFloat(),
            timerItem.hour,
            timerItem.minute
        )

        findViewById<SeekBar>(R.id.a_timer_editor_seekBarBeginning).progress = timerItem.beginning
        findViewById<SeekBar>(R.id.a_timer_editor_seekBarEnding).progress = timerItem.ending
        findViewById<SeekBar>(R.id.a_timer_editor_seekBarDuration).progress = timerItem.duration
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The colour-type menu is only offered for CCT devices. Its title shows the current
        // colorType: 0 is warm, 1 is cool white, and any other value is CCT.
        if (isCctDevice) {
            menuInflater.inflate(R.menu.menu_sun_timer, menu)
            val item = menu.findItem(R.id.menu_sun_timer_type)

            when (timerItem.colorType) {
                0 -> item.setTitle(R.string.TIMER_warm)
                1 -> item.setTitle(R.string.str_cool_white)
                else -> item.setTitle(R.string.str_cct)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Kept in a field so that code outside this method can reach the last menu item the user
        // chose.
        selectedItem = item
        when (item.itemId) {
            android.R.id.home -> finish()
            // Each entry carries a Message whose what code (0, 1 or 2) uses the same numbering as
            // colorType in onCreateOptionsMenu. SunSetupMenuListener receives the chosen entry.
            R.id.menu_sun_timer_type -> BottomListDialog.Builder(
                arrayListOf(
                    BottomDialogItem(
                        text = getString(R.string.TIMER_Edit_Action_Warm),
                        macroMsg = Message.obtain().apply {
                            getString(R.string.TIMER_Edit_Action_Warm)
                            what = 0
                        }
                    ),
                    BottomDialogItem(
                        text = getString(R.string.str_cool),
                        macroMsg = Message.obtain().apply {
                            getString(R.string.str_cool)
                            what = 1
                        }
                    ),
                    BottomDialogItem(
                        text = getString(R.string.str_cct),
                        macroMsg = Message.obtain().apply {
                            getString(R.string.str_cct)
                            what = 2
                        }
                    )
                ),
                SunSetupMenuListener(this)
            ).show(supportFragmentManager)
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (seekBar.id) {
            R.id.a_timer_editor_seekBarBeginning -> {
                val view = findViewById<TextView>(R.id.a_timer_editor_tvBeginning)
                // Maps 0..255 to a rounded percentage. For example, 128 gives 128 * 100 / 255 =
                // 50.196, shown as 50%, and 255 gives 100%.
                view.text = "${(progress * 100 / 255f).roundToInt()}%"
                timerItem.beginning = progress
            }

            R.id.a_timer_editor_seekBarEnding -> {
                val view = findViewById<TextView>(R.id.a_timer_editor_tvEnding)
                view.text = "${(progress * 100 / 255f).roundToInt()}%"
                timerItem.ending = progress
            }

            R.id.a_timer_editor_seekBarDuration -> {
                // With progress 30, the label reads 30 followed by the localized minute word in
                // parentheses.
                findViewById<TextView>(R.id.a_timer_editor_tvDuration).text = "${progress}(" + getString(R.string.TIMER_SUN_minute) + ")"
                timerItem.duration = progress
            }
        }
        //更新图像
        findViewById<TimeLineChangeView>(R.id.a_timer_editor_LineView).setPoints(
            findViewById<SeekBar>(R.id.a_timer_editor_seekBarBeginning).progress / 255f,
            findViewById<SeekBar>(R.id.a_timer_editor_seekBarEnding).progress / 255f,
            findViewById<SeekBar>(R.id.a_timer_editor_seekBarDuration).progress.toFloat(),
            timerItem.hour,
            timerItem.minute
        )
    }

    /**
     * Unused, but the seek-bar listener interface requires it.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * This runs only when a user drag ends, not on programmatic progress changes, so the mode of a
     * loaded timer stays unchanged until the user touches a bar. Equal values, such as 100 and
     * 100, count as not rising and give 10.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // 9 when the brightness rises from beginning to ending, otherwise 10
        if (findViewById<SeekBar>(R.id.a_timer_editor_seekBarEnding).progress > findViewById<SeekBar>(
                R.id.a_timer_editor_seekBarBeginning
            ).progress
        ) {
            timerItem.mode = 9
        } else {
            timerItem.mode = 10
        }
    }
}
