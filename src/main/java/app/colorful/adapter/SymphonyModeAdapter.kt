/*
 * Lists the steps of one custom symphony mode, reading the items directly from
 * mode.customSymphonyModeItems. Each row shows a 1-based step number, an animated strip preview,
 * optional foreground and background colour swatches with brightness, the speed, and optional
 * section and direction details. The preview comes from a StripEffect in viewModel.items, picked
 * by the step's runModeType, which is pointed at the row's StripView and started on every bind.
 * Drag-handle presses and edit and delete clicks are sent to the ModeListener with the row's
 * holder, so the receiver can read its current position. Every optional section has its visibility
 * set in both branches because holders are reused across steps.
 */
package app.colorful.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.control.viewmodel.CustomSymphonyViewModel
import app.core.ViewIds
import app.data.AppUtils
import app.persistence.dao.CustomSymphonyModeWithItems
import app.pixel.effect.StripEffect
import app.util.coroutine.CoroutineUtils
import wifi.util.ColorUtils
import welrerio.smartapp.R
import welrerio.smartapp.device.control.view.BorderTextView
import welrerio.smartapp.device.control.view.SymphonyView.StripView

class SymphonyModeAdapter(
        val context: Context,
        val mode: CustomSymphonyModeWithItems,
        val viewModel: CustomSymphonyViewModel,
        val listener: ModeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Installs a vertical LinearLayoutManager on attach, replacing whatever the RecyclerView
        // had.
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun getItemCount(): Int {
        return mode.customSymphonyModeItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ModeViewHolder
        val item = mode.customSymphonyModeItems[position]

        // Turns the 0-based adapter position into a step number, so position 0 shows "1" and
        // position 4 shows "5".
        viewHolder.stepText.text = (viewHolder.bindingAdapterPosition + 1).toString()
        viewHolder.modeName.visibility = View.GONE

        viewHolder.stripView.visibility = View.VISIBLE
        // runModeType is treated as 1-based: type 1 reads items[0]. The effect's strip is
        // reassigned to this row's view, so whichever row binds last with a given type gets that
        // effect.
        val stripEffect = viewModel.items[item.runModeType - 1]
        stripEffect.strip = viewHolder.stripView
        stripEffect.start()

        if (item.isSupportFore) {
            viewHolder.foregroundLabel.visibility = View.VISIBLE
            viewHolder.foregroundLayout.visibility = View.VISIBLE
            viewHolder.foregroundRgb.visibility = View.VISIBLE
            viewHolder.foregroundBrightness.visibility = View.VISIBLE

            // The swatch is drawn from the colour with its value forced to 1.0, and the label
            // shows the original value as a percentage. For example, a value of 0.5 gives "50%".
            var color = ColorUtils.withValue(item.color, 1.0f)
            val brightness = ColorUtils.getValue(item.color)
            // A colour whose value is exactly 0 gets a black swatch instead of the full-value
            // colour.
            if (brightness == 0.0f) {
                color = Color.BLACK
            }

            viewHolder.foregroundRgb.setBackgroundColor(color)
            viewHolder.foregroundBrightness.text = "${CoroutineUtils.roundToInt(brightness * 100)}%"
        } else {
            viewHolder.foregroundLabel.visibility = View.GONE
            viewHolder.foregroundLayout.visibility = View.GONE
            viewHolder.foregroundRgb.visibility = View.GONE
            viewHolder.foregroundBrightness.visibility = View.GONE
        }

        // Same steps as the foreground block, using colorBackground.
        if (item.isSupportBack) {
            viewHolder.backgroundLabel.visibility = View.VISIBLE
            viewHolder.backgroundLayout.visibility = View.VISIBLE
            viewHolder.backgroundRgb.visibility = View.VISIBLE
            viewHolder.backgroundBrightness.visibility = View.VISIBLE

            var color = ColorUtils.withValue(item.colorBackground, 1.0f)
            val brightness = ColorUtils.getValue(item.colorBackground)
            if (brightness == 0.0f) {
                color = Color.BLACK
            }

            viewHolder.backgroundRgb.setBackgroundColor(color)
            viewHolder.backgroundBrightness.text = "${CoroutineUtils.roundToInt(brightness * 100)}%"
        } else {
            viewHolder.backgroundLabel.visibility = View.GONE
            viewHolder.backgroundLayout.visibility = View.GONE
            viewHolder.backgroundRgb.visibility = View.GONE
            viewHolder.backgroundBrightness.visibility = View.GONE
        }

        // Joins the localized speed label, a space, the item's speed number and a percent sign.
        val speed = AppUtils.getApplicationString(R.string.speed) + " " + item.speed + "%"
        viewHolder.speedText.text = speed

        // The container for both extra settings is hidden unless the step supports at least one of
        // them. Each child is then shown or hidden on its own.
        if (item.isSupportSection || item.isSupportDirection) {
            viewHolder.newLayout.visibility = View.VISIBLE

            if (item.isSupportSection) {
                viewHolder.sectionLayout.visibility = View.VISIBLE
                // Section is displayed as the localized yes or no text from isSection.
                val section = AppUtils.getApplicationString(if (item.isSection) R.string.str_Yes else R.string.str_No)
                viewHolder.sectionText.text = section
            } else {
                viewHolder.sectionLayout.visibility = View.GONE
            }

            if (item.isSupportDirection) {
                viewHolder.directionLayout.visibility = View.VISIBLE
                // A direction of 0 shows the right arrow. Any other value shows the left arrow.
                viewHolder.directionIcon.setBackgroundResource(if (item.direction == 0) R.drawable.right else R.drawable.left)
            } else {
                viewHolder.directionLayout.visibility = View.GONE
            }
        } else {
            viewHolder.newLayout.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_custom_symphony_mode_item, parent, false)
        return ModeViewHolder(view)
    }

    interface ModeListener {
        fun onEdit(holder: ModeViewHolder)
        fun onDelete(holder: ModeViewHolder)
        fun onStartDrag(holder: ModeViewHolder)
    }

    /**
     * Inner class so its listeners can reach the adapter's ModeListener.
     */
    inner class ModeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val newLayout: LinearLayout = itemView.findViewById(ViewIds.ll_new)
        val sectionLayout: LinearLayout = itemView.findViewById(ViewIds.ll_section)
        val directionLayout: LinearLayout = itemView.findViewById(ViewIds.ll_direction)
        val sectionText: TextView = itemView.findViewById(ViewIds.tv_section)
        val directionIcon: ImageView = itemView.findViewById(ViewIds.iv_direction)

        val container: LinearLayout = itemView.findViewById(ViewIds.container)
        val modeName: TextView = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_tvItemName)
        val reorderIcon: ImageView = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_ivReorder)
        val reorderLayout: RelativeLayout = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_relativeReorder)
        val editButton: ImageButton = itemView.findViewById<AppCompatImageButton>(ViewIds.list_item_custom_symphony_mode_btnEdit)
        val stripView: StripView = itemView.findViewById(ViewIds.sv)

        val foregroundLayout: LinearLayout = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_layoutForeground)
        val foregroundLabel: TextView = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_tvForegroundLable)
        val foregroundRgb: BorderTextView = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_tvForegroundRGB)
        val foregroundBrightness: TextView = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_tvForegroundBrightness)

        val backgroundLayout: LinearLayout = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_layoutBackground)
        val backgroundLabel: TextView = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_tvBackgroundLable)
        val backgroundRgb: BorderTextView = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_tvBackgroundRGB)
        val backgroundBrightness: TextView = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_tvBackgroundBrightness)

        val speedText: TextView = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_tvSpeed)
        val stepText: TextView = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_tvStep)

        val deleteButton: Button = itemView.findViewById(ViewIds.list_item_custom_symphony_mode_btnDelete)

        init {
            // A drag is requested as soon as the handle is touched (ACTION_DOWN). Returning false
            // leaves the touch unconsumed, so the event is still passed on to other handlers.
            reorderLayout.setOnTouchListener { view, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    listener.onStartDrag(this)
                }
                false
            }

            // A single listener class handles both buttons, told apart by the kind value and
            // carrying this holder.
            editButton.setOnClickListener(ViewClickListener(0, this))
            deleteButton.setOnClickListener(ViewClickListener(1, this))
        }

        // kind 0: edit button, kind 1: delete button
        inner class ViewClickListener(val kind: Int, val holder: ModeViewHolder) : View.OnClickListener {
            /**
             * Sends the click to the ModeListener callback chosen by kind, passing the holder that
             * created this listener.
             */
            override fun onClick(p0: View?) {
                when (kind) {
                    0 -> listener.onEdit(holder)
                    1 -> listener.onDelete(holder)
                    else -> throw NullPointerException()
                }
            }
        }

    }


}
