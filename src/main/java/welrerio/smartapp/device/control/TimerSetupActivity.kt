/*
 * Runs a screen that edits one timer entry for a device. onCreate reads a device id, a target
 * index and an optional TimerItem from the intent extras, builds a CustomModeEditViewModel from
 * them, and wires the time picker, repeat box, week picker, gradual-duration row, action row and
 * save button to listeners. After that, three LiveData observers drive the screen: enabled shows
 * or hides the gradual-duration row, timeItem redraws everything through bindTimeItem, and
 * functionItems builds a bottom list of actions. Choosing an entry in that list opens a power,
 * sun, mode or function picker, and the picker's result goes back through that entry's action.
 * Listeners that reach the view model through getViewModel need onCreate to have assigned it
 * first.
 */
package welrerio.smartapp.device.control

import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import wifi.util.ColorUtils
import app.base.BaseActivity2
import app.colorful.dialog.BottomDialogItem
import app.control.listeners.NoOpOkListener
import app.control.listeners.PowerDialogListener
import app.control.listeners.TimerSceneDialogListener
import app.control.listeners.TimerWeekCheckedListener
import app.control.listeners.TimerWeekSelectListener
import app.control.function.ui.ModeSelectorDialog
import app.control.model.FunctionItem
import app.control.model.TimerItem
import app.main.device.control.timer.SwitchItemBinding
import app.control.viewmodel.CustomModeEditViewModel
import app.data.AppUtils
import app.data.ServiceLocator
import unnamed.TimerSetupClickListener
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.base.ui.ZenngeTimerPick
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.pvtmesh.light.ChristmasLightDim0x48
import welrerio.smartapp.device.control.bean.FunctionListType
import welrerio.smartapp.device.control.view.WeekPickView
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.roundToInt

