/*
 * Backs a ListView of timers, reusing rows through a ViewHolder kept in the view tag. Each row
 * shows the timer's time, an enabled switch, its schedule (a weekday list or a single date) and a
 * summary of its action chosen by mode. Toggling the switch writes enabled into the TimerItem and
 * calls viewModel.onTimerSwitch. Tapping the row content posts a bottom list dialog with edit and
 * delete entries to viewModel.showFragmentEvent, and TimerDeleteListener handles the choice. The
 * caller replaces items and must call notifyDataSetChanged for the list to redraw.
 */
package app.colorful.adapter

import android.content.Context
import android.os.Build
import android.os.Message
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.colorful.dialog.BottomDialogItem
import app.control.model.FunctionItem
import app.control.model.TimerItem
import app.control.viewmodel.TimerDeleteListener
import app.core.ViewIds
import app.data.AppUtils
import app.ui.image.OneShot
import wifi.util.ColorUtils
import wifi.util.DateFormatter
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.bean.FunctionListType
import welrerio.smartapp.device.control.view.BorderTextView
import welrerio.smartapp.device.control.view.SwitchButton
import welrerio.smartapp.device.control.viewmodels.TimerListViewModel
import welrerio.smartapp.device.control.viewmodels.onTimerSwitch
import kotlin.math.roundToInt

class TimerListAdapter(var context: Context, val viewModel: TimerListViewModel) : BaseAdapter() {

    var items: List<TimerItem> = ArrayList()

    override fun getItem(position: Int): Any = items[position]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getCount(): Int = items.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val holder: ViewHolder

        if (convertView == null) {
            view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.list_item_timer, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }

        // Detaches the previous binding's listener before isChecked is set below, so that any
        // callback from that change cannot reach the timer this row showed earlier.
        holder.switchButton.setOnCheckedChangeListener(null)
        val timerItem = items[position]

        holder.timeText.text = DateFormatter.formatTime(context, timerItem.hour, timerItem.minute)

        // Disabled timers are drawn at half opacity. Both branches set every view because rows are
        // recycled.
        if (!timerItem.enabled) {
            holder.timeText.alpha = 0.5f
            holder.modeText.alpha = 0.5f
            holder.dateText.alpha = 0.5f
            holder.rgbView.alpha = 0.5f
            holder.cctText.alpha = 0.5f
        } else {
            holder.timeText.alpha = 1f
            holder.modeText.alpha = 1f
            holder.dateText.alpha = 1f
            holder.rgbView.alpha = 1f
            holder.cctText.alpha = 1f
        }

        holder.switchButton.isChecked = timerItem.enabled
        // The item is changed in place before the view model is told, so the model receives the
        // new enabled value.
        holder.switchButton.setOnCheckedChangeListener { _, b -> timerItem.enabled = b; viewModel.onTimerSwitch(timerItem) }

        view.findViewById<LinearLayout>(ViewIds.timer_item_content).setOnClickListener {
            // The Message what values 0 and 1 tell the listener whether edit or delete was chosen.
            val dialogItems = arrayListOf(
                BottomDialogItem(R.drawable.ic_create_24dp, AppUtils.getApplicationString(R.string.str_edit), Message.obtain().apply { what = 0 }),
                BottomDialogItem(R.drawable.ic_delete_black_24dp, AppUtils.getApplicationString(R.string.str_delete), Message.obtain().apply { what = 1 })
            )
            val listener = TimerDeleteListener(viewModel, timerItem)
            val dialog = BottomListDialog.Builder(dialogItems, listener).build()
            // The adapter does not show the dialog itself; it posts it to showFragmentEvent for an
            // observer to display.
            viewModel.showFragmentEvent.value = OneShot(dialog)
        }

