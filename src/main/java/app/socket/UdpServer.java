/*
 * UDP endpoint built on one DatagramSocket that both receives, through a ReceiveThread feeding the
 * PacketListener, and sends. open must run before close, because close dereferences the thread.
 * IOExceptions and interrupts are rethrown unchecked.
 */
package app.socket;

import app.util.text.TextHelper;
import app.wifi.udp.DebugLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UdpServer {

    public int port;
    public Thread thread;
    public byte[] buffer = new byte[2048];
    public PacketListener listener;
    public DatagramSocket socket = null;
    public volatile boolean closed = false;

    public UdpServer(int port) throws SocketException {
        this.port = port;
        // A port of zero or less binds an ephemeral port chosen by the system.
        if (port > 0)
            this.socket = new DatagramSocket(port);
        else
            this.socket = new DatagramSocket();
    }

    public interface PacketListener {
        void onPacket(byte[] data);
    }

    public void close() {
        DebugLog.log("UDPServer.close()----------------------------------------------");
        // closed is set before the socket closes, so the receive failure this causes ends the loop
        // instead of retrying. The join then waits up to 500 ms.
        this.closed = true;
        this.socket.close();
        try {
            thread.join(500);
            if (thread.isAlive()) {
                thread.interrupt();
            }
        } catch (InterruptedException e) {
            throw rethrow(e);
        }

    }

    public void open() {
        DebugLog.log(TextHelper.newBuilder("UDPServer.Open():").append(this.port).append("+++++++++++++++++++++++++++++++++++++++").toString());
        this.thread = new ReceiveThread(this);
        this.thread.start();
        this.thread.setName("UDPServer");
    }

    public void sendText(String text, String toIP, int toPort) {
        // Encodes the text with the platform default charset.
        sendBytes(text.getBytes(), toIP, toPort);
    }

    public void sendBytes(byte[] data, String toIP, int toPort) {
        try {
            DatagramPacket sendPacket = new DatagramPacket(
                    data, data.length,
                    InetAddress.getByName(toIP), toPort);
            this.socket.send(sendPacket);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original checked exception propagates unchanged. The
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
