/*
 * Makes the custom-mode list single-select: a tapped row becomes the only selected item, is stored
 * as the dialog's selection, and the list redraws.
 */
package app.control.function.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import app.colorful.adapter.DynamicBottomListAdapter
import app.core.ViewIds

class CustomModeItemClickListener(private val fragment: ModeSelectorDialog) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val listView = fragment.requireView().findViewById<ListView>(ViewIds.f_dynamic_listViewCustom)
        val adapter = listView.adapter
        // Clicks are ignored unless the list uses DynamicBottomListAdapter.
        if (adapter is DynamicBottomListAdapter) {
            for ((i, item) in adapter.items.withIndex()) {
                // Tapping position 2 of 4 leaves the flags false, false, true, false.
                item.isSelect = i == position
            }
            fragment.selectedItem = adapter.items[position]
            adapter.notifyDataSetChanged()
        }
    }
}
