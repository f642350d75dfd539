/*
 * Row model for one server list entry: the server, plus flags for whether it is recommended for
 * the device's country and whether it is selected.
 */
package app.login.ui;

import welrerio.smarthomekit.user.sdk.bean.Server;

public class ServerItem {

    public boolean recommended;

    public Server server;

    public boolean selected;

    public ServerItem(boolean recommended, Server server, boolean selected) {
        this.recommended = recommended;
        this.server = server;
        this.selected = selected;
    }
}
