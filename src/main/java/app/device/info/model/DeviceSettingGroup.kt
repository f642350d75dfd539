/*
 * Groups DeviceInfoItem rows under an id and a title, with a diff callback keyed on groupId.
 */
package app.device.info.model

import androidx.recyclerview.widget.DiffUtil

data class DeviceSettingGroup(
    val groupId: Int,
    val title: String,
    var items: List<DeviceInfoItem>
) {

    companion object {
        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<DeviceSettingGroup> =
            object : DiffUtil.ItemCallback<DeviceSettingGroup>() {
                override fun areContentsTheSame(
                    oldItem: DeviceSettingGroup,
                    newItem: DeviceSettingGroup
                ): Boolean = oldItem == newItem

                override fun areItemsTheSame(
                    oldItem: DeviceSettingGroup,
                    newItem: DeviceSettingGroup
                ): Boolean = oldItem.groupId == newItem.groupId
            }
    }
}
