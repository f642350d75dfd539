/*
 * Shared static server list; clear sets it back to null.
 */
package app.server2;

import java.util.List;

import welrerio.smarthomekit.user.sdk.bean.Server;

public class ServerCache {

    public static List<Server> servers;
    public static void clear(){
        servers = null;
    }
}
