/*
 * A group id, 0 to 255, and its member addresses.
 */
package meldetor.mesh.model;

import java.util.ArrayList;

public class GroupInfo {
    public int groupId;
    public ArrayList<Integer> groupAddresses;
}
