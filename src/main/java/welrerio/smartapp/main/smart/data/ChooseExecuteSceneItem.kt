/*
 * Holds one row of a scene-selection list: the scene's id, name, type, whether it is checked and
 * whether it is enabled. It also provides a DiffUtil callback for list adapters.
 */
package welrerio.smartapp.main.smart.data

import androidx.recyclerview.widget.DiffUtil

data class ChooseExecuteSceneItem(
    val smartId: Long,
    val name: String,
    val isCheck: Boolean = false,
    val isEnable: Boolean = false,
    val type: String
) {
    companion object {
        /**
         * Both checks use data-class equality over all five fields, so toggling isCheck makes
         * DiffUtil treat the row as a new item rather than a changed one.
         */
        val ItemCallback = object : DiffUtil.ItemCallback<ChooseExecuteSceneItem>() {
            override fun areItemsTheSame(
                oldItem: ChooseExecuteSceneItem,
                newItem: ChooseExecuteSceneItem
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: ChooseExecuteSceneItem,
                newItem: ChooseExecuteSceneItem
            ): Boolean = oldItem == newItem
        }

        /**
         * The ItemCallback property already compiles to a JVM getter named getItemCallback, so
         * this rename avoids a platform declaration clash and gives Java callers itemCallbackOf().
         */
        @JvmName("itemCallbackOf")
        fun getItemCallback(): DiffUtil.ItemCallback<ChooseExecuteSceneItem> = ItemCallback

    }
}
