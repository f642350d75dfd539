/*
 * Shows smart scenes as cards in a vertical RecyclerView list. ListAdapter diffs each submitted
 * list with ITEM_CALLBACK and rebinds only rows whose fields changed. When attached, the adapter
 * installs its own layout manager and the top-spacing decoration. SceneViewHolder.bind fills a
 * card with the title, up to four icons, the enable switch, a tint colour and a background image.
 * A tap on the card goes to onItemClick, the edit button goes to viewModel.openSceneEditor, and
 * the switch goes to viewModel.enableSmartScene.
 */
package welrerio.smartapp.main.smart.adapter

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.ui.bottomdialog.list.BindableViewHolder
import app.data.AppUtils

import com.bumptech.glide.Glide

import com.bumptech.glide.load.resource.bitmap.CenterCrop

import welrerio.smartapp.R
import welrerio.smartapp.base.ui.GlideImageView
import welrerio.smartapp.device.control.view.SwitchButton
import welrerio.smartapp.main.smart.viewmodels.SmartSceneViewModel
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SmartSceneAdapter(
    val viewModel: SmartSceneViewModel,
    val onItemClick: (SceneBean) -> Unit = {}
) : ListAdapter<SceneBean, RecyclerView.ViewHolder>(ITEM_CALLBACK) {

    companion object {
        val ITEM_CALLBACK: DiffUtil.ItemCallback<SceneBean> =
            object : DiffUtil.ItemCallback<SceneBean>() {
                // A difference in any of these fields makes DiffUtil rebind the row. Background
                // and cover icon are compared by pid only, so a new path under the same pid does
                // not rebind.
                override fun areContentsTheSame(oldItem: SceneBean, newItem: SceneBean) =
                    oldItem.sceneTasks == newItem.sceneTasks &&
                            oldItem.id == newItem.id &&
                            oldItem.name == newItem.name &&
                            oldItem.background?.pid == newItem.background?.pid &&
                            oldItem.coverIcon?.pid == newItem.coverIcon?.pid &&
                            oldItem.displayColor == newItem.displayColor &&
                            oldItem.isEnabled == newItem.isEnabled &&
                            oldItem.sceneConditions == newItem.sceneConditions &&
                            oldItem.displayOrder == newItem.displayOrder

                // Rows are matched by id alone, so a renamed or re-coloured scene keeps its row
                // and is rebound rather than removed and inserted.
                override fun areItemsTheSame(oldItem: SceneBean, newItem: SceneBean) =
                    oldItem.id == newItem.id
            }

        val TOP_SPACING_DECORATION: RecyclerView.ItemDecoration =
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only adapter position 0 gets 8dp above it, which pads the top of the list
                    // without spacing between cards. A view being removed reports NO_POSITION,
                    // which never matches 0.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = AppUtils.dpToPx(8)
                    }
                }
            }
    }

    // Replaces whatever layout manager the RecyclerView had with a vertical linear one.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(TOP_SPACING_DECORATION)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SceneViewHolder instances.
        val holder = holder as SceneViewHolder
        holder.bind(getItem(position))
        holder.itemView.setOnClickListener {
            // The position is read at click time, not captured from the bind, so after inserts or
            // moves the current item is reported; clicks during removal give NO_POSITION and are
            // dropped.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick(getItem(pos))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_smart_scene,
            parent,
            false
        )
        return SceneViewHolder(itemView, viewModel)
    }

    class SceneViewHolder(
        val rootView: View,
        val viewModel: SmartSceneViewModel
    ) : BindableViewHolder<SceneBean>(rootView) {

        /**
         * Four icon slots, filled left to right by bind.
         */
        val sceneImages = arrayOf(
            rootView.findViewById<GlideImageView>(R.id.sdv_device_1),
            rootView.findViewById<GlideImageView>(R.id.sdv_device_2),
            rootView.findViewById<GlideImageView>(R.id.sdv_device_3),
            rootView.findViewById<GlideImageView>(R.id.sdv_device_4)
        )

        override fun bind(item: SceneBean) {
            val context = rootView.context
            val title = rootView.findViewById<TextView>(R.id.tv_title)
            title.text = item.name
            // Clearing every slot first stops a recycled holder from showing a previous scene's
            // icons in slots this scene leaves empty.
            sceneImages.forEach {
                it.setImageBitmap(null)
            }

            // Icon of the first task only, or 0 when there are no tasks.
            val sceneTasks = item.sceneTasks?.getOrNull(0)?.icon ?: 0
            // The order is condition icons, then the arrow, then the task icon. For example, one
            // condition gives [c1, arrow, task] and leaves slot four blank, while three conditions
            // give five ids and the task icon falls outside the four slots.
            val sceneImageIds =
                item.sceneConditions.map { it.icon } + R.drawable.ic_arrow_right_alt_24 + sceneTasks

            sceneImages.forEachIndexed { i, sdv ->
                if (i < sceneImageIds.size) {
                    sdv.loadModelWithOptions(sceneImageIds[i], null)
                }
            }

            // The listener is set again on every bind so that it acts on the item currently shown.
            rootView.findViewById<ImageView>(R.id.edit_scene).setOnClickListener {
                viewModel.openSceneEditor(item)
            }
            // The checked state is synced with no listener set, so a rebind (an older list among
            // them) sends nothing; only a tap calls enableSmartScene.
            rootView.findViewById<SwitchButton>(R.id.smart_switch).setOnCheckedChangeListener(null)
            if (rootView.findViewById<SwitchButton>(R.id.smart_switch).isChecked != item.isEnabled) {
                rootView.findViewById<SwitchButton>(R.id.smart_switch).isChecked = item.isEnabled
            }
            // Set only after the switch state is synced, and it captures this bind's item.
            rootView.findViewById<SwitchButton>(R.id.smart_switch)
                .setOnCheckedChangeListener { _, isChecked ->
                    viewModel.enableSmartScene(item, isChecked)
                }
            // Any exception from a malformed colour string falls back to transparent, so the
            // gradient view shows no tint.
            val color = try {
                Color.parseColor(item.displayColor)
            } catch (e: Exception) {
                Color.TRANSPARENT
            }
            rootView.findViewById<View>(R.id.view_gradient).setBackgroundColor(color)
            // Glide ties the request to the context's lifecycle, and a new load into the same
            // ImageView replaces the request left from a recycled row. CenterCrop scales the image
            // to fill the view.
            Glide.with(context).load(item.background.path)
                .transform(CenterCrop())
                .into(rootView.findViewById<ImageView>(R.id.scene_bg))
        }

    }
}
