/*
 * Receives datagrams on a UdpServer's socket and hands each non-empty one, as its own copy, to the
 * server's listener until the server is closed.
 */
package app.socket;

import java.io.IOException;
import java.net.DatagramPacket;

public class ReceiveThread extends Thread {
    public final UdpServer server;

    public ReceiveThread(UdpServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        while (!this.server.closed) {
            // IOExceptions are swallowed and the loop rechecks closed, including the exception
            // raised when close() closes the socket.
            try {
                DatagramPacket datagramPacket = new DatagramPacket(this.server.buffer, 2048);
                server.socket.receive(datagramPacket);
                int length = datagramPacket.getLength();
                byte[] datas = new byte[length];
                // The bytes are copied out because the server's buffer is reused by the next
                // receive.
                System.arraycopy(datagramPacket.getData(), 0, datas, 0,
                        datagramPacket.getLength());
                if (length > 0 && server.listener != null) {
                    server.listener.onPacket(datas);
                }
            } catch (IOException ignored) {
            }
        }
    }
}