class TimerSetupActivity : BaseActivity2() {
    /**
     * Assigned only in onCreate, after the extras check passes; if onCreate returns early, reading
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CustomModeEditViewModel

    companion object {
        /** The screen's view model, for the listeners that edit its timer. */
        @JvmStatic
        fun getViewModel(activity: TimerSetupActivity): CustomModeEditViewModel = activity.viewModel
    }

    // Shows the item's time, repeat days, gradual duration and action on screen
    private fun bindTimeItem(activity: TimerSetupActivity, item: TimerItem) {
        val pick = activity.findViewById<ZenngeTimerPick>(R.id.timePick)
        pick.setTimeByHourMinute(item.hour, item.minute)
        // Sun timers do not repeat by weekday, so the week picker is hidden and the repeat box is
        // cleared; changing isChecked fires the TimerWeekCheckedListener set in onCreate.
        if (item.isSunTimer) {
            activity.findViewById<WeekPickView>(R.id.a_timer_editor_viewWeek).visibility = View.GONE
            val repeatedBox = activity.findViewById<CheckBox>(R.id.a_timer_editor_checkBoxRepeated)
            if (repeatedBox.isChecked) {
                activity.findViewById<CheckBox>(R.id.a_timer_editor_checkBoxRepeated).isChecked = false
            }
        } else {
            // Plain timers show the week picker with the item's days and force the repeat box on.
            activity.findViewById<WeekPickView>(R.id.a_timer_editor_viewWeek).visibility = View.VISIBLE
            activity.findViewById<WeekPickView>(R.id.a_timer_editor_viewWeek).setWeekSelect(
                item.weekSelect
            )
            val repeatedBox = activity.findViewById<CheckBox>(R.id.a_timer_editor_checkBoxRepeated)
            if (!repeatedBox.isChecked) {
                activity.findViewById<CheckBox>(R.id.a_timer_editor_checkBoxRepeated).isChecked = true
            }
        }
        // A duration up to 60 is shown as seconds, and a longer one as whole minutes by integer
        // division, e.g. 60 shows as 60 seconds and 90 as 1 minute.
        if (item.duration <= 60) {
            activity.findViewById<TextView>(R.id.tv_gradualDuration).text = StringBuilder()
                .append(item.duration.toString()).append(
                    activity.getString(R.string.TIMER_SUN_seconds)
                ).toString()
        } else {
            activity.findViewById<TextView>(R.id.tv_gradualDuration).text = StringBuilder()
                .append((item.duration / 60).toString()).append(
                    activity.getString(R.string.TIMER_SUN_minute)
                ).toString()
        }
        // Each action code picks the action label, the colour swatch and the summary text; codes 7
        // and anything above 10 have no branch, so those views keep whatever was bound before.
        val actionType = item.actionType
        when (actionType) {
            0 -> {
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).visibility = View.GONE
                activity.findViewById<TextView>(R.id.actionAssistMsg).visibility = View.GONE
                activity.findViewById<TextView>(R.id.action_name).setText(R.string.TIMER_Edit_Action_Off)
            }
            1 -> {
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).visibility = View.GONE
                activity.findViewById<TextView>(R.id.actionAssistMsg).visibility = View.GONE
                activity.findViewById<TextView>(R.id.action_name).setText(R.string.TIMER_Edit_Action_On)
            }
            2 -> {
                activity.findViewById<TextView>(R.id.action_name).setText(R.string.TIMER_Edit_Action_Warm)
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).visibility = View.GONE
                activity.findViewById<TextView>(R.id.actionAssistMsg).visibility = View.VISIBLE
                // The summary is the warm level followed by a percent sign, e.g. 40 gives "40%".
                activity.findViewById<TextView>(R.id.actionAssistMsg).text = StringBuilder()
                    .append(
                        item.warmLevel.toString()
                    ).append("%").toString()
            }
            3 -> {
                activity.findViewById<TextView>(R.id.action_name).setText(R.string.TIMER_Edit_Action_CCT)
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).visibility = View.GONE
                activity.findViewById<TextView>(R.id.actionAssistMsg).visibility = View.VISIBLE
                // The {WW} and {CW} placeholders in the template are replaced with the warm and
                // cool levels, e.g. 30 and 70 become "30%" and "70%".
                activity.findViewById<TextView>(R.id.actionAssistMsg).text =
                    activity.getString(R.string.TIMER_modeRunMode_CCT).replace("{WW}", item.warmLevel
                        .toString() + "%").replace("{CW}", item.coolLevel
                        .toString() + "%")
            }
            4 -> {
                activity.findViewById<TextView>(R.id.action_name).setText(R.string.TIMER_Edit_Action_RGB)
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.actionAssistMsg).visibility = View.VISIBLE
                // The swatch shows the colour at full value, while the summary shows the colour's
                // own value as a truncated percent, e.g. 0.996 gives 99%.
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).setBackgroundColor(
                    ColorUtils.withFullValue(
                        item.color
                    )
                )
                activity.findViewById<TextView>(R.id.actionAssistMsg).text = StringBuilder()
                    .append(
                        (ColorUtils.getValue(item.color) * 100).toInt().toString()
                    ).append("%").toString()
            }
            5 -> {
                activity.findViewById<TextView>(R.id.action_name).setText(R.string.TIMER_Edit_Action_RGBW)
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.actionAssistMsg).visibility = View.VISIBLE
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).setBackgroundColor(
                    ColorUtils.withFullValue(
                        item.color
                    )
                )
                // White is read on a 0–255 scale and rounded, e.g. warmLevel 128 gives 128/255*100
                // = 50.2, shown as 50%.
                activity.findViewById<TextView>(R.id.actionAssistMsg).text = StringBuilder()
                    .append(
                        (ColorUtils.getValue(item.color) * 100).toInt().toString()
                    ).append("%").append(", W: ").append(
                        (item.warmLevel / 255.0f * 100).roundToInt()
                    ).append("%").toString()
            }
            6 -> {
                activity.findViewById<TextView>(R.id.action_name).setText(R.string.TIMER_Edit_Action_brightness)
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).visibility = View.GONE
                activity.findViewById<TextView>(R.id.actionAssistMsg).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.actionAssistMsg).text = StringBuilder()
                    .append(item.brightness).append('%').toString()
            }
            // The function list depends on the device type; the summary becomes the name of the
            // entry whose value equals currentValue. When no entry matches, the old text stays,
            // and when several match, the last one wins.
            8 -> {
                val device = activity.viewModel.dataLayer.getDevice(activity.viewModel.deviceId, activity.viewModel.target)
                val listType = if (device is ChristmasLightDim0x48) FunctionListType.ChristmasLightDim else FunctionListType.Default
                val functionItems = if (listType == FunctionListType.Default) FunctionItem.defaultItems() else FunctionItem.christmasItems()
                activity.findViewById<TextView>(R.id.action_name).setText(R.string.TIMER_Edit_Action_Function)
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).visibility = View.GONE
                activity.findViewById<TextView>(R.id.actionAssistMsg).visibility = View.VISIBLE
                for (functionItem in functionItems) {
                    if (functionItem.value == item.currentValue) {
                        activity.findViewById<TextView>(R.id.actionAssistMsg).setText(functionItem.name)
                    }
                }
            }
            9 -> {
                activity.findViewById<TextView>(R.id.action_name).setText(R.string.TIMER_SUN_Sunrise)
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).visibility = View.GONE
                AppUtils.setVisible(activity.findViewById<TextView>(R.id.actionAssistMsg), true)
                // Summary reads "start% → end%, duration", with duration multiplied by 60 before
                // formatting, e.g. 0, 100 and 30 format 1800.
                activity.findViewById<TextView>(R.id.actionAssistMsg).text = StringBuilder()
                    .append(item.startBrightness).append(
                        "% \u2192 "
                    ).append(
                        item.endBrightness
                    )
                    .append(
                        "%, "
                    ).append(
                        AppUtils.formatDuration(
                            activity,
                            item.duration * 60
                        )
                    ).toString()
            }
            10 -> {
                activity.findViewById<TextView>(R.id.action_name).setText(R.string.TIMER_SUN_Sunset)
                activity.findViewById<View>(R.id.a_timer_editor_viewRGB).visibility = View.GONE
                AppUtils.setVisible(activity.findViewById<TextView>(R.id.actionAssistMsg), true)
                // Same summary format as the sunrise branch.
                activity.findViewById<TextView>(R.id.actionAssistMsg).text = StringBuilder()
                    .append(item.startBrightness).append(
                        "% \u2192 "
                    ).append(
                        item.endBrightness
                    )
                    .append(
                        "%, "
                    ).append(
                        AppUtils.formatDuration(
                            activity,
                            item.duration * 60
                        )
                    ).toString()
            }
        }
    }

    /**
     * In bindTimeItem's display rule, entries up to 60 fall in the seconds branch and larger ones
     * in the minutes branch, e.g. 300 shows as 5 minutes and 3600 as 60 minutes.
     */
    val durationOptions: List<Int> =
        listOf(0, 1, 5, 15, 30, 60, 60 * 5, 60 * 10, 60 * 15, 60 * 30, 60 * 45, 60 * 60)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_setup)

        // Bundle.getLong and getInt return 0 for a missing key, so these are null only when the
        // intent has no extras at all.
        val deviceId = intent.extras?.getLong("ARG_ID")
        val targetIndex = intent.extras?.getInt("ARG_TARGET")

        // On failure the layout stays up, but no listener or observer is attached and viewModel
        // stays unset.
        if (deviceId == null || targetIndex == null) {
            AppUtils.showToastResource(R.string.toast_system_failde)
            return
        }

        // Null reaches the factory when the extra is absent or is not a TimerItem.
        val timeItem = intent.extras?.getParcelable<Parcelable>("ARG_TIME_ITEM") as? TimerItem
        // An index outside CommandTarget's range throws ArrayIndexOutOfBoundsException here.
        val target = CommandTarget.values()[targetIndex]
        val factory = CustomModeEditViewModel.Factory(
            timeItem,
            deviceId,
            target,
            ServiceLocator.getDeviceDataLayer()
        )
        viewModel = createViewModel(CustomModeEditViewModel::class.java, factory, true)
        // One listener class serves navigation, the action row and saving, told apart by the codes
        // 0, 1 and 2.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(TimerSetupClickListener(0, this))
        findViewById<ZenngeTimerPick>(R.id.timePick).setOnTimerChangeListener { calendar ->
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            // Writes the picked hour and minute into the current timer item; timeItem must already
            // hold a value, or the !! throws.
            viewModel.timeItem.value!!.setTime(hour, minute)
        }
        findViewById<CheckBox>(R.id.a_timer_editor_checkBoxRepeated).setOnCheckedChangeListener(
            TimerWeekCheckedListener(this)
        )
        findViewById<WeekPickView>(R.id.a_timer_editor_viewWeek).setOnWeekSelectListener(
            TimerWeekSelectListener(this)
        )
        findViewById<RelativeLayout>(R.id.rl_gradualDuration).setOnClickListener(
            TimerSceneDialogListener(this)
        )
        findViewById<RelativeLayout>(R.id.rl_timer_action).setOnClickListener(
            TimerSetupClickListener(1, this)
        )
        findViewById<TextView>(R.id.saveButton).setOnClickListener(TimerSetupClickListener(2, this))
        // Shows the gradual-duration row only while enabled is true.
        observeLiveData(viewModel.enabled) {
            AppUtils.setVisible(
                findViewById<RelativeLayout>(R.id.rl_gradualDuration),
                it
            )
        }

        // Every new timer item redraws the whole screen.
        observeLiveData(viewModel.timeItem) {
            bindTimeItem(this, it)
        }
        // Each emission builds a new list; each row's Message.what holds the row's index into
        // functionItems.
        observeLiveData(viewModel.functionItems) { actionList ->
            val dialogItems = ArrayList<BottomDialogItem>()
            for ((index, value) in actionList.withIndex()) {
                val what = Message.obtain()
                what.what = index
                dialogItems.add(BottomDialogItem(0, value.itemName, what, 1))
            }

            val itemClickListener = object : BottomListDialog.ItemClickListener {
                override fun onItemClick(bottomDialogItem: BottomDialogItem) {
                    // The index is looked up in the value functionItems holds at click time, not
                    // in the list the row was built from.
                    val timerSetupItem = this@TimerSetupActivity.viewModel.functionItems.value!![bottomDialogItem.tag.what]
                    // Power opens an Off/On single-choice dialog with nothing preselected;
                    // PowerDialogListener receives the chosen item.
                    if (timerSetupItem.itemId == "POWER") {
                        val powerItems = arrayOf(getString(R.string.TIMER_Edit_Action_Off), getString(
                            R.string.TIMER_Edit_Action_On
                        ))
                        AlertDialog.Builder(this@TimerSetupActivity).setTitle(R.string.str_please_choose).setSingleChoiceItems(
                            powerItems,
                            -1,
                            PowerDialogListener(timerSetupItem)
                        ).setNegativeButton(android.R.string.cancel, NoOpOkListener.instance).show()
                    } else if (timerSetupItem.itemName == getString(
                            R.string.TIMER_SUN_Title_Sun
                        )
                    ) {
                        // The sun sheet opens with 0 to 100 percent over 30 minutes by default,
                        // and START_TIME and END_TIME carry the timer's hour and minute.
                        val timerItem = this@TimerSetupActivity.viewModel.timeItem.value!!
                        val hour = timerItem.hour
                        val minute = timerItem.minute
                        // The item id must be a number, or toInt throws NumberFormatException.
                        val cctMode = timerSetupItem.itemId.toInt()
                        val created = SwitchItemBinding()
                        created.arguments = bundleOf(
                            "START_LIGHT" to 0,
                            "END_LIGHT" to 100,
                            "DURATION_MIN" to 30,
                            "CCT_MODE" to cctMode,
                            "START_TIME" to hour,
                            "END_TIME" to minute
                        )
                        // The sheet's result is handed to the chosen item's action.
                        created.onParamsChanged = {
                            timerSetupItem.action(it)
                        }
                        created.show(this@TimerSetupActivity.supportFragmentManager, null)
                    } else if (timerSetupItem.itemId != "ChristmasDimFunction" && timerSetupItem.itemId != "InternalFunction") {
                        val selectorDialog = ModeSelectorDialog.FACTORY.createForAction(timerSetupItem.itemId)
                        selectorDialog.setCallback {
                            timerSetupItem.action(it)
                        }
                        selectorDialog.show(this@TimerSetupActivity.supportFragmentManager, null)
                    } else {
                        // With no timer item, the sheet opens at level 100 and value 0. The white
                        // option is hidden only when the current timer is already a function
                        // action (type 8).
                        val timerItem = this@TimerSetupActivity.viewModel.timeItem.value
                        val level = timerItem?.level ?: 100
                        val brightness = timerItem?.currentValue ?: 0
                        val showWhite = timerItem == null || timerItem.actionType != 8
                        // InternalFunction uses the default function list and ChristmasDimFunction
                        // uses the Christmas dimming list.
                        val listType = if (timerSetupItem.itemId == "InternalFunction") FunctionListType.Default else FunctionListType.ChristmasLightDim
                        // The fifth argument is true when enabled is true or the item is
                        // ChristmasDimFunction, and false otherwise, including when enabled has no
                        // value.
                        ModeSelectorDialog.FACTORY.showFunctionSheet(
                            this@TimerSetupActivity.supportFragmentManager,
                            {
                                timerSetupItem.action(it)
                            },
                            brightness,
                            level,
                            if (this@TimerSetupActivity.viewModel.enabled.value == true || timerSetupItem.itemId == "ChristmasDimFunction") true else false,
                            showWhite,
                            listType
                        )
                    }
                }
            }

            // A new dialog is shown every time functionItems emits, using a copy of the built
            // rows.
            BottomListDialog.Builder(ArrayList(dialogItems), itemClickListener).show(supportFragmentManager)
        }
    }
}
