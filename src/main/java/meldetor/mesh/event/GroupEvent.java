/*
 * EventBus payload carrying one group's id and member addresses.
 */
package meldetor.mesh.event;

import meldetor.mesh.model.GroupInfo;

/**
 * @Description: 获取组信息事件
 */
public class GroupEvent {

    public GroupInfo groupInfo;

    public GroupEvent(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
