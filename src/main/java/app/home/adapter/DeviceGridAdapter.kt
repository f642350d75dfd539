/*
 * Shows device, gateway and group items in a two-column grid, with one holder whose bind branches
 * on each item's concrete type. Lists are submitted to the ListAdapter and diffed with
 * DeviceListItem.DIFF_CALLBACK. Every type inflates the same layout, so a recycled cell can carry
 * state from another type. For that reason, each branch resets the icon tint and the name's side
 * drawables before setting its own. Lights and groups send button and cell taps to their click
 * listeners with a code of 0 or 1. Every cell's long press goes through DeviceLongClickListener to
 * the view model's item menu.
 */
package app.home.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.data.AppUtils
import app.home.model.DefaultItem
import app.home.model.DeviceListItem
import app.home.model.GatewaytItem
import app.home.model.GroupItem
import app.home.model.LightItem
import app.ui.bottomdialog.list.BindableViewHolder
import app.util.applyImageTint
import app.util.loadBackground
import app.util.loadImage
import unnamed.GroupClickListener
import unnamed.LightClickListener
import welrerio.smartapp.R
import welrerio.smartapp.base.customview.ShowLightButton
import welrerio.smartapp.main.home.viewmodels.BaseDevicesAndGroupsControlViewModel

/**
 * The view model is handed to every holder and is read back by DeviceLongClickListener through
 * this public property.
 */
class DeviceGridAdapter(val viewModel: BaseDevicesAndGroupsControlViewModel) : ListAdapter<DeviceListItem, RecyclerView.ViewHolder>(DeviceListItem.DIFF_CALLBACK) {
    /**
     * Child views are looked up by ViewIds on every bind rather than cached, and the holder passes
     * itself as this to the click listeners it creates.
     */
    class DeviceGridHolder(private val it:View, val viewModel: BaseDevicesAndGroupsControlViewModel) :
        BindableViewHolder<DeviceListItem>(it) {
        override fun bind(item: DeviceListItem) {
            when (item) {
                is LightItem -> {
                    // Tint is cleared first so a tint left by an earlier lit light does not carry
                    // over to a plain icon.
                    val icon=it.findViewById<ImageView>(ViewIds.iv_icon)
                    icon.applyImageTint(null)
                    icon.loadBackground(item.icon)
                    // lit lights show the tinted icon over the plain one
                    val tintIcon = item.tintIcon
                    // All three conditions must hold. For example, an open light that is offline
                    // still takes the else branch and shows the plain icon with no background.
                    if(tintIcon!=null&&item.isOpen&&item.online){
                        icon.loadImage(tintIcon)
                        icon.applyImageTint(ColorStateList.valueOf(item.color))
                        icon.loadBackground(item.icon)
                    }
                    else{
                        icon.loadImage(item.icon)
                        icon.background=null
                    }
                    it.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl).run {
                        // An open light mirrors the item's brightness and color on the button. A
                        // closed one draws brightness 0 with a fixed color value instead of its
                        // own.
                        when (item.isOpen) {
                            true -> {

                                brightness =  item.brightness
                                color = item.color
                            }
                            else -> {

                                    brightness =  0
                                    color = -7829368


                            }

                        }
                    }

                    // The button passes code 0 and the whole cell passes code 1, each with this
                    // holder and the item, so one listener type serves both taps.
                    it.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl).setOnClickListener(LightClickListener(0, this, item))
                    it.findViewById<TextView>(ViewIds.tv_room).run {
                        text = item.roomName
                    }
                    it.findViewById<TextView>(ViewIds.tv_device).run {
                        text = item.name
                    }
                    // The offline label and the control button are shown in opposite states, so an
                    // offline light hides its button and shows the label.
                    AppUtils.setVisible(it.findViewById<TextView>(ViewIds.offline), !item.online)

                    AppUtils.setVisible(it.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl), item.online)
                    // Clears any end drawable a GroupItem bind left on this recycled cell.
                    it.findViewById<TextView>(ViewIds.tv_device)
                        .setCompoundDrawables(null, null, null, null)

                    it.setOnClickListener(LightClickListener(1,this, item))

                }

