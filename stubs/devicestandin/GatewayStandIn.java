// Stand-in for a mesh gateway (a device, not rebuilt): plain, on loopback, for the gateway activation.
package devicestandin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A mesh gateway on loopback, as GatewayActivateTask talks to it over TCP: frames 0xDD, command,
 * 0x01, type, payload length (2 bytes, low byte first), payload, checksum. On its access point it
 * takes the router (0x05, JSON SSID/PWD) and answers with the address it will have on the router
 * (this stand-in stays on 127.0.0.1); on the router it answers its info (0x04), takes the home's
 * mesh (0x02, answers its mac and AES key) and the cloud's MQTT settings (0x01, answers 1).
 */
public class GatewayStandIn implements AutoCloseable {
    public final String mac;
    public final int productId;
    /** What the app sent: the router (ssid, password), the mesh and the MQTT settings. */
    public volatile JsonObject router, mesh, mqtt;

    private final ServerSocket tcp;
    private volatile boolean closed;

    public GatewayStandIn(String mac, int productId, int tcpPort) throws IOException {
        this.mac = mac;
        this.productId = productId;
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), tcpPort));
        Thread t = new Thread(this::accept, "gateway-standin-tcp");
        t.setDaemon(true);
        t.start();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    private void accept() {
        while (!closed) {
            try {
                Socket s = tcp.accept();
                Thread t = new Thread(() -> serve(s), "gateway-standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (closed) return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] head = new byte[6];
                in.readFully(head);
                int length = ((head[5] & 0xFF) << 8) | (head[4] & 0xFF);
                byte[] payload = new byte[length];
                in.readFully(payload);
                in.readByte(); // checksum
                byte[] answer = handle(head[1] & 0xFF, new String(payload, StandardCharsets.UTF_8));
                if (answer != null) {
                    out.write(frame(head[1], answer));
                    out.flush();
                }
            }
        } catch (IOException ignored) {
        }
    }

    synchronized byte[] handle(int command, String payload) {
        JsonObject answer = new JsonObject();
        switch (command) {
            case 0x05:
                router = JsonParser.parseString(payload).getAsJsonObject();
                return "127.0.0.1".getBytes(StandardCharsets.US_ASCII);
            case 0x04:
                answer.addProperty("mac", mac);
                answer.addProperty("devType", productId);
                answer.addProperty("ver", "1.0.3");
                answer.addProperty("signal", -40);
                return answer.toString().getBytes(StandardCharsets.UTF_8);
            case 0x02:
                mesh = JsonParser.parseString(payload).getAsJsonObject();
                answer.addProperty("mac", mac);
                answer.addProperty("aes", "00112233445566778899aabbccddeeff");
                answer.addProperty("meshVer", 2);
                answer.addProperty("meshType", 1);
                return answer.toString().getBytes(StandardCharsets.UTF_8);
            case 0x01:
                mqtt = JsonParser.parseString(payload).getAsJsonObject();
                return new byte[]{1};
            default:
                return null; // the status query (0x06) gets no answer
        }
    }

    static byte[] frame(byte command, byte[] payload) {
        byte[] f = new byte[7 + payload.length];
        f[0] = (byte) 0xDD;
        f[1] = command;
        f[2] = 0x01;
        f[3] = 0x02;
        f[4] = (byte) payload.length;
        f[5] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, f, 6, payload.length);
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) sum;
        return f;
    }

    @Override
    public void close() {
        closed = true;
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
    }
}
