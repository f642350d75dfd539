package app.scene.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.data.AppUtils

import welrerio.smartapp.R

/**
 * Adapter for selecting days of the week.
 */
class WeekSelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Indexed by position 0..6, so this array must hold at least seven entries.
     */
    val weekTexts = AppUtils.getStringArray2(R.array.week_texts)

    /**
     * Holder for week day item.
     */
    class WeekHolder(view: View, itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Currently selected days as a string. '1' means selected, '0' means not selected.
     */
    var checkedDays: String = "1111111"

    /**
     * The adapter installs its own vertical layout manager, replacing any set by the host.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun getItemCount(): Int = 7

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_week_select, parent, false)
        return WeekHolder(view, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_weekday).text = weekTexts[position]
        // The old listener is cleared and isChecked set before the new listener is attached. Otherwise a recycled
        // view's old listener would write this value into another row's slot.
        holder.itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked =
            checkedDays[position].toString().toInt() == 1
        holder.itemView.findViewById<CheckBox>(R.id.checkBox)
            .setOnCheckedChangeListener { _, isChecked ->
                val newChar = if (isChecked) '1' else '0'
                // Only the character at this position is replaced. For example, unchecking
                // position 2 turns "1111111" into "1101111".
                checkedDays = checkedDays.replaceRange(position, position + 1, newChar.toString())
            }
        // A click anywhere on the row flips the checkbox, and that in turn fires the change
        // listener above.
        holder.itemView.setOnClickListener(CheckToggleListener(holder))
    }

    /**
     * Click listener that toggles the checked state.
     */
    class CheckToggleListener(val holder: RecyclerView.ViewHolder) : View.OnClickListener {
        override fun onClick(view: View) {
            val isChecked = holder.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked
            holder.itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = !isChecked
        }
    }
}
