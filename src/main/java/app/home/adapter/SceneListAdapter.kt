/*
 * Shows scenes in a horizontal row, and tapping a card asks the view model to execute that scene.
 * Lists are submitted to the ListAdapter and diffed with SmartSceneAdapter.ITEM_CALLBACK. Each
 * holder loads the cover icon, the name and a tint parsed from the scene's displayColor.
 * HorizontalSpacingDecoration puts 16dp before every card and after the last one.
 */
package app.home.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.data.AppUtils
import app.ui.bottomdialog.list.BindableViewHolder
import app.util.applyImageTint
import app.util.loadImage
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smartapp.R
import welrerio.smartapp.main.home.viewmodels.HomePageViewModel
import welrerio.smartapp.main.smart.adapter.SmartSceneAdapter

class SceneListAdapter(private val viewModel: HomePageViewModel) : ListAdapter<SceneBean, RecyclerView.ViewHolder>(
    SmartSceneAdapter.ITEM_CALLBACK) {
    inner class SceneViewHolder(private val view: View): BindableViewHolder<SceneBean>(view){
        override fun bind(item: SceneBean) {
            view.findViewById<ImageView>(ViewIds.sdv_icon).loadImage( item.coverIcon.path)
            view.findViewById<TextView>(ViewIds.sceneName).run {
                text = item.name }
            // Any displayColor that Color.parseColor rejects falls back to gray. For example,
            // "#FF5722" parses and tints the icon with that color.
            val tintList = try {
                ColorStateList.valueOf(Color.parseColor(item.displayColor))
            } catch (e: Exception) {
                ColorStateList.valueOf(Color.GRAY)
            }
            view.findViewById<ImageView>(ViewIds.sdv_icon).applyImageTint(tintList)

            // The listener captures the item bound here, so a recycled card runs the scene from
            // its latest bind.
            view.setOnClickListener {
                viewModel.executeScene(item)
            }
        }
    }
    /**
     * Sets a horizontal linear layout and adds the spacing decoration each time the adapter is
     * attached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager= LinearLayoutManager(recyclerView.context,RecyclerView.HORIZONTAL,false)
        recyclerView.addItemDecoration(HorizontalSpacingDecoration())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SceneViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SceneViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scene_home_list_item, parent, false))
    class HorizontalSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = AppUtils.dpToPx(16)
            // Example: with 3 cards, position 2 plus 1 equals itemCount 3, so only that card also
            // gets 16dp on its right.
            if (parent.getChildAdapterPosition(view) + 1 == parent.adapter?.itemCount) {
                outRect.right = AppUtils.dpToPx(16)
            }
        }
    }
}
