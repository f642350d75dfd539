/*
 * Backs a ListView with saved custom modes and their colors, reusing rows through a ViewHolder
 * stored in each view's tag. Each row shows the mode's name, a speed line, a run mode type label
 * and the mode's colors, which are written into a Color16View one slot per color. The items list
 * is read on every getView call, so changing it needs notifyDataSetChanged before the list
 * redraws.
 */
package app.colorful.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.core.ViewIds
import app.persistence.dao.CustomModeWithColors
import welrerio.smartapp.R
import welrerio.smartapp.device.control.view.Color16View

class CustomModeAdapter(var context: Context, var items: List<CustomModeWithColors>) : BaseAdapter() {

    override fun getItem(position: Int): Any = items[position]
    /**
     * Ids are list positions, so they are not stable when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getCount(): Int = items.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val holder: ViewHolder

        if (convertView == null) {
            // Inflating with a null parent means the row root's XML layout parameters are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_custom_mode, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            // A reused view always carries the holder that was attached to its tag when it was
            // first inflated.
            holder = convertView.tag as ViewHolder
            view = convertView
        }

        val item = items[position]
        holder.modeNameText?.text = item.customModeItem.itemName
        // The speed number is appended directly after the label string with no separator between
        // them.
        holder.speedText?.text = context.getString(R.string.txt_speed) + item.customModeItem.speed
        // Only run mode types 1 to 3 have labels. Any other type clears the label.
        when(item.customModeItem.runModeType) {
            1 -> holder.modeTypeText?.text = context.getString(R.string.txt_gradual)
            2 -> holder.modeTypeText?.text = context.getString(R.string.txt_transition)
            3 -> holder.modeTypeText?.text = context.getString(R.string.txt_Strobe)
            else -> holder.modeTypeText?.text = ""
        }
        // Colors go into slots by list position, so the first color fills slot 0.
        item.modeColorItems.forEachIndexed { index, colorItem ->
            holder.colorView?.setColor(index, colorItem.colorInt)
        }

        return view
    }

    inner class ViewHolder(view: View) {
        /**
         * The views are looked up as nullable, so a row layout without one of them simply skips
         * that field through the safe calls above.
         */
        val colorView = view.findViewById<Color16View?>(ViewIds.list_item_custom_mode_colorView1)
        val modeNameText = view.findViewById<TextView?>(ViewIds.list_item_custom_mode_tvModeName)
        val modeTypeText = view.findViewById<TextView?>(ViewIds.list_item_custom_mode_tvModeType)
        val speedText = view.findViewById<TextView?>(ViewIds.list_item_custom_mode_tvSpeed)
    }
}
