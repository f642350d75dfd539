/*
 * Describes one assist row. Its diff callback treats two rows as the same row when their spKey
 * matches and redraws them only when isCheck differs.
 */
package app.device.info.model

import androidx.recyclerview.widget.DiffUtil

data class DeviceAssistItem(
    val title: String,
    val summary: String,
    val isCheck: Boolean,
    val spKey: String
) {
    companion object {
        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<DeviceAssistItem> =
            object : DiffUtil.ItemCallback<DeviceAssistItem>() {
                override fun areContentsTheSame(
                    oldItem: DeviceAssistItem,
                    newItem: DeviceAssistItem
                ): Boolean {
                    // Only isCheck is compared, so a title or summary change alone, under the same
                    // spKey, is not redrawn.
                    return oldItem.isCheck == newItem.isCheck
                }

                override fun areItemsTheSame(
                    oldItem: DeviceAssistItem,
                    newItem: DeviceAssistItem
                ): Boolean = oldItem.spKey == newItem.spKey
            }
    }
}
