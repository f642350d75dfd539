/*
 * Wraps a scene task with the name, icon, offline flag, description and order used to show it, and
 * gives list adapters a DiffUtil callback that compares wrappers by data-class equality over all
 * six fields.
 */
package welrerio.smartapp.main.smart.data

import androidx.recyclerview.widget.DiffUtil
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

data class SceneTaskWrap(
    val taskName: String,
    val icon: Any?,
    val isShowOffline: Boolean,
    val taskDescription: String,
    val displayOrder: Int,
    val task: SceneTask
) {
    companion object {
        val ItemCallback = object : DiffUtil.ItemCallback<SceneTaskWrap>(){
            override fun areItemsTheSame(oldItem: SceneTaskWrap, newItem: SceneTaskWrap): Boolean {
                // Identity and content use the same equality, so any changed field makes DiffUtil
                // treat the row as a different item rather than a changed one.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: SceneTaskWrap,
                newItem: SceneTaskWrap
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
