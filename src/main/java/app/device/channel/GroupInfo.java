/*
 * Group data returned by getGroup and sent to Flutter by replyGroupInfo.
 */
package app.device.channel;

import java.util.HashMap;

public class GroupInfo {
    /**
     * 群组ID
     */
    public String id;

    /**
     * 实体类型
     */
    public String entityType;

    /**
     * 名称
     */
    public String name;

    /**
     * 群组属性
     */
    public HashMap property;
}
