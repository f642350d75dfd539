/*
 * Wraps a scene condition with an icon, a name and an optional description for display, and
 * supplies the DiffUtil callback for diffing lists of these wrappers.
 */
package welrerio.smartapp.main.smart.data

import androidx.recyclerview.widget.DiffUtil
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition

data class SceneConditionWrap(val icon: Int,
                              val name: String,
                              val conditionDescription: String?,
                              val sceneCondition: SceneCondition) {
    companion object{
        val ItemCallback=object:DiffUtil.ItemCallback<SceneConditionWrap>(){
            override fun areContentsTheSame(
                oldItem: SceneConditionWrap,
                newItem: SceneConditionWrap
            ): Boolean {
                return  newItem==oldItem
            }

            override fun areItemsTheSame(
                oldItem: SceneConditionWrap,
                newItem: SceneConditionWrap
            ): Boolean {
                // Item identity also uses full equality, so when any field changes, DiffUtil
                // treats the row as removed and re-added, not as changed.
                return newItem==oldItem
            }

        }
    }
}
