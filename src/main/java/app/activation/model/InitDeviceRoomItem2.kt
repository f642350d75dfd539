/*
 * Room row for selection lists, with a DiffUtil callback comparing rows by full data-class
 * equality.
 */
package app.activation.model

import androidx.recyclerview.widget.DiffUtil

data class InitDeviceRoomItem2(
    val roomId: Long,
    val name: String,
    var isSelect: Boolean
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<InitDeviceRoomItem2>() {
            override fun areContentsTheSame(
                oldItem: InitDeviceRoomItem2,
                newItem: InitDeviceRoomItem2
            ): Boolean {
                return newItem == oldItem
            }

            override fun areItemsTheSame(
                oldItem: InitDeviceRoomItem2,
                newItem: InitDeviceRoomItem2
            ): Boolean {
                // Both checks use equals over roomId, name and isSelect, so toggling selection
                // makes a row count as a different item.
                return newItem == oldItem
            }

        }
    }
}
