// Stand-in for part of the Espressif Esptouch (SmartConfig) library that the app ships under its own
// package (no registry serves it): the UDP sender: sends count packets
// from offset, one every interval ms, to host:port (broadcast allowed).
package app.home.device.core.activation.impl.lib.esptouch.socket;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpSender {
    private DatagramSocket socket;

    public synchronized void sendData(byte[][] data, int offset, int count, String host, int port, long interval) {
        try {
            if (socket == null) {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
            }
            InetAddress address = InetAddress.getByName(host);
            for (int i = offset; i < offset + count && i < data.length; i++) {
                socket.send(new DatagramPacket(data[i], data[i].length, address, port));
                Thread.sleep(interval);
            }
        } catch (IOException e) {
            Log.w("UdpSender", "send failed: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
