/*
 * Shows saved custom symphony modes as list rows, each with its name and step count, and sends a
 * row's mode to a ModeSelectListener when its more button is pressed. The row whose uniID matches
 * selectedMode gets highlighted text colours. All other rows, and every row while selectedMode is
 * unassigned, get white and translucent white text. Colours are set only in getView, so a new
 * selectedMode shows only when rows are drawn again.
 */
package app.colorful.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.TextView
import app.core.ViewIds
import app.persistence.dao.CustomSymphonyModeWithItems
import welrerio.smartapp.R

class ModeSelectAdapter(
        private val context: Context,
        private val items: MutableList<CustomSymphonyModeWithItems>,
        private val listener: ModeSelectListener) : BaseAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Stays unassigned until a caller sets it. getView checks isInitialized before reading it.
     */
    lateinit var selectedMode: CustomSymphonyModeWithItems

    override fun getCount(): Int = items.size
    override fun getItem(position: Int): Any = items[position]
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ModeItemHolder
        val view: View

        // Standard holder pattern: a new row is inflated and its holder kept in the view tag, and
        // a recycled row gets its holder back from that tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_custom_symphony_mode, null)
            holder = ModeItemHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ModeItemHolder
        }

        val item = items[position]
        holder.nameText.text = item.customSymphonyMode.itemName
        // The "{StepCount}" placeholder in the resource string is replaced with the number of
        // items in the mode. For example, a mode with 3 items shows "3" where the placeholder was.
        holder.stepCountText.text = context.getString(R.string.symphony_stepCount).replace("{StepCount}", item.customSymphonyModeItems.size.toString())

        // Reading a lateinit property before it is assigned throws, so this guard sends rows to
        // the default colours until a selection exists.
        if (this::selectedMode.isInitialized) {
            // Matches by uniID rather than by object identity, so an equal mode loaded as a
            // separate instance still highlights.
            if (selectedMode.customSymphonyMode.uniID == item.customSymphonyMode.uniID) {
                holder.nameText.setTextColor(context.resources.getColor(R.color.LightTextColor))
                holder.stepCountText.setTextColor(context.resources.getColor(R.color.LightTextColor))
            } else {
                holder.nameText.setTextColor(context.resources.getColor(R.color.white))
                holder.stepCountText.setTextColor(context.resources.getColor(R.color.translucent_white))
            }
        } else {
            holder.nameText.setTextColor(context.resources.getColor(R.color.white))
            holder.stepCountText.setTextColor(context.resources.getColor(R.color.translucent_white))
        }

        // Set again on every bind because recycled rows still hold the listener from their earlier
        // item. The lambda captures this position's item.
        holder.moreButton.setOnClickListener { listener.onModeSelected(item) }

        return view
    }

    /**
     * Caches the three child views so findViewById runs once per inflated row, not once per bind.
     */
    inner class ModeItemHolder(view: View) {
        val nameText: TextView = view.findViewById(ViewIds.list_item_custom_symphony_mode_tvModeName)
        val stepCountText: TextView = view.findViewById(ViewIds.list_item_custom_symphony_mode_tvDetail)
        val moreButton: ImageButton = view.findViewById(ViewIds.list_item_custom_symphony_mode_btnMore)
    }

    interface ModeSelectListener {
        fun onModeSelected(mode: CustomSymphonyModeWithItems)
    }
}
