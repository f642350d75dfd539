package app.home.detail

import app.home.model2.GroupItem

/**
 * Built by HomeMapper from a HomeSummary.
 */
data class HomeInfo(
    val id: Long, // 家庭的唯一家庭 ID
    val name: String, // 家庭名称
    val admin: Boolean, // 用户是否为家庭管理员
    val role: String,
    val displayOrder: Int,
    val homeStatus: Boolean,
    val devCount: Int,
    val isActivated: Boolean,
    val rooms: List<GroupItem>,
) {
    /** The home's id, the same value as [id]. */
    val homeId: Long
        get() = id
}
