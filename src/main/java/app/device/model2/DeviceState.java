package app.device.model2;

import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module;

/**
 * What the Wi-Fi activation learns about a light before binding it: its module (ip, mac, module
 * id), the mac it reports, its device type and version, and a text that the detection fills with
 * the firmware version (ssid). The bind request carries them to the cloud.
 */
public class DeviceState {
    public Module module;
    public String mac;
    public String ssid;
    public int type;
    public int status;

    /** The security id that the bind request carries: the MACID that the light reports (mac). */
    public String getSecurityId() {
        return mac;
    }
}
