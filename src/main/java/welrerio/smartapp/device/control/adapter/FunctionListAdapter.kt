/*
 * Shows a vertical list of FunctionItem rows. Tapping a row marks every entry with the same value
 * as selected, redraws the whole list, then passes the tapped item to onItemClick. Selected rows
 * are drawn slightly enlarged.
 */
package welrerio.smartapp.device.control.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.ui.bottomdialog.list.BindableViewHolder
import app.control.model.FunctionItem
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.GlideImageView

class FunctionListAdapter(var items: List<FunctionItem>,
                          val onItemClick: (FunctionItem) -> Unit = {}) : RecyclerView.Adapter<FunctionListAdapter.FunctionViewHolder>() {

  override fun getItemCount() = items.size

  // Runs each time the adapter is attached and replaces any layout manager the RecyclerView
  // already had with a vertical linear one.
  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
  }

  override fun onBindViewHolder(holder: FunctionViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FunctionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_internal_function, parent, false))

  inner class FunctionViewHolder(val rootView: View) : BindableViewHolder<FunctionItem>(rootView) {
    override fun bind(item: FunctionItem) {
      rootView.findViewById<TextView>(ViewIds.functionName).text = item.name


      rootView.setOnClickListener {
        // Selection goes by value, not by position: each entry whose value equals the tapped one
        // becomes selected, so duplicate values give several selected rows.
        for (entry in items) {
          entry.isSelect = item.value == entry.value
        }
        // Rebinds every row so the scale set below reflects the new selection before the callback
        // runs.
        notifyDataSetChanged()
        onItemClick(item)
      }

      // first = background image, second = switch image
      val pair = item.any as Pair<Int, Int>
      rootView.findViewById<GlideImageView>(ViewIds.functionBg).setImageResource(pair.first)
      rootView.findViewById<GlideImageView>(ViewIds.setting_switch).setImageResource(pair.second)

      if (item.isSelect) {
        rootView.scaleX = 1.05f
        rootView.scaleY = 1.05f
      } else {
        // Recycled holders may have been scaled for an earlier selected item, so the size is reset
        // here.
        rootView.scaleX = 1f
        rootView.scaleY = 1f
      }


    }
  }
}
