package app.wifi.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * AT-command session with one Wi-Fi module over UDP: text goes to the module's port 48899 and the
 * reply is read back on the same socket.
 */
public class WifiSession {
    public static final int PORT = 48899;

    public final String host;
    public Channel socket;

    public WifiSession(String host) {
        this.host = host;
    }

    /**
     * Binds the socket to the given local port (0 or less: any free port); false when that fails.
     */
    public boolean open(int localPort) {
        try {
            socket = new Channel(localPort);
            return true;
        } catch (SocketException e) {
            DebugLog.log("WifiSession open error:" + e.getMessage());
            return false;
        }
    }

    public boolean connect() {
        return open(0);
    }

    public void send(String text) {
        socket.send(text.getBytes(StandardCharsets.US_ASCII), host, PORT);
    }

    /**
     * Sends the text and waits up to timeoutMs for the next reply; a timeout throws
     * java.net.SocketTimeoutException. Trailing line breaks of the reply are dropped.
     */
    public String sendAndWait(String text, int timeoutMs) throws IOException {
        send(text);
        return socket.receive(timeoutMs);
    }

    /** The datagram socket of a session. */
    public static class Channel {
        public final DatagramSocket datagramSocket;
        private final byte[] buffer = new byte[2048];

        public Channel(int localPort) throws SocketException {
            datagramSocket = localPort > 0 ? new DatagramSocket(localPort) : new DatagramSocket();
            datagramSocket.setBroadcast(true);
        }

        public void send(byte[] data, String host, int port) {
            try {
                // The modules' port 48899 follows welrerio.lan.searchPort (LanEndpoints), e.g. a stand-in on loopback.
                if (port == PORT) port = device.tcp.client.LanEndpoints.getSearchPort();
                datagramSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public String receive(int timeoutMs) throws IOException {
            datagramSocket.setSoTimeout(timeoutMs);
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            datagramSocket.receive(packet);
            String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.US_ASCII);
            int end = text.length();
            while (end > 0 && (text.charAt(end - 1) == '\r' || text.charAt(end - 1) == '\n')) {
                end--;
            }
            return text.substring(0, end);
        }

        public void close() {
            datagramSocket.close();
        }
    }
}
