/*
 * Builds a GroupManagerItem from a device, taking the selectable flag from getSelectableState's
 * first value and the hint from its second.
 */
package app.group.model

import app.util.getSelectableState
import welrerio.smartapp.core.device.data.BaseDevice

fun BaseDevice.asGroupManagerItem(isGroupDevice: Boolean): GroupManagerItem {
    val pair = getSelectableState()
    return GroupManagerItem(this, isGroupDevice, pair.first, pair.second)
}
