/*
 * A plain holder of a target, an action and a parameter map.
 */
package app.device.channel;

import java.util.HashMap;

public class ActionPayload {

    public String target;
    public String action;
    public HashMap params;
}
