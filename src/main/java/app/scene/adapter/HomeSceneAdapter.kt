/*
 * Shows scenes as a two-column grid of cards. Tapping a card runs its scene through the view
 * model, and tapping its icon opens the scene editor. bind tints the status icon with the scene's
 * colour and writes its task count. Lists arrive through setItems and are diffed with
 * SmartSceneAdapter.ITEM_CALLBACK.
 */
package app.scene.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.bottomdialog.list.BindableViewHolder
import app.databinding.HomeSceneItemBinding as ItemHomeSceneBinding
import app.scene.edit.SceneListViewModel
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.adapter.SmartSceneAdapter
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import app.databinding.deviceCount
import app.databinding.item
import welrerio.smartapp.main.smart.viewmodels.executeScene

class HomeSceneAdapter(private val viewModel: SceneListViewModel) : ListAdapter<SceneBean, HomeSceneAdapter.SceneViewHolder>(SmartSceneAdapter.ITEM_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneViewHolder {
        val binding = ItemHomeSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SceneViewHolder(binding, viewModel)
    }

    override fun onBindViewHolder(holder: SceneViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
    }

    class SceneViewHolder(private val mBinding: ItemHomeSceneBinding, private val viewModel: SceneListViewModel) : BindableViewHolder<SceneBean>(mBinding.root) {
        init {
            mBinding.root.setOnClickListener {
                viewModel.executeScene(mBinding.item!!)
            }
            mBinding.icon.setOnClickListener {
                viewModel.openSceneEditor(mBinding.item!!)
            }
        }

        override fun bind(item: SceneBean) {
            mBinding.item = item
            // Runs the layout's binding expressions now, before the tint and count are set by hand
            // below.
            mBinding.executePendingBindings()
            // White is the fallback. Color.parseColor accepts values such as "#FF0000" or "red"
            // and throws on anything it cannot parse, and the catch below then leaves the tint
            // white.
            var colorInt = Color.WHITE
            try {
                colorInt = Color.parseColor(item.displayColor)
            } catch (e: Exception) {
                // 颜色无效时使用白色
            }
            ImageViewCompat.setImageTintList(mBinding.statusIcon, ColorStateList.valueOf(colorInt))
            mBinding.deviceCount.text = mBinding.root.context.getString(
                    R.string.zg_scene_task_count,
                    if (item.sceneTasks != null) item.sceneTasks.size else 0
            )
        }

    }

    fun setItems(list: List<SceneBean>) {
        // submitList diffs in the background, so the grid may update after this returns.
        submitList(list)
    }
}