        val dateText = holder.dateText
        if (!timerItem.isDateMode) {
            // all() is also true for an empty weeks array, so no days at all displays as every
            // day.
            val isEveryday = timerItem.weeks.all { b -> b }

            if (isEveryday) {
                dateText.text = context.getString(R.string.TIMER_Every_Day)
            } else {
                val stringBuilder = StringBuilder("")
                // Index 0 is Sunday through 6 for Saturday. Active days are plain, and inactive
                // ones are wrapped in a font color tag. For example, weeks [F,T,T,T,T,T,F] gives
                // "Su Mo Tu We Th Fr Sa " with Su and Sa in the other color.
                for ((i, b) in timerItem.weeks.withIndex()) {
                    val dayLabel = when (i) {
                        0 -> context.getString(R.string.TIMER_Su) + " "
                        1 -> context.getString(R.string.TIMER_Mo) + " "
                        2 -> context.getString(R.string.TIMER_Tu) + " "
                        3 -> context.getString(R.string.TIMER_We) + " "
                        4 -> context.getString(R.string.TIMER_Th) + " "
                        5 -> context.getString(R.string.TIMER_Fr) + " "
                        6 -> context.getString(R.string.TIMER_Sa) + " "
                        else -> ""
                    }
                    if (b) {
                        stringBuilder.append(dayLabel)
                    } else {
                        stringBuilder.append("<font color=\"#737373\">$dayLabel</font>")
                    }
                }
                // The two-argument fromHtml exists only from API 24, so older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    dateText.text = Html.fromHtml(stringBuilder.toString(), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    dateText.text = Html.fromHtml(stringBuilder.toString())
                }
            }
        } else {
            // The stored month is passed minus one, so a stored 12 reaches formatDate as 11.
            dateText.text = DateFormatter.formatDate(timerItem.year, timerItem.month-1, timerItem.day)
        }

        val modeText = holder.modeText
        val rgbView = holder.rgbView
        val cctText = holder.cctText
        // Mode decides which of modeText, rgbView and cctText appear, and each branch sets their
        // visibility itself. A mode with no branch, such as 7, leaves them as the previous binding
        // set them.
        when(timerItem.mode) {
            0 -> {//关
                AppUtils.setVisible(modeText, true)
                modeText.text = context.getString(R.string.TIMER_Edit_Action_Off)
                // INVISIBLE keeps the swatch's space in the layout, while modes 2 and 6 use GONE
                // to collapse it.
                rgbView.visibility = View.INVISIBLE
                AppUtils.setVisible(cctText, false)
            }
            1 -> {//开
                AppUtils.setVisible(modeText, true)
                modeText.text = context.getString(R.string.TIMER_Edit_Action_On)
                rgbView.visibility = View.INVISIBLE
                AppUtils.setVisible(cctText, false)
            }
            2 -> {//白光模式
                modeText.visibility = View.GONE
                rgbView.visibility = View.GONE
                AppUtils.setVisible(cctText, true)

                val text = context.getString(R.string.TIMER_modeRunModeWW)
                // Here ww is inserted as a percent unchanged, whereas mode 5 scales it from the
                // 0–255 range.
                cctText.text = text.replace("{WW}", "${timerItem.ww}%")
            }
            3 -> {//暖白+冷白
                rgbView.visibility = View.INVISIBLE
                cctText.visibility = View.INVISIBLE
                modeText.apply {
                    val text = this@TimerListAdapter.context.getString(R.string.TIMER_modeRunMode_CCT)
                    this.text = text.replace("{WW}", "${timerItem.ww}%").replace("{CW}", "${timerItem.cw}%")
                    AppUtils.setVisible(this, true)
                }
            }
            4 -> {//彩色模式
                modeText.text = "RGB:"
                modeText.visibility = View.VISIBLE
                rgbView.visibility = View.VISIBLE
                // The swatch gets ColorUtils.withFullValue of the color. The percent is getValue
                // times 100, truncated, so 0.456 shows as 45%.
                rgbView.setBackgroundColor(ColorUtils.withFullValue(timerItem.colorInt))
                cctText.text = "${(ColorUtils.getValue(timerItem.colorInt)*100).toInt()}%"
                cctText.visibility = View.VISIBLE
            }
            5 -> {//彩色模式+白光
                modeText.text = "RGB:"
                modeText.visibility = View.VISIBLE
                rgbView.visibility = View.VISIBLE
                rgbView.setBackgroundColor(ColorUtils.withFullValue(timerItem.colorInt))
                // White is scaled from 0–255 to a percent and rounded, so ww 128 gives 50.2 and
                // shows as 50%.
                cctText.text = "${(ColorUtils.getValue(timerItem.colorInt)*100).toInt()}%, W: ${(timerItem.ww/255f*100).roundToInt()}%"
                cctText.visibility = View.VISIBLE
            }
            6 -> {//亮度
                modeText.visibility = View.GONE
                rgbView.visibility = View.GONE
                AppUtils.setVisible(cctText, true)
                cctText.text = "${context.getString(R.string.TIMER_Edit_Action_brightness)}:${timerItem.brightness}%"
            }
            8 -> {//功能
                rgbView.visibility = View.INVISIBLE
                cctText.visibility = View.INVISIBLE

                val lightListType = viewModel.lightListType

                // Any list type other than Default uses the Christmas function list.
                val functionItems = if (lightListType == FunctionListType.Default) FunctionItem.functionItems
                else FunctionItem.christmasFunctionItems


                // If several entries match, the last one wins. If none matches, modeText's text is
                // not set here.
                for (item in functionItems) {
                    if (item.value == timerItem.functionValue) {
                        modeText.text = item.name
                    }
                }
                modeText.visibility = View.VISIBLE
            }
            9,10 -> {//日出,日落
                rgbView.visibility = View.INVISIBLE
                cctText.visibility = View.INVISIBLE
                modeText.apply {
                    visibility = View.VISIBLE
                    // The else arm is never reached, because this branch only runs for modes 9 and
                    // 10.
                    text = when(timerItem.mode) {
                        9 -> this@TimerListAdapter.context.getString(R.string.TIMER_SUN_Sunrise)
                        10 -> this@TimerListAdapter.context.getString(R.string.TIMER_SUN_Sunset)
                        else -> ""
                    }
                    val timeStr = AppUtils.formatDuration(this@TimerListAdapter.context, timerItem.durationMinutes * 60)
                    // Minutes are converted to seconds for formatDuration, so 30 minutes passes
                    // 1800. The result reads like "Sunrise, 0% → 100%, " followed by the formatted
                    // duration.
                    text = "$text, ${timerItem.fromBrightness}% \u2192 ${timerItem.toBrightness}%, $timeStr"
                }
            }
        }

        return view
    }

    inner class ViewHolder(view: View) {
        /**
         * These lookups are typed non-null, so list_item_timer must contain every one of these
         * ids.
         */
        val switchButton: SwitchButton = view.findViewById(ViewIds.list_item_timer_list_SwitchButton)
        val timeText: TextView = view.findViewById(ViewIds.list_item_timer_list_tvTime)
        val dateText: TextView = view.findViewById(ViewIds.list_item_timer_list_tvDate)
        val modeText: TextView = view.findViewById(ViewIds.list_item_timer_list_tvMode)
        val cctText: TextView = view.findViewById(ViewIds.list_item_timer_list_tvCCT)
        val rgbView: BorderTextView = view.findViewById(ViewIds.list_item_timer_list_viewRGB)
    }
}
