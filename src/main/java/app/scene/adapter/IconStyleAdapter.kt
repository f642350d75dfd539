/*
 * Shows scene icons in a six-column grid with one marked as picked, and sets the picked icon as
 * the scene's cover. The caller fills icons, with isCheck giving the start selection; a click
 * moves the mark, rebinds every cell and writes the icon into the view model's sceneBean.
 */
package app.scene.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.data.AppUtils.dpToPx
import app.scene.edit.SceneEditViewModel
import app.ui.bottomdialog.list.BindableViewHolder
import app.util.loadImage
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.ScenePictureItem

class IconStyleAdapter(private val viewModel: SceneEditViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val icons: ArrayList<ScenePictureItem> = arrayListOf()

    override fun getItemCount(): Int = icons.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Six columns, matching the decoration's first-row test of positions below 6.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 6)
        recyclerView.addItemDecoration(IconSpacingDecoration())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as IconHolder).bind(icons[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_style_icon, parent, false)
        return IconHolder(root)
    }

    inner class IconHolder(val rootView: View) : BindableViewHolder<ScenePictureItem>(rootView) {

        override fun bind(item: ScenePictureItem) {
            rootView.findViewById<ImageView>(ViewIds.iv_icon).loadImage(item.sceneBgAndIcon.path)
            if (item.isCheck){
                // INVISIBLE keeps the highlight's space in the layout, unlike GONE.
                rootView.findViewById<View>(ViewIds.icon_select_bg).visibility = View.VISIBLE
            }else{
                rootView.findViewById<View>(ViewIds.icon_select_bg).visibility = View.INVISIBLE
            }

            rootView.setOnClickListener {
                // The lambda's item shadows the bind parameter only inside forEachIndexed;
                // setCoverIcon below uses the bound item. A holder with NO_POSITION (-1) leaves
                // every icon unchecked.
                icons.forEachIndexed { index, item -> item.isCheck = index == absoluteAdapterPosition }
                notifyDataSetChanged()
                viewModel.sceneBean.value!!.setCoverIcon(item.sceneBgAndIcon)
                // The bean was changed in place, so writing the same object back is what signals
                // the change; !! throws if none is set.
                viewModel.sceneBean.value = viewModel.sceneBean.value
            }
        }
    }

    class IconSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val type = parent.getChildAdapterPosition(view)
            // Fixed 16dp gaps: first row on top, each cell below, giving 16dp between rows.
            if (type < 6){
                outRect.top = dpToPx(16)
            }
            outRect.bottom = dpToPx(16)
        }
    }

}
