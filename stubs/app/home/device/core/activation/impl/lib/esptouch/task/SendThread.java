// Stand-in for part of the Espressif Esptouch (SmartConfig) library that the app ships under its own
// package (no registry serves it): the thread that listens on listenPort for
// devices that took the settings. An answer is [SSID length + password length + 9, BSSID (6),
// IPv4 address (4)]; each one becomes a successful EsptouchResult of the task.
package app.home.device.core.activation.impl.lib.esptouch.task;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import app.home.device.core.activation.impl.lib.esptouch.EsptouchResult;

public class SendThread extends Thread {
    private final EsptouchTask task;
    private final int port;

    public SendThread(EsptouchTask task, int port) {
        super("EsptouchListen");
        this.task = task;
        this.port = port;
    }

    @Override
    public void run() {
        int expected = (task.ssid.length() + task.password.length() + 9) & 0xFF;
        try (DatagramSocket socket = new DatagramSocket(port)) {
            socket.setSoTimeout(500);
            byte[] buffer = new byte[64];
            while (!task.interrupted && !isInterrupted()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (packet.getLength() < 11 || (buffer[0] & 0xFF) != expected) {
                    continue;
                }
                StringBuilder bssid = new StringBuilder();
                for (int i = 1; i < 7; i++) {
                    bssid.append(String.format("%02x", buffer[i] & 0xFF));
                }
                InetAddress address = InetAddress.getByAddress(Arrays.copyOfRange(buffer, 7, 11));
                task.addResult(new EsptouchResult(true, bssid.toString(), address, false));
            }
        } catch (IOException e) {
            Log.w("EsptouchListen", "listen failed: " + e.getMessage());
        }
    }
}
