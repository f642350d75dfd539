package app.util

import app.data.AppUtils
import app.group.GroupManager
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/** A mesh device can belong to at most this many groups. */
const val MAX_GROUPS_PER_MESH_DEVICE = 8

/**
 * Whether the device can be put in a group, with the hint shown when it cannot: an offline device
 * cannot, nor can a mesh device that is already in the most groups it can join.
 */
fun BaseDevice.getSelectableState(): Pair<Boolean, String> {
    if (!isOnline()) {
        return Pair(false, AppUtils.getApplicationString(R.string.str_offline))
    }
    if (entityType == EntityTypeEnum.PVT_MESH_DEVICE.value &&
        GroupManager.groups.count { it.devIds.contains(id) } >= MAX_GROUPS_PER_MESH_DEVICE
    ) {
        return Pair(false, AppUtils.getApplicationString(R.string.create_group_group_outof))
    }
    return Pair(true, "")
}
