/*
 * Passes a row click to the adapter's onItemClick with the row's current item, and drops clicks on
 * a holder that has no adapter position.
 */
package app.device.info.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemClickListener(
    val owner: DeviceInfoItemAdapter,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val pos = holder.absoluteAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        owner.onItemClick(owner.items[pos])
    }
}
