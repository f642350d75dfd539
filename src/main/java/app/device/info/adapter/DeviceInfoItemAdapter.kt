/*
 * Binds a list of DeviceInfoItem rows to a RecyclerView, choosing a layout and a bind path from
 * each item's itemType.typeCode. submitList replaces the whole backing list, and getItemViewType
 * passes the type code to onCreateViewHolder. That method inflates preference_information only for
 * SingleLine and item_device_info_detail for every other code, and onBindViewHolder switches on
 * the same code. Single-line and choice rows get listener objects built from this adapter and the
 * holder, while the other rows go through bindCommonItem and report clicks through onItemClick.
 */
package app.device.info.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.data.AppUtils.dpToPx
import app.core.data.setVisible
import app.device.info.model.DeviceInfoItem
import app.device.info.model.PairChooseItem
import app.device.info.model.SingleChooseItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import welrerio.smartapp.R
import welrerio.smartapp.device.info.data.ItemType
import welrerio.smartapp.device.info.viewmodels.BaseDeviceInfoViewModel

class DeviceInfoItemAdapter(
    val viewModel: BaseDeviceInfoViewModel,
    val onItemClick: (DeviceInfoItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public backing list: change it only through submitList, or follow any direct change with a
     * notify call, because the count and every bind read it directly.
     */
    val items = ArrayList<DeviceInfoItem>()

    override fun getItemViewType(position: Int): Int {
        return items[position].itemType.typeCode
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Installs a new vertical LinearLayoutManager on every attach, replacing any layout
        // manager the host set before.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ItemType.SingleLine.typeCode -> {
                val item = items[position]
                holder.itemView.findViewById<TextView>(ViewIds.title)!!.text = item.title

                holder.itemView.setOnClickListener(ItemClickListener(this, holder))
            }

            ItemType.SingleChoose.typeCode -> {
                // Rows coded SingleChoose must be SingleChooseItem instances; a plain
                // DeviceInfoItem carrying that type would throw ClassCastException here.
                val item = items[position] as SingleChooseItem
                holder.itemView.findViewById<TextView>(ViewIds.title)!!.text = item.title
                holder.itemView.findViewById<TextView>(ViewIds.summary)!!.text = item.summary
                holder.itemView.findViewById<ImageView>(ViewIds.setting_switch)!!.setVisible(true)

                holder.itemView.setOnClickListener(
                    SingleChoiceClickListener(
                        this,
                        holder,
                        item
                    )
                )
            }

            ItemType.PairChoose.typeCode -> {
                // Same precondition as above, for PairChooseItem.
                val item = items[position] as PairChooseItem
                holder.itemView.findViewById<TextView>(ViewIds.title)!!.text = item.title
                holder.itemView.findViewById<TextView>(ViewIds.summary)!!.text = item.summary
                holder.itemView.findViewById<ImageView>(ViewIds.setting_switch)!!.setVisible(true)

                holder.itemView.setOnClickListener(PairChooseClickListener(this, holder, item))
            }

            ItemType.Action.typeCode -> {
                bindCommonItem(holder, items[position])

                holder.itemView.findViewById<ImageView>(ViewIds.setting_switch)!!.setVisible(true)
            }

            ItemType.ActionCustomImage.typeCode -> {
                val actionTypeItem = items[position]
                bindCommonItem(holder, actionTypeItem)

                // bindCommonItem has just hidden the switch image, so it is made visible again
                // before Glide loads extra into it at a 24 dp square size.
                val setttingSwith = holder.itemView.findViewById<ImageView>(ViewIds.setting_switch)!!
                setttingSwith.setVisible(true)

                Glide.with(holder.itemView.context).load(actionTypeItem.extra)
                    .apply(RequestOptions().override(dpToPx(24), dpToPx(24)))
                    .into(setttingSwith)
            }

            else -> {
                // Any code not matched above lands here, on the detail layout.
                bindCommonItem(holder, items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ItemType.SingleLine.typeCode) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.preference_information,
                parent,
                false
            )

            SingleLineHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_device_info_detail,
                parent,
                false
            )

            DetailHolder(view)
        }
    }

    override fun getItemCount(): Int = items.size

    fun submitList(list: List<DeviceInfoItem>) {
        items.clear()
        items.addAll(list)
        // Every replacement rebinds all rows with no diffing, and the elements are copied in, so
        // later changes to the argument list do not reach the adapter.
        notifyDataSetChanged()
    }

    private fun bindCommonItem(holder: RecyclerView.ViewHolder, item: DeviceInfoItem) {
        holder.itemView.findViewById<TextView>(ViewIds.title)!!.text = item.title
        holder.itemView.findViewById<TextView>(ViewIds.summary)!!.text = item.summary
        // Cleared on each common bind so that a recycled holder that last showed the switch does
        // not keep it.
        holder.itemView.findViewById<ImageView>(ViewIds.setting_switch)!!.setVisible(false)

        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind, so it stays right
            // after moves; NO_POSITION means the holder is gone, and the click is dropped.
            val position = holder.absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClick.invoke(items[position])
        }
    }

    class DetailHolder(view: View) : RecyclerView.ViewHolder(view)

    class SingleLineHolder(view: View) : RecyclerView.ViewHolder(view)
}
