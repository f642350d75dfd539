/*
 * Shows scene slots as a five-column grid of data-bound cells. A tap on a saved slot selects that
 * scene and sends an indexed-effect command built from the view model's device id, level, step and
 * target. A tap on an empty slot shows a toast when the selected scene's md5 is empty; otherwise
 * it asks for confirmation with a SceneModeSaveCallback. A long press on a saved slot asks for
 * confirmation with a SendDeleteCallback. Items come in through ListAdapter submission and are
 * diffed by SceneDiffCallback.
 */
package app.colorful.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.command.CommandSender
import app.control.model.SceneItem
import app.control.viewmodel.SceneModeSaveCallback
import app.data.AppUtils
import app.databinding.SymSceneItemBinding
import welrerio.smartapp.R
import welrerio.smartapp.device.control.viewmodels.SendDeleteCallback
import welrerio.smartapp.device.control.viewmodels.SymphonySceneModeViewModel

class SceneModeAdapter(
        val viewModel: SymphonySceneModeViewModel,
        private val lifecycleOwner: LifecycleOwner
) : ListAdapter<SceneItem, RecyclerView.ViewHolder>(SceneDiffCallback()) {

    /**
     * Replaces any layout manager on the RecyclerView once it is attached, fixing the grid at 5
     * columns.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(recyclerView.context, 5)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SymSceneItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Gives the binding a lifecycle owner so that LiveData used in the item layout can update
        // the cell.
        binding.lifecycleOwner = lifecycleOwner
        return SceneViewHolder(binding, viewModel)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SceneViewHolder
        val item = getItem(position)
        viewHolder.binding.setItem(item)
        // Applies the new item right away instead of on the next frame, so a recycled cell does
        // not briefly show its earlier scene.
        viewHolder.binding.executePendingBindings()
    }

    class SceneViewHolder(
            val binding: SymSceneItemBinding,
            viewModel: SymphonySceneModeViewModel
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Click handlers are installed once per holder and read binding.item when the event fires,
         * so they always act on whatever item is bound at that moment.
         */
        init {
            binding.iconView.setOnClickListener {
                // A cell that has no item bound yet ignores the tap.
                val item = binding.item ?: return@setOnClickListener
                if (item.isSave) {
                    // Records the tapped scene as selected before sending the command for its slot
                    // index.
                    viewModel.selectedScene.value = item
                    CommandSender.instance.sendIndexedEffect(
                            viewModel.deviceId,
                            item.index,
                            viewModel.defaultLevel,
                            viewModel.defaultStep,
                            viewModel.commandTarget
                    )
                } else if (viewModel.selectedScene.value!!.md5.isEmpty()) {
                    // Reached for an empty slot when the selected scene has an empty md5, so a
                    // toast is shown and no confirmation is opened.
                    AppUtils.showToastResource(R.string.str_no_scene)
                } else {
                    // Reached for an empty slot while a scene with a non-empty md5 is selected.
                    // Both the slot item and the view model go to the save callback that runs on
                    // confirmation.
                    viewModel.showConfirm(
                            "",
                            AppUtils.getApplicationString(R.string.str_save_scene),
                            SceneModeSaveCallback(viewModel, item)
                    )
                }
            }

            binding.iconView.setOnLongClickListener {
                // Returning true marks the long press as handled, so no click is also delivered
                // for the same touch. A cell with no item consumes it as well.
                val item = binding.item ?: return@setOnLongClickListener true
                if (item.isSave) {
                    viewModel.showConfirm(
                            "",
                            AppUtils.getApplicationString(R.string.str_delete_scene),
                            SendDeleteCallback(viewModel, item)
                    )
                }
                binding.executePendingBindings()
                true
            }
        }
    }

    /**
     * Items count as the same only when they are the same instance. Contents count as unchanged
     * when the index matches, so a change to any other field of an item does not trigger a rebind.
     */
    class SceneDiffCallback : DiffUtil.ItemCallback<SceneItem>() {
        override fun areItemsTheSame(oldItem: SceneItem, newItem: SceneItem) = oldItem === newItem
        override fun areContentsTheSame(oldItem: SceneItem, newItem: SceneItem) = oldItem.index == newItem.index
    }
}
