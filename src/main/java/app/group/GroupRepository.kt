/*
 * Answers group lookups from a fresh copy of GroupManager's list, so later changes leave a
 * returned list untouched; the groupManager passed in must be GroupManager.
 */
package app.group

import app.command.GroupManagerApi
import app.command.SceneObserver
import app.group.data.GroupInfo

class GroupRepository(val groupManager: GroupManagerApi, val homeManager: SceneObserver) {


    fun findGroup(groupId: Long): GroupInfo? {
        return getGroupList().find { it.groupId == groupId }
    }

    fun getGroupList(): List<GroupInfo> {
        val groupList = groupManager as GroupManager
        return ArrayList(groupList.groups)
    }
}
