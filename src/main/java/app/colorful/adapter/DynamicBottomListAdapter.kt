/*
 * Supplies rows for a list of FunctionItem entries in one of two layouts, chosen by customMode.
 * One layout is a plain radio button labelled with the item name. The other is a custom-mode row
 * with sixteen colour swatches, a mode name and a type/speed line. getView inflates a row once,
 * keeps a ViewHolder in its tag and reuses it for recycled views, rebinding every field on each
 * call.
 */
package app.colorful.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import app.control.model.FunctionItem
import app.core.ViewIds
import app.persistence.dao.CustomModeWithColors
import welrerio.smartapp.R
import welrerio.smartapp.device.control.view.Color16View

class DynamicBottomListAdapter(var context: Context, var items: List<FunctionItem>, var customMode: Boolean) : BaseAdapter() {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ViewHolder
        var view: View
        if (convertView == null) {
            // The row is inflated without a parent, so layout params on the XML root are not
            // resolved against the list.
            view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.list_item_function_selector, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // Visibility is reset on every bind because a recycled row keeps whatever state it was
        // last given.
        holder.customLayout.visibility = if (customMode)
            View.VISIBLE
        else
            View.GONE

        val item: FunctionItem = items[position]
        if (customMode) {
            // In custom mode, each item's any must hold a CustomModeWithColors with at least 16
            // colour items, because indices 0 to 15 are read without a size check.
            val mode: CustomModeWithColors = item.any as CustomModeWithColors
            for (i in 0..15) {
                mode.modeColorItems[i].apply {
                    holder.colorView.setColor(i, colorInt)
                }
            }
            val customMode = mode.customModeItem
            holder.modeNameView.text = customMode.itemName
            // runModeType 1, 2 and 3 map to the gradual, transition and strobe text, and any other
            // value leaves the type empty. Speed is shown one higher than stored, so runModeType 2
            // with speed 4 reads as the transition text, a comma, the speed text and 5.
            val modeType = when (mode.customModeItem.runModeType) {
                1 -> context.getString(R.string.txt_gradual)
                2 -> context.getString(R.string.txt_transition)
                3 -> context.getString(R.string.txt_Strobe)
                else -> ""
            }
            holder.modeTypeView.text = "$modeType,${context.getString(R.string.txt_speed)}${mode.customModeItem.speed + 1}"
        } else {
            holder.radioButton.text = item.name
        }
        // Checked state comes from isSelect in both layouts, so the radio button is updated even
        // when its text is not set.
        holder.radioButton.isChecked = item.isSelect
        return view
    }

    inner class ViewHolder(view: View) {
        var radioButton: RadioButton = view.findViewById(ViewIds.list_item_single_item_picker_radioButton)
        var colorView: Color16View = view.findViewById(ViewIds.list_item_custom_mode_colorView1)
        var modeNameView: TextView = view.findViewById(ViewIds.list_item_custom_mode_tvModeName)
        var modeTypeView: TextView = view.findViewById(ViewIds.list_item_custom_mode_tvModeType)
        var customLayout: LinearLayout = view.findViewById(ViewIds.ll_custom)
    }
}
