/*
 * Carries two server strings, server and serverOld, through plain accessors. Unlike most sibling
 * classes, it does not implement Serializable.
 */
package welrerio.smarthomekit.http.dto.device;

public class BindWifiDeviceSeverUrl {
    public String server;
    public String serverOld;

    public String getServer() {
        return server;
    }

    public String getServerOld() {
        return serverOld;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setServerOld(String serverOld) {
        this.serverOld = serverOld;
    }
}
