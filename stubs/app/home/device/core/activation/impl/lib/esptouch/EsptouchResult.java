// Stand-in for part of the Espressif Esptouch (SmartConfig) library that the app ships under its own
// package (no registry serves it): the outcome of one run: whether a device
// answered (success), its BSSID (hex) and its address on the network, or a run that was cancelled.
package app.home.device.core.activation.impl.lib.esptouch;

import java.net.InetAddress;

public class EsptouchResult {
    private final boolean success;
    private final String bssid;
    private final InetAddress inetAddress;
    private final boolean cancelled;

    public EsptouchResult(boolean success, String bssid, InetAddress inetAddress, boolean cancelled) {
        this.success = success;
        this.bssid = bssid;
        this.inetAddress = inetAddress;
        this.cancelled = cancelled;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getBssid() {
        return bssid;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
