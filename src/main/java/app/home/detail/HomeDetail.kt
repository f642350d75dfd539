/*
 * Holds one home's info together with its devices and groups.
 */
package app.home.detail

import app.group.data.GroupInfo
import welrerio.smartapp.core.device.data.BaseDevice

data class HomeDetail(
    val homeInfo: HomeInfo,
    val devices: List<BaseDevice>,
    val groups: List<GroupInfo>,
)