                is GatewaytItem -> {
                    // Gateways never show the control button and set no click listener of their
                    // own in this branch.
                    it.findViewById<ImageView>(ViewIds.iv_icon).loadImage(item.icon)
                    it.findViewById<ImageView>(ViewIds.iv_icon).applyImageTint(null)
                    AppUtils.setVisible(it.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl), false)
                    it.findViewById<TextView>(ViewIds.tv_device).run {
                        text = item.name
                    }
                    AppUtils.setVisible(it.findViewById<TextView>(ViewIds.offline), !item.online)
                    it.findViewById<TextView>(ViewIds.tv_device)
                        .setCompoundDrawables(null, null, null, null)
                }

                is GroupItem -> {

                    it.findViewById<ImageView>(ViewIds.iv_icon).run {
                        applyImageTint(null)
                        loadImage(item.groupIcon)
                    }
                    it.findViewById<TextView>(ViewIds.tv_device).run {
                        text = item.name
                    }
                    AppUtils.setVisible(it.findViewById<TextView>(ViewIds.offline), !item.online)

                    AppUtils.setVisible(it.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl), item.online)
                    // The group drawable is placed at the end of the name at its intrinsic size,
                    // which marks the cell as a group.
                    val group = ContextCompat.getDrawable(it.context, R.drawable.ic_homepage_group)
                    it.findViewById<TextView>(ViewIds.tv_device)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, group, null)

                    it.findViewById<TextView>(ViewIds.tv_room).run {
                        // INVISIBLE rather than GONE keeps the room line's space, so group cells
                        // with and without a room stay aligned.
                        visibility = if (item.roomName.isEmpty()) View.INVISIBLE else View.VISIBLE
                        text = item.roomName
                    }
                    it.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl).run {
                        // Groups ignore any brightness of their own. Open shows a full 100 in the
                        // primary color, and closed matches a closed light.
                        when (item.isOpen) {
                            true -> {

                                brightness = 100

                                color = AppUtils.getColor(R.color.colorPrimary)


                            }

                            else -> {
                                brightness = 0
                                color = -7829368

                            }

                        }
                    }

                    it.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl).setOnClickListener(GroupClickListener(0, this, item))
                    it.setOnClickListener(GroupClickListener(1, this, item))

                }

                is DefaultItem -> {
                    // Default items never show the control button, and the offline label's text is
                    // picked from the online flag further down.
                    AppUtils.setVisible(it.findViewById<TextView>(ViewIds.offline), !item.online)

                    AppUtils.setVisible(it.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl), false)
                    it.findViewById<ImageView>(ViewIds.iv_icon).applyImageTint(null)
                    it.findViewById<ImageView>(ViewIds.iv_icon).loadImage(item.icon)
                    it.findViewById<TextView>(ViewIds.tv_device).run {
                        text = item.name
                    }
                    it.findViewById<TextView>(ViewIds.tv_device)
                        .setCompoundDrawables(null, null, null, null)
                    it.findViewById<TextView>(ViewIds.offline).text =
                        if (item.online) AppUtils.getApplicationString(R.string.str_online) else AppUtils.getApplicationString(
                            R.string.str_offline
                        )

                }

                // Switch rows have no look of their own in the grid.
                else -> {}
            }

        }
    }
    /**
     * Each item's itemType separates the recycled-view pools, even though onCreateViewHolder
     * inflates one layout for every type.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Attaching sets a two-column grid. The decoration check counts any decoration at all, so
        // reattaching does not stack margins.
        recyclerView.layoutManager=GridLayoutManager(recyclerView.context,2)
        if(recyclerView.itemDecorationCount==0){
            recyclerView.addItemDecoration(MarginItemDecoration())
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only DeviceGridHolder.
        holder as DeviceGridHolder
        holder.bind(getItem(position))
        // A new long-click listener is set on each bind. It reads the holder's position at press
        // time, not the position bound here.
        holder.itemView.setOnLongClickListener(DeviceLongClickListener(this,holder))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = DeviceGridHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_device_show_grid, parent, false),viewModel)

}
