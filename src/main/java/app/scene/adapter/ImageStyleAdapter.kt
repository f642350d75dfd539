/*
 * Shows scene background images in a four-column grid, one marked as picked, and sets the picked
 * image as the scene background. Selection and write-back follow the same click path as the colour
 * and icon pickers, through the view model's sceneBean.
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
import app.util.loadRoundedImage
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.ScenePictureItem

class ImageStyleAdapter(private val viewModel: SceneEditViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val images: ArrayList<ScenePictureItem> = arrayListOf()

    override fun getItemCount(): Int = images.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        recyclerView.addItemDecoration(GridSpacingDecoration())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ImageHolder).bind(images[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_style_image, parent, false)
        return ImageHolder(root)
    }

    inner class ImageHolder(val rootView: View) : BindableViewHolder<ScenePictureItem>(rootView) {
        override fun bind(item: ScenePictureItem) {
            // Images are drawn with 3dp rounded corners.
            rootView.findViewById<ImageView>(ViewIds.iv_bg).loadRoundedImage(item.sceneBgAndIcon.path, dpToPx(3))
            if (item.isCheck) {
                rootView.findViewById<View>(ViewIds.scene_bg_select).visibility = View.VISIBLE
            } else {
                rootView.findViewById<View>(ViewIds.scene_bg_select).visibility = View.INVISIBLE
            }

            rootView.setOnClickListener {
                // Only the clicked position ends up checked; at NO_POSITION (-1) none does, and
                // every cell is rebound.
                images.forEachIndexed { index, item -> item.isCheck = index == absoluteAdapterPosition }
                notifyDataSetChanged()
                viewModel.sceneBean.value!!.setBackground(item.sceneBgAndIcon)
                // setBackground changes the bean in place; reassigning it is what signals the
                // change.
                viewModel.sceneBean.value = viewModel.sceneBean.value
            }
        }
    }

    class GridSpacingDecoration : RecyclerView.ItemDecoration(){

        private var spacing = 0

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Cached after the first call: four rows of 49dp cells and five gaps fill the height,
            // e.g. 800px with 49dp = 147px gives (800 - 588) / 5 = 42px. An unmeasured list gives
            // a non-positive value and 24dp, which stays cached.
            if (spacing == 0) {
                spacing = (parent.measuredHeight - dpToPx(49) * 4) / 5
                if (spacing <= 0) spacing = dpToPx(24)
            }
            // Positions 0–3 form the top row only while the grid has four columns.
            if (parent.getChildAdapterPosition(view) < 4){
                outRect.top = spacing
            }
            outRect.bottom = spacing
        }
    }

}
