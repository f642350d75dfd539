/*
 * Edits a scene's effective period: whether it applies all day or within a custom start and end
 * time, and on which days it repeats. The PreCondition passed in the intent, possibly null, seeds
 * a PreConditionViewModel (imported as EffectivePeriodViewModel). Its preCondition LiveData is the
 * state that every control reads and writes. The custom row opens a time-range dialog whose
 * callbacks update the view model, and the repeat row starts ConditionTimerOptionActivity, whose
 * week selection returns through onActivityResult. One observer redraws the check boxes and
 * summary texts on each change, and the next button asks the view model to finish with result 9.
 */
package welrerio.smartapp.main.smart.activity

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseActivity2
import app.core.ViewIds
import app.data.AppUtils
import app.scene.edit.AllDayCancelListener
import app.scene.edit.PreConditionViewModel as EffectivePeriodViewModel
import app.ui.image.OneShot
import app.util.scope.pairsToBundle
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.convert2DisplayWeek
import welrerio.smartapp.main.smart.viewmodels.SetTimeDialogCallback as SetTimeDialogListener
import welrerio.smartapp.main.view.EffectivePeriodPickerDialog
import welrerio.smarthomekit.scene.sdk.bean.PreCondition
import java.util.TimeZone

class EffectivePeriodActivity : BaseActivity2() {
    /**
     * Maps each option's layout id to its check box, so setCheckedOption can keep exactly one of
     * them checked.
     */
    private val checkBoxes: HashMap<Int, CheckBox> =
        HashMap()

    /**
     * Checks only the box whose key equals resId and unchecks the rest; an id not in the map
     * unchecks both.
     */
    private fun EffectivePeriodActivity.setCheckedOption(resId: Int) {
        for (entry in checkBoxes.entries) {
            entry.value.isChecked = entry.key == resId
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the week selection started from the repeat row (request 5) with result code 8 is
        // handled; other results are ignored.
        if (resultCode == 8 && requestCode == 5) {
            val selectWeek =
                data!!.getStringExtra("CONDITION_TIME_OPTION_ACTIVITY_RESULT_DATA")!!
            mViewModel.preCondition.value!!.loops = selectWeek
            // Reassigning the same object makes the LiveData emit again; changing loops in place
            // alone would not notify the observer below.
            mViewModel.preCondition.value = mViewModel.preCondition.value!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_effective_period)
        val _preCondition =
            intent.extras?.getSerializable("ARG_PRECONDITION") as? PreCondition?
        mViewModel =
            createViewModel(
                EffectivePeriodViewModel::class.java,
                EffectivePeriodViewModel.PreConditionViewModelFactory(
                    _preCondition
                ),
                true
            )
        checkBoxes[R.id.checkbox_all_day] = findViewById(ViewIds.checkbox_all_day)
        checkBoxes[R.id.checkbox_custom] = findViewById(ViewIds.checkbox_custom)
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<RelativeLayout>(ViewIds.rl_all_day).setOnClickListener { setCheckedOption(R.id.checkbox_all_day) }
        findViewById<RelativeLayout>(ViewIds.rl_custom).setOnClickListener {
            setCheckedOption(R.id.checkbox_custom)
            val viewModel =getViewModel()
            val startTimeString = viewModel.preCondition.value!!.start
            // Times are stored as hour:minute text, so "08:30" becomes [8, 30]; a null string
            // leaves the array null.
            val startTime = startTimeString?.split(":")?.let { intArrayOf(it[0].toInt(), it[1].toInt()) }
            val endTimeString = viewModel.preCondition.value!!.end
            val endTime = endTimeString?.split(":")?.let { intArrayOf(it[0].toInt(), it[1].toInt()) }
            // Without a stored range the picker starts with the whole day
            val dialog = if (startTime != null && endTime != null) {
                EffectivePeriodPickerDialog.newInstance(startTime, endTime)
            } else EffectivePeriodPickerDialog.newInstance(intArrayOf(0, 0), intArrayOf(23, 59))
            dialog.apply {
                isCancelable = true
                onPeriodSelected =
                    SetTimeDialogListener(viewModel)
                cancelListener =
                    AllDayCancelListener(viewModel)
            }
            // The dialog is not shown here; it is wrapped in a OneShot and posted to the view
            // model's showFragmentEvent, so it is handed out once.
            viewModel.showFragmentEvent.value = OneShot(dialog)
        }
        findViewById<FrameLayout>(ViewIds.fl_add_period_repeat).setOnClickListener {
            // Passes the current loops so the option screen starts from them; its answer arrives
            // in onActivityResult under request code 5.
            startActivityForResult(
                Intent(this, ConditionTimerOptionActivity::class.java).putExtras(
                    pairsToBundle(
                        "CONDITION_TIMER_OPTION_ACTIVITY_SELECT_WEEKS" to getViewModel().preCondition.value!!.loops
                    )
                ), 5
            )
        }
        observe(mViewModel.preCondition) {
            // When the period is not all day and has no time range, neither the boxes nor the
            // custom text change.
            if (!it.isAllDay) {
                if (getViewModel().hasTimeRange()) {
                    setCheckedOption(R.id.checkbox_custom)
                    // The short, non-daylight name of the default time zone is appended to the
                    // range text.
                    val timeZoneString = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
                    val start = AppUtils.toSystemTimeFormat(it.start!!)
                    val end = AppUtils.toSystemTimeFormat(it.end!!)
                    findViewById<TextView>(ViewIds.tv_custom).text = "$start-$end ${getString(R.string.str_same_day)}($timeZoneString)"
                }
            } else {
                findViewById<TextView>(ViewIds.tv_custom).text = getString(R.string.scene_custom_sub)
                setCheckedOption(R.id.checkbox_all_day)
            }
            // Exactly "1111111" shows the once_day string; any other loops value is turned into
            // display text by convert2DisplayWeek.
            if (mViewModel.preCondition.value!!.loops != "1111111") {
                findViewById<TextView>(ViewIds.tv_add_period_repeat_setting).text =
                    it.loops.convert2DisplayWeek()
            } else {
                findViewById<TextView>(ViewIds.tv_add_period_repeat_setting).text =
                    getString(R.string.once_day)
            }
        }

        // This listener also fires when setCheckedOption changes the box from code, so the view
        // model hears every check change, not just taps.
        findViewById<CheckBox>(ViewIds.checkbox_all_day).setOnCheckedChangeListener { buttonView, isChecked ->
            getViewModel().setAllDayMode(isChecked)
        }

        findViewById<TextView>(ViewIds.next).setOnClickListener {
            val vm = getViewModel()
            val intent = Intent()
            intent.putExtra(
                "EFFECTIVE_PERIOD_ACTIVITY_RESULT_PRECONDITION ",
                vm.preCondition.value
            )
            vm.finishWithResult(9, intent)
        }
    }


    private fun getViewModel(): EffectivePeriodViewModel {
        return mViewModel
    }

    lateinit var mViewModel : EffectivePeriodViewModel
}
