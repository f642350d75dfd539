/*
 * Shows the home list's DeviceListItem rows, all built from one layout and diffed with
 * DeviceListItem.DIFF_CALLBACK. The adapter hands each item to DeviceViewHolder.bind, which picks
 * a branch by the item's subclass and sets the icon, labels, ShowLightButton and click listeners.
 * After that, onBindViewHolder adds a long-click listener that asks the view model for the item's
 * menu. Holders are pooled by each item's itemType, but every type inflates the same layout, so
 * each branch sets the views it uses again on every bind.
 */
package app.home.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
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
import androidx.core.widget.ImageViewCompat
import app.util.loadBackground
import app.util.loadImage
import unnamed.DeviceItemClickListener
import unnamed.GroupItemClickListener
import welrerio.smartapp.R
import welrerio.smartapp.base.customview.ShowLightButton
import welrerio.smartapp.main.home.viewmodels.BaseDevicesAndGroupsControlViewModel

/**
 * Keeps the view model to pass it to each holder and to the long-click listener, which reads it
 * back through this adapter.
 */
class DeviceListAdapter2(val viewModel: BaseDevicesAndGroupsControlViewModel) :
    ListAdapter<DeviceListItem, DeviceListAdapter2.DeviceViewHolder>(DeviceListItem.DIFF_CALLBACK) {

    /**
     * Holds the inflated row, and bind looks up each child view by ViewIds on every call rather
     * than caching it.
     */
    class DeviceViewHolder(val rootView: View, val viewModel: BaseDevicesAndGroupsControlViewModel) :
        BindableViewHolder<DeviceListItem>(rootView) {

        /**
         * Chooses the branch by runtime subclass. Each branch rewrites the icon, labels, button
         * and listeners because the row may still show values from the item last bound to it.
         */
        override fun bind(item: DeviceListItem) {
            when (item) {
                is LightItem -> {
                    // Every light starts from the plain icon as background with no tint, so a row
                    // last bound to an open light does not keep that light's color.
                    rootView.findViewById<ImageView>(ViewIds.iv_icon).loadBackground(item.icon)
                    ImageViewCompat.setImageTintList(rootView.findViewById<ImageView>(ViewIds.iv_icon), null)

                    // Only a light that has a tintIcon and is both open and online gets the
                    // layered look: tintIcon tinted with item.color, drawn over item.icon as
                    // background. For example, an open but offline light with a tintIcon takes the
                    // else branch and shows item.icon untinted with no background.
                    item.tintIcon?.let { tintIcon ->
                        if (item.isOpen && item.online) {
                            rootView.findViewById<ImageView>(ViewIds.iv_icon).loadImage(tintIcon)
                            ImageViewCompat.setImageTintList(
                                rootView.findViewById<ImageView>(ViewIds.iv_icon),
                                ColorStateList.valueOf(item.color)
                            )
                            // Sets the background again after the tinted image, so the plain icon
                            // sits behind the tinted one.
                            rootView.findViewById<ImageView>(ViewIds.iv_icon).loadBackground(item.icon)
                        } else {
                            rootView.findViewById<ImageView>(ViewIds.iv_icon).loadImage(item.icon)
                            // Clears the background set at the start of this branch, otherwise the
                            // icon would show both as image and behind it.
                            rootView.findViewById<ImageView>(ViewIds.iv_icon).background = null
                        }
                    } ?: run {
                        // A light with no tintIcon at all gets the same plain look.
                        rootView.findViewById<ImageView>(ViewIds.iv_icon).loadImage(item.icon)
                        rootView.findViewById<ImageView>(ViewIds.iv_icon).background = null
                    }

                    rootView.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl).apply {
                        // A closed light shows brightness 0 in gray whatever its stored brightness
                        // and color, while an open one shows item.brightness and item.color.
                        if (!item.isOpen) {
                            setBrightness(0)
                            setColor(Color.GRAY)
                        } else {
                            setBrightness(item.brightness)
                            setColor(item.color)
                        }
                    }
                    // The button listener is created with 0 and the row listener below with 1,
                    // each with this holder and the current item. Both are replaced on every bind,
                    // so they refer to the item the row now shows.
                    rootView.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl)
                        .setOnClickListener(
                            DeviceItemClickListener(
                                0,
                                this,
                                item
                            )
                        )
                    AppUtils.setVisible(rootView.findViewById<TextView>(ViewIds.tv_room), item.roomName.isNotEmpty())
                    rootView.findViewById<TextView>(ViewIds.tv_room).run {
                        text = item.roomName
                    }
                    rootView.findViewById<TextView>(ViewIds.tv_device).text =
                        item.name
                    // For a light, the offline label and the button are exclusive: an offline
                    // light shows the label and hides its button.
                    AppUtils.setVisible(rootView.findViewById<TextView>(ViewIds.offline), !item.online)
                    AppUtils.setVisible(rootView.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl), item.online)
                    // Removes any drawables left on the name, since the group branch puts a group
                    // icon at its end.
                    rootView.findViewById<TextView>(ViewIds.tv_device).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    rootView.setOnClickListener(
                        DeviceItemClickListener(
                            1,
                            this,
                            item
                        )
                    )

                }
                is GatewaytItem -> {
                    // A gateway shows its icon untinted with no layering and never shows the
                    // ShowLightButton, whether online or not.
                    rootView.findViewById<ImageView>(ViewIds.iv_icon).loadImage(item.icon)
                    ImageViewCompat.setImageTintList(rootView.findViewById<ImageView>(ViewIds.iv_icon), null)

                    AppUtils.setVisible(rootView.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl), false)
                    rootView.findViewById<TextView>(ViewIds.tv_device).text =
                        item.name
                    AppUtils.setVisible(rootView.findViewById<TextView>(ViewIds.offline), !item.online)
                    AppUtils.setVisible(rootView.findViewById<TextView>(ViewIds.tv_room), item.roomName.isNotEmpty())
                    rootView.findViewById<TextView>(ViewIds.tv_room).run {
                        text = item.roomName
                    }
                    rootView.findViewById<TextView>(ViewIds.tv_device).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                }
                is GroupItem -> {
                    // Clears the tint before loading groupIcon, and this branch leaves the
                    // background untouched.
                    ImageViewCompat.setImageTintList(rootView.findViewById<ImageView>(ViewIds.iv_icon), null)
                    rootView.findViewById<ImageView>(ViewIds.iv_icon).loadImage(item.groupIcon
                    )
                    rootView.findViewById<TextView>(ViewIds.tv_device).text =
                        item.name

                    AppUtils.setVisible(rootView.findViewById<TextView>(ViewIds.offline), !item.online)
                    AppUtils.setVisible(rootView.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl), item.online)
                    // Marks groups with a group drawable at the end of the name, which the other
                    // branches clear.
                    val drawable = ContextCompat.getDrawable(rootView.context, R.drawable.ic_homepage_group)
                    rootView.findViewById<TextView>(ViewIds.tv_device)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            drawable, null
                        )
                    //分组处理
                    val roomName: String = item.roomName
                    // An empty roomName hides the room label, as happens when createGroupItem
                    // finds no room for roomId.
                    AppUtils.setVisible(rootView.findViewById<TextView>(ViewIds.tv_room), roomName.isNotEmpty())
                    rootView.findViewById<TextView>(ViewIds.tv_room).text = roomName

                    rootView.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl).apply {
                        // Unlike a light, an open group always shows full brightness 100 in the
                        // app's primary color, since GroupItem carries no brightness or color of
                        // its own.
                        if (item.isOpen) {
                            setBrightness(100)
                            setColor(AppUtils.getColor(R.color.colorPrimary))
                        } else {
                            setBrightness(0)
                            setColor(Color.GRAY)
                        }
                    }
                    // Group taps go to GroupItemClickListener, with 0 for the button and 1 for the
                    // row, the same values lights use.
                    rootView.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl)
                        .setOnClickListener(
                            GroupItemClickListener(
                                0,
                                this,
                                item
                            )
                        )
                    rootView.setOnClickListener(
                        GroupItemClickListener(
                            1,
                            this,
                            item
                        )
                    )
                }
                is DefaultItem -> {
                    // Default entries never show a room or the control button, only the icon, the
                    // name and the online-state label.
                    rootView.findViewById<ImageView>(ViewIds.iv_icon).loadImage(item.icon)
                    AppUtils.setVisible(rootView.findViewById<TextView>(ViewIds.tv_room), false)
                    rootView.findViewById<TextView>(ViewIds.tv_device).text =
                        item.name
                    rootView.findViewById<TextView>(ViewIds.tv_device).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    AppUtils.setVisible(rootView.findViewById<TextView>(ViewIds.offline), !item.online)
                    AppUtils.setVisible(rootView.findViewById<ShowLightButton>(ViewIds.btn_device_ctrl), false)
                    // Picks the label text by online state, either str_online or str_offline.
                    rootView.findViewById<TextView>(ViewIds.offline).run {
                        text = if (item.online)
                            AppUtils.getApplicationString(R.string.str_online)
                        else
                            AppUtils.getApplicationString(R.string.str_offline)
                    }
                }

                // Switch rows have no look of their own in the list.
                else -> {}
            }
        }
    }

    /**
     * Returns the item's own itemType, for example -1 for groups, 4 for default items and 5 for
     * gateways, so RecyclerView keeps a separate holder pool for each type.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    /**
     * Ignores viewType, so every type inflates layout_device_show_linear and bind then fills it
     * per subclass. attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        return DeviceViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_device_show_linear,
                parent,
                false
            ), viewModel = viewModel
        )
    }

    /**
     * Binds first, then sets a long-click listener on every row type, including gateways and
     * default items.
     */
    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(getItem(position))
        holder.itemView.setOnLongClickListener(DeviceLongClickListener2(this, holder))
    }

    /**
     * Installs a vertical LinearLayoutManager whenever the adapter is attached, replacing any
     * manager set on the RecyclerView before.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.itemDecorationCount
    }

}
