package app.wifi.udp;

/**
 * AT-command session sent to every Wi-Fi module on the local network (broadcast to port 48899);
 * sendAndWait returns the first module's reply.
 */
public class UdpBroadcastClient extends WifiSession {
    public static final String BROADCAST = "255.255.255.255";

    public UdpBroadcastClient() {
        // welrerio.lan.broadcast (LanEndpoints) points the search elsewhere, e.g. at 127.0.0.1.
        super(device.tcp.client.LanEndpoints.getBroadcastAddress() != null ? device.tcp.client.LanEndpoints.getBroadcastAddress() : BROADCAST);
    }

    public boolean open() {
        return open(0);
    }
}
