/*
 * Rebuilds the custom-mode list whenever the observed rows change, wrapping each row as a list
 * item that keeps the row as its payload. It can then pre-select the first item for the dialog.
 */
package app.control.function.ui

import android.widget.ListView
import app.colorful.adapter.DynamicBottomListAdapter
import app.control.model.FunctionItem
import app.core.ViewIds
import app.persistence.dao.CustomModeWithColors
import androidx.lifecycle.Observer

class CustomModeListUpdater<T>(private val fragment: ModeSelectorDialog) : Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: T) {
        val cmList = value as List<CustomModeWithColors>
        (fragment.requireView().findViewById<ListView>(ViewIds.f_dynamic_listViewCustom).adapter as DynamicBottomListAdapter).apply {
            // A missing AutoSelect argument reads as false, so nothing is pre-selected.
            val autoSelect = fragment.requireArguments().getBoolean("AutoSelect")
            this.items = cmList.mapIndexed { index, cmItem ->
                FunctionItem(index, cmItem.customModeItem.itemName, any = cmItem)
            }
            // An empty list skips the pre-select, so items[0] is never read out of range.
            if (this.items.isNotEmpty() && autoSelect) {
                items[0].isSelect = true
                fragment.selectedItem = items[0]
            }
            notifyDataSetChanged()
        }
    }
}
