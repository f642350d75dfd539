/*
 * Names the single group that getGroup should look up.
 */
package app.device.channel;

public class GroupRequest {
    /**
     * 群组ID
     */
    public String groupId;
}
