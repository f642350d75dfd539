/*
 * Shows scene colour swatches in a four-column grid, marks one as picked and writes the picked
 * colour into the edited scene. The caller fills colors, whose isCheck flags set the start
 * selection; a click moves the check to the clicked entry, redraws all cells and pushes the colour
 * into the view model's sceneBean.
 */
package app.scene.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.data.AppUtils.dpToPx
import app.core.data.setVisible
import app.scene.edit.SceneEditViewModel
import app.ui.bottomdialog.list.BindableViewHolder
import app.util.applyImageTint
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.SceneColor

class ColorStyleAdapter(private val viewModel: SceneEditViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled directly by the caller, which must notify the adapter itself, since nothing here
     * reacts to edits of this list.
     */
    val colors = arrayListOf<SceneColor>()

    override fun getItemCount(): Int = colors.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The decoration treats positions 0–3 as the first row, which holds only while there are
        // four columns.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        recyclerView.addItemDecoration(ColorSpacingDecoration())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ColorHolder).bind(colors[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_scene_style_color, parent, false)
        return ColorHolder(root)
    }

    inner class ColorHolder(val rootView: View) : BindableViewHolder<SceneColor>(rootView) {
        override fun bind(item: SceneColor) {
            // Color.parseColor throws IllegalArgumentException when item.color is not a colour
            // string it accepts.
            if (item.isCheck) {
                rootView.findViewById<ImageView>(ViewIds.iv_stroke).setVisible(true)
                val gd = GradientDrawable()
                gd.setStroke(dpToPx(3), Color.parseColor(item.color))
                gd.shape = GradientDrawable.OVAL
                rootView.findViewById<ImageView>(ViewIds.iv_stroke).setImageDrawable(gd)
            } else {
                rootView.findViewById<ImageView>(ViewIds.iv_stroke).visibility = View.INVISIBLE
            }
            rootView.findViewById<ImageView>(ViewIds.iv_fill).applyImageTint(
                ColorStateList.valueOf(Color.parseColor(item.color))
            )
            // The position is read at click time, so it stays right after moves; at NO_POSITION
            // (-1) no entry matches and every swatch is unchecked.
            rootView.setOnClickListener {
                colors.forEachIndexed { index, colorItem ->
                    colorItem.isCheck = index == absoluteAdapterPosition
                }
                notifyDataSetChanged()
                // setDisplayColor changes the bean in place; writing the same object back into
                // sceneBean is the step that signals the change. The !! throws if no bean is set.
                viewModel.sceneBean.value!!.setDisplayColor(item.color)
                viewModel.sceneBean.value = viewModel.sceneBean.value
            }
        }
    }

    class ColorSpacingDecoration : RecyclerView.ItemDecoration() {

        private var spacing = 0

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {

            // Computed on the first call and cached: three rows of 51dp cells plus four gaps fill
            // the height. Example: 600px with 51dp = 153px gives (600 - 459) / 4 = 35px. An
            // unmeasured list yields a non-positive value, so 24dp is used and stays cached.
            if (spacing == 0) {
                spacing = (parent.measuredHeight - dpToPx(51) * 3) / 4
                if (spacing <= 0) spacing = dpToPx(24)
            }
            // Only the first row gets a top gap; each cell gets a bottom gap, so rows sit one
            // spacing apart.
            if (parent.getChildAdapterPosition(view) < 4){
                outRect.top = spacing
            }
            outRect.bottom = spacing
        }
    }

}
