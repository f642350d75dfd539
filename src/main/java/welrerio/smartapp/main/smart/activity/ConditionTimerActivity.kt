/*
 * Picks a time of day and a weekly repeat, and returns them to the caller as a SceneCondition
 * built from a TimerRule. selectedWeeks holds a seven-character string of 0s and 1s. It is seeded
 * from an edited condition's "loops" entry and replaced by the result of
 * ConditionTimerOptionActivity (request and result code 8). updateRepeatText shows it on screen.
 * The next button sends result code 8896, which CreateSmartGuideActivity matches to read the
 * condition.
 */
package welrerio.smartapp.main.smart.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import app.core.ViewIds
import app.base.BaseActivity2
import app.databinding.TimerPickBaseBinding
import app.base2.ResourceIds
import wifi.util.DateFormatter
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.convert2DisplayWeek
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.rule.TimerRule
import java.util.Calendar

class ConditionTimerActivity : BaseActivity2() {

    lateinit var binding: TimerPickBaseBinding

    /**
     * The default of all zeros shows as the once text and is passed to TimerRule unchanged if the
     * user never opens the repeat picker.
     */
    var selectedWeeks: String = "0000000"

    @SuppressLint("SetTextI18n")
    fun updateRepeatText() {
        if (selectedWeeks == "1111111") {
            (findViewById(ViewIds.tv_add_alarm_repeat_setting) as TextView).setText(R.string.once_day)
            return
        }
        if (selectedWeeks == "0000000") {
            (findViewById(ViewIds.tv_add_alarm_repeat_setting) as TextView).setText(R.string.zg_smart_clock_timer_once)
            return
        }

        (findViewById(ViewIds.tv_add_alarm_repeat_setting) as TextView).text =
            selectedWeeks.convert2DisplayWeek()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 8, so a cancelled picker (result code 0) leaves selectedWeeks
        // unchanged. Both `!!` throw if code 8 comes back without the extra.
        if (requestCode == 8 && resultCode == 8) {
            selectedWeeks =
                data!!.getStringExtra(ConditionTimerOptionActivity.CONDITION_TIME_OPTION_ACTIVITY_RESULT_DATA)!!
            updateRepeatText()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_condition_timer)

        (intent.extras?.getSerializable("EDIT_TIMER_CONDITION") as? SceneCondition)?.let {
            // The `as?` cast means a missing or wrong-typed extra keeps the defaults. A condition
            // without "loops" keeps the current string.
            selectedWeeks = it.expr["loops"] ?: selectedWeeks
            it.expr["time"]?.let { time ->
                val split = time.split(":")
                binding.timePick.setTimeByHourMinute(split[0].toInt(), split[1].toInt())
            }
        }

        // This runs after the edit seeding, so the label reflects a loaded "loops" value.
        updateRepeatText()

        findViewById<RelativeLayout>(ViewIds.rl_add_alarm_repeat).setOnClickListener {
            Intent(this, ConditionTimerOptionActivity::class.java).apply {
                // Passing true lets the picker return "0000000", which this screen shows as a
                // one-time timer.
                putExtras(
                    bundleOf(
                        ConditionTimerOptionActivity.CONDITION_TIMER_OPTION_ACTIVITY_SELECT_WEEKS to selectedWeeks,
                        ConditionTimerOptionActivity.REQUEST_KEY_IS_ALLOW_EMPTY_DAY to true
                    )
                )
                startActivityForResult(this, 8)
            }
        }


        findViewById<TextView>(ViewIds.next_button).setOnClickListener {
            val now = binding.timePick.getSelectedCalendar(true)
            val hour = now.get(Calendar.HOUR_OF_DAY)
            val minute = now.get(Calendar.MINUTE)
            val timer = TimerRule.newInstance(selectedWeeks, "$hour:$minute")


            // The formatted time becomes the condition's display name. The sub name is left empty.
            val name =
                DateFormatter.formatTime(this, hour, minute)
            val sceneCondition = SceneCondition().apply {
                this.entitySubIds = timer.conditionType
                this.entityName = name
                this.entitySubName = ""
                this.expr = timer.smartConditionValue
                this.icon = ResourceIds.timer
            }

            Intent().apply {
                this.putExtra("CONDITION_TIMER_ACTIVITY_RESULT_DATA", sceneCondition)
            }.let {
                // 8896 is the result code that CreateSmartGuideActivity's onActivityResult looks
                // for under this extra key.
                setResult(8896, it)
                finish()
            }
        }
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }
}
