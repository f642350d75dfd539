/*
 * Builds a style picker of exactly two rows, each a nested horizontal-or-vertical RecyclerView
 * inflated from one layout. Row 0 lists colors; row 1 lists either backgrounds or icons, chosen by
 * the view model's scene type at bind time. Callers fill colors, backgrounds and icons and must
 * then notify this adapter, because the nested lists are only refreshed when their row is rebound.
 * Each bind copies the current list into the nested adapter and notifies it, reusing that adapter
 * when it already has the right type.
 */
package app.scene.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.scene.edit.SceneEditViewModel
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.SceneColor
import welrerio.smartapp.main.smart.data.ScenePictureItem
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SceneStyleAdapter(val viewModel: SceneEditViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val colors = ArrayList<SceneColor>()
    val backgrounds = ArrayList<ScenePictureItem>()
    val icons = ArrayList<ScenePictureItem>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The layout root must itself be a RecyclerView, or this cast throws.
        val rvList = holder.itemView as RecyclerView
        when (position) {
            0 -> {
                // The type check lets row 1 swap adapters when the scene type changes; the null
                // check is already covered by the is test.
                if (rvList.adapter == null || rvList.adapter !is ColorStyleAdapter) {
                    rvList.adapter = ColorStyleAdapter(viewModel)
                }
                val adapter = rvList.adapter as ColorStyleAdapter
                adapter.colors.clear()
                adapter.colors.addAll(colors)
                adapter.notifyDataSetChanged()
            }

            // An automatic scene shows ImageStyleAdapter with backgrounds; any other sceneType
            // value, including null, shows IconStyleAdapter with icons.
            1 -> {
                // Automation scenes pick a background, other scenes pick an icon
                if (viewModel.sceneType.value == SceneBean.SMART_TYPE_AUTO) {
                    if (rvList.adapter == null || rvList.adapter !is ImageStyleAdapter) {
                        rvList.adapter = ImageStyleAdapter(viewModel)
                    }
                    val adapter = rvList.adapter as ImageStyleAdapter
                    adapter.images.clear()
                    adapter.images.addAll(backgrounds)
                    adapter.notifyDataSetChanged()
                } else {
                    if (rvList.adapter == null || rvList.adapter !is IconStyleAdapter) {
                        rvList.adapter = IconStyleAdapter(viewModel)
                    }
                    val adapter = rvList.adapter as IconStyleAdapter
                    adapter.icons.clear()
                    adapter.icons.addAll(icons)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scene_style_select, parent, false)
        return StyleViewHolder(
            itemView,
            itemView
        )
    }

    override fun getItemCount(): Int {
        // Fixed at two, matching the two positions handled in onBindViewHolder.
        return 2
    }

    class StyleViewHolder(itemView: View, root: View) : RecyclerView.ViewHolder(root)
}
