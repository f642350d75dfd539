/*
 * Shows remembered routers below a fixed first row that offers to change router. getItemCount adds
 * one for that row and onBindViewHolder shifts positions down by one, so list item i shows at
 * adapter position i+1. Both view types inflate the same layout; the header is only restyled and
 * given a shared click listener. Ordinary rows report taps to onRouterSelect and long presses to
 * onRouterLongClick.
 */
package app.device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.bottomdialog.list.BindableViewHolder
import app.activation.model.RememberRouter
import welrerio.smartapp.R
import welrerio.smartapp.WelrerioApp

class RouterListAdapter(
    val onRouterSelect: (RememberRouter) -> Unit
) :
    ListAdapter<RememberRouter, BindableViewHolder<RememberRouter>>(RememberRouter.diffCallback) {

    /**
     * Optional; a long press is consumed even when this is null.
     */
    var onRouterLongClick: ((RememberRouter) -> Unit)? = null

    // The first row is the fixed "change router" entry
    override fun getItemViewType(position: Int): Int {
        // -2 marks the header row; every other row is type 0.
        return if (position == 0) -2 else 0
    }

    override fun onBindViewHolder(holder: BindableViewHolder<RememberRouter>, position: Int) {
        if (holder.itemViewType == -2) {
            val wifiname = holder.itemView.findViewById<TextView>(R.id.wifiname)
            wifiname.setText(R.string.str_change_router)
            wifiname.setTextColor(ContextCompat.getColor(WelrerioApp.instance, android.R.color.holo_blue_dark))
            holder.itemView.setOnClickListener(ChangeRouterClickListener.INSTANCE)
            return
        }
        // E.g. position 1 shows item 0, since position 0 is the header.
        holder.bind(getItem(position - 1))
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                recyclerView.context
            )
        )
    }

    /**
     * viewType is ignored, so the header is also a RouterViewHolder whose bind is never called.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<RememberRouter> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sp_text_item, parent, false)
        return RouterViewHolder(view)
    }

    inner class RouterViewHolder(view: View) : BindableViewHolder<RememberRouter>(view) {
        override fun bind(rememberRouter: RememberRouter) {
            itemView.findViewById<TextView>(R.id.wifiname).text = rememberRouter.ssid
            itemView.setOnClickListener { onRouterSelect(rememberRouter) }
            itemView.setOnLongClickListener {
                onRouterLongClick?.invoke(rememberRouter)
                true
            }
        }
    }
}
