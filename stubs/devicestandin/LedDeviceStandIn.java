/*
 * Stand-in for a Wi-Fi LED controller (not a real light): a plain device on 127.0.0.1 that answers
 * the LAN search ("HF-A11ASSISTHREAD" on UDP, answered with "ip,mac,model"), accepts the control
 * connection on TCP, keeps the state that the commands set (power 71 23/24, colour and white
 * 31 ..., colour 41 (8 or 9 bytes), built-in mode 61 / 38, candle 39, light change 41, a symphony
 * controller's IC settings 62, read with 63 12 21, its settle mode 41 (13 bytes), read with
 * 44 4A 4B, its scene slots, read with 58, the picture scenes that 56 and 54 save, and the scene
 * that 57 plays) and answers the state query
 * 81 8A 8B with the 14-byte 0x81 frame built from that state. It keeps the timer slots that 21
 * sends, lists them for the query 22 2A 2B, and tells the time of its own clock for 11 1A 1B.
 * It keeps the mic settings that 73 sets, the mic mode that 37 sets and the 20 mic colours that 74
 * sets, and answers 72 00 0F with them, as firmware 2 and up do.
 * Frames whose checksum (the low byte
 * of the sum of the bytes before it) does not match are ignored, as a light does.
 * Ports: UDP 48899 and TCP 5577 as the app uses, or others given to the constructor (0 = any).
 */
package devicestandin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LedDeviceStandIn implements AutoCloseable {
    public final String mac;
    /** Product id that the state frame reports in its second byte, e.g. 0x33 or 0x44. */
    public final int productId;

    // The state that the commands set.
    public volatile boolean power = true;
    public volatile int mode = 0x61;
    public volatile int speed = 1;
    public volatile int red, green, blue, warmWhite, coolWhite;
    /** 0xF0 while the colour channels are in use, 0x0F for the white ones. */
    public volatile int colorFlag = 0xF0;
    /**
     * A symphony (pixel strip) controller's IC settings, as 62 sets them and 63 12 21 reads them:
     * points per segment, segments, IC type, colour order, and the points and segments in music mode.
     */
    public volatile int points = 50, segments = 1, icType = 1, colourOrder = 2, musicPoints = 50, musicSegments = 1;
    /** The light's microphone, as 73 sets it and 72 00 0F reads it: on or off, and its sensitivity. */
    public volatile boolean micOpen;
    public volatile int micSensitivity = 50;
    /** The light microphone's effect mode (0 breathe to 3 strobe), as 37 sets it and 72 00 0F reads it. */
    public volatile int micMode;
    /** The light microphone's 20 colours, RGB each, as 74 sets them and 72 00 0F reads them. */
    public final byte[] micColors = new byte[60];
    /**
     * A symphony controller's settle mode, as 41 (13 bytes) sets it and 44 4A 4B reads it: effect
     * number, fore and back colour (RGB), speed, direction (0 reversed); 00 F0.
     */
    public volatile byte[] settle = {1, (byte) 0xFF, 0, 0, 0, 0, 0, 50, 1, 0};
    /**
     * A symphony controller's ten scene slots, 10 bytes of picture id each (all FF: empty), as the
     * scene list (58) reports them, and the scene that plays (57 sets it).
     */
    public final byte[] scenes = new byte[100];
    public volatile int scene;
    /**
     * Its six timer slots, 14 bytes each as 21 sets them and 22 lists them: action (F0 on), year
     * (from 2000) month day hour minute second weekdays, mode and four values (five, 15 bytes, on
     * the lamps with colour and two whites, 0x35, 0x07 and 0x0E), F0 on or 0F off.
     */
    public final byte[] timers;
    /** The picture of each saved slot, as 54 sent its rows (300 points, RGB each). */
    public final byte[][][] pictures = new byte[10][][];
    /** The scene that 56 began to save: its slot, its id and its rows so far. */
    private int saving = -1;
    private byte[] savingId;
    private byte[][] savingRows;
    /** The picture row that a preview (53) shows: RGB of each point. */
    public volatile byte[] preview;

    {
        Arrays.fill(scenes, (byte) 0xFF);
    }

    /** The module's AT settings (MACID, LVER, and whatever "AT+NAME=value" set, e.g. the router's WSSSID). */
    public final java.util.Map<String, String> at = new java.util.HashMap<>();
    /** Every well-formed frame received, in order. */
    public final List<byte[]> received = new ArrayList<>();

    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private volatile boolean closed;

    public LedDeviceStandIn(String mac, int productId, int udpPort, int tcpPort) throws IOException {
        this.mac = mac;
        this.productId = productId;
        timers = new byte[6 * (productId == 0x35 || productId == 0x07 || productId == 0x0E ? 15 : 14)];
        at.put("MACID", mac);
        at.put("LVER", "33_10_20231201_ZG-BL");
        InetAddress loopback = InetAddress.getLoopbackAddress();
        udp = new DatagramSocket(new InetSocketAddress(loopback, udpPort));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(loopback, tcpPort));
        start("led-standin-udp", this::serveUdp);
        start("led-standin-tcp", this::acceptTcp);
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    private static void start(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void serveUdp() {
        byte[] buf = new byte[512];
        while (!closed) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
                if (text.equals("HF-A11ASSISTHREAD")) {
                    byte[] answer = ("127.0.0.1," + mac + ",AK001-ZJ2149")
                            .getBytes(StandardCharsets.US_ASCII);
                    udp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                } else if (text.startsWith("AT+") && !text.startsWith("AT+Q")) {
                    // AT commands of the module: "AT+NAME=value" sets a setting, "AT+NAME" reads it.
                    String command = text.trim().substring(3);
                    String answer;
                    synchronized (at) {
                        int eq = command.indexOf('=');
                        if (eq >= 0) at.put(command.substring(0, eq), command.substring(eq + 1));
                        answer = eq >= 0 ? "+ok" : at.containsKey(command) ? "+ok=" + at.get(command) : "+ERR=-2";
                    }
                    byte[] bytes = (answer + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                    udp.send(new DatagramPacket(bytes, bytes.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (closed) return;
            }
        }
    }

    private void acceptTcp() {
        while (!closed) {
            try {
                Socket s = tcp.accept();
                start("led-standin-conn", () -> serveConnection(s));
            } catch (IOException e) {
                if (closed) return;
            }
        }
    }

    private void serveConnection(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] buf = new byte[2048];
            int n;
            while ((n = in.read(buf)) > 0) {
                for (byte[] frame : frames(Arrays.copyOf(buf, n))) {
                    byte[] answer = handle(frame);
                    if (answer != null) {
                        out.write(answer);
                        out.flush();
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Splits what one read got into frames, as a light reads its TCP stream: the whole read when
     * its checksum matches, else each shortest run whose last byte is the checksum of the bytes
     * before it (frames sent back to back arrive in one read); a rest without one is left as is.
     */
    static List<byte[]> frames(byte[] data) {
        List<byte[]> frames = new ArrayList<>();
        int start = 0;
        if (data.length < 2 || data[data.length - 1] != sum(data, data.length - 1)) {
            for (int end = start + 2; end <= data.length; end++) {
                byte[] f = Arrays.copyOfRange(data, start, end);
                if (f[f.length - 1] == sum(f, f.length - 1)) {
                    frames.add(f);
                    start = end;
                    end = start + 1;
                }
            }
        }
        if (start < data.length) frames.add(Arrays.copyOfRange(data, start, data.length));
        return frames;
    }

    static byte sum(byte[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) sum += data[i] & 0xFF;
        return (byte) sum;
    }

    /** Applies one frame to the state; returns the answer, or null when the light sends none. */
    public synchronized byte[] handle(byte[] f) {
        if (f.length < 2 || f[f.length - 1] != sum(f, f.length - 1)) return null;
        received.add(f);
        int op = f[0] & 0xFF;
        switch (op) {
            case 0x81:
                return stateFrame();
            case 0x21: { // 21, the slots to keep, mode, 0F/F0, cs: the slots not sent are emptied
                int slot = timers.length / 6;
                Arrays.fill(timers, (byte) 0);
                System.arraycopy(f, 1, timers, 0, Math.min(timers.length, (f.length - 4) / slot * slot));
                return null;
            }
            case 0x22:
                if (f.length == 5 && (f[1] & 0xFF) == 0x2A && (f[2] & 0xFF) == 0x2B) { // 22 2A 2B 0F/F0 cs
                    byte[] a = new byte[timers.length + 4];
                    a[0] = 0x0F;
                    a[1] = 0x22;
                    System.arraycopy(timers, 0, a, 2, timers.length);
                    a[a.length - 1] = sum(a, a.length - 1);
                    return a;
                }
                return null;
            case 0x11:
                if (f.length == 5 && (f[1] & 0xFF) == 0x1A && (f[2] & 0xFF) == 0x1B) { // 11 1A 1B 0F/F0 cs
                    java.time.LocalDateTime now = java.time.LocalDateTime.now();
                    byte[] a = {0x0F, 0x11, 0x14, (byte) (now.getYear() - 2000), (byte) now.getMonthValue(),
                            (byte) now.getDayOfMonth(), (byte) now.getHour(), (byte) now.getMinute(), (byte) now.getSecond(),
                            (byte) now.getDayOfWeek().getValue(), 0, 0};
                    a[11] = sum(a, 11);
                    return a;
                }
                return null;
            case 0x71:
                if ((f[1] & 0xFF) == 0x23) power = true;
                else if ((f[1] & 0xFF) == 0x24) power = false;
                return stateFrame();
            case 0x31:
                if (f.length == 9) { // 31 R G B W C mode local cs
                    red = f[1] & 0xFF; green = f[2] & 0xFF; blue = f[3] & 0xFF;
                    warmWhite = f[4] & 0xFF; coolWhite = f[5] & 0xFF;
                    colorFlag = f[6] & 0xFF;
                } else if (f.length == 8) { // 31 R G B W mode local cs
                    red = f[1] & 0xFF; green = f[2] & 0xFF; blue = f[3] & 0xFF;
                    warmWhite = f[4] & 0xFF;
                    colorFlag = f[5] & 0xFF;
                }
                mode = 0x61;
                return null;
            case 0x62:
                if (f.length == 11) { // 62 pointsH pointsL segmentsH segmentsL ic order musicPoints musicSegments F0 cs
                    points = (f[1] & 0xFF) << 8 | (f[2] & 0xFF);
                    segments = (f[3] & 0xFF) << 8 | (f[4] & 0xFF);
                    icType = f[5] & 0xFF;
                    colourOrder = f[6] & 0xFF;
                    musicPoints = f[7] & 0xFF;
                    musicSegments = f[8] & 0xFF;
                }
                return null;
            case 0x63:
                if (f.length == 5 && (f[1] & 0xFF) == 0x12 && (f[2] & 0xFF) == 0x21) { // 63 12 21 0F cs
                    byte[] a = {0x00, 0x63, (byte) (points >> 8), (byte) points, (byte) (segments >> 8), (byte) segments,
                            (byte) icType, (byte) colourOrder, (byte) musicPoints, (byte) musicSegments, 0};
                    a[10] = sum(a, 10);
                    return a;
                }
                return null;
            case 0x73: // 73 open sensitivity 0F cs
                if (f.length == 5) {
                    micOpen = f[1] == 1;
                    micSensitivity = f[2] & 0xFF;
                }
                return null;
            case 0x37: // 37 mode 00 cs
                if (f.length == 4) micMode = f[1] & 0xFF;
                return null;
            case 0x74: // 74 {20 x RGB} cs
                if (f.length == 62) System.arraycopy(f, 1, micColors, 0, 60);
                return null;
            case 0x72:
                if (f.length == 4) { // 72 00 0F cs: 0F 75 open sensitivity mode, 20 colours, cs
                    byte[] a = new byte[66];
                    a[0] = 0x0F;
                    a[1] = 0x75;
                    a[2] = (byte) (micOpen ? 1 : 0);
                    a[3] = (byte) micSensitivity;
                    a[4] = (byte) micMode;
                    System.arraycopy(micColors, 0, a, 5, 60);
                    a[65] = sum(a, 65);
                    return a;
                }
                return null;
            case 0x57: // play a saved scene: 57 index speed brightness cs (index FF: the current one)
                if (f.length == 5 && (f[1] & 0xFF) != 0xFF) scene = f[1] & 0xFF;
                return null;
            case 0x58:
                if (f.length == 3) { // the scene list: 58 0F cs, answered with 116 bytes
                    byte[] a = new byte[116];
                    a[0] = 0x58;
                    a[2] = (byte) scene;
                    System.arraycopy(scenes, 0, a, 15, 100);
                    a[115] = sum(a, 115);
                    return a;
                }
                return null;
            case 0x56: // save a scene: 56 index id(10) framesLo framesHi cs, answered 56 index 00 cs
                if (f.length == 15 && (f[1] & 0xFF) < 10) {
                    saving = f[1];
                    savingId = Arrays.copyOfRange(f, 2, 12);
                    savingRows = new byte[(f[12] & 0xFF) | (f[13] & 0xFF) << 8][];
                    byte[] a = {0x56, f[1], 0, 0};
                    a[3] = sum(a, 3);
                    return a;
                }
                return null;
            case 0x53: { // a preview row: 53 lengthLo lengthHi RGB x points pointsLo pointsHi cs, answered with its first three bytes
                if (f.length != ((f[1] & 0xFF) | (f[2] & 0xFF) << 8)) return null;
                preview = Arrays.copyOfRange(f, 3, f.length - 3);
                byte[] a = {0x53, f[1], f[2], 0};
                a[3] = sum(a, 3);
                return a;
            }
            case 0x54: { // a row of it: 54 index frameLo frameHi RGB x 300 cs, answered with its first four bytes
                int row = f.length == 905 ? (f[2] & 0xFF) | (f[3] & 0xFF) << 8 : 0;
                if (savingRows == null || f[1] != saving || row < 1 || row > savingRows.length) return null;
                savingRows[row - 1] = Arrays.copyOfRange(f, 4, 904);
                if (row == savingRows.length) { // the last row: the slot holds the scene
                    System.arraycopy(savingId, 0, scenes, 10 * saving, 10);
                    pictures[saving] = savingRows;
                }
                byte[] a = {0x54, f[1], f[2], f[3], 0};
                a[4] = sum(a, 4);
                return a;
            }
            case 0x41:
                if (f.length == 13) { // settle mode: 41 effect foreRGB backRGB speed direction 00 F0 cs
                    settle = Arrays.copyOfRange(f, 1, 11);
                } else if ((f.length == 8 || f.length == 9) && (f[f.length - 3] & 0xFF) == 0xF0) { // colour: 41 R G B W (C) F0 0F cs
                    red = f[1] & 0xFF; green = f[2] & 0xFF; blue = f[3] & 0xFF;
                    warmWhite = f[4] & 0xFF;
                    if (f.length == 9) coolWhite = f[5] & 0xFF;
                    colorFlag = 0xF0;
                    mode = 0x61;
                }
                return null;
            case 0x44:
                if (f.length == 5 && (f[1] & 0xFF) == 0x4A && (f[2] & 0xFF) == 0x4B) { // 44 4A 4B 0F cs
                    byte[] a = new byte[14];
                    a[0] = 0x44;
                    a[1] = 0x4A;
                    System.arraycopy(settle, 0, a, 2, 10);
                    a[13] = sum(a, 13);
                    return a;
                }
                return null;
            case 0x61:
            case 0x38:
                mode = f[1] & 0xFF;
                speed = f[2] & 0xFF;
                return null;
            default:
                return null;
        }
    }

    /** 81 product power mode 23 speed R G B WW version CW colorFlag cs */
    public synchronized byte[] stateFrame() {
        byte[] s = new byte[14];
        s[0] = (byte) 0x81;
        s[1] = (byte) productId;
        s[2] = (byte) (power ? 0x23 : 0x24);
        s[3] = (byte) mode;
        s[4] = 0x23;
        s[5] = (byte) speed;
        s[6] = (byte) red;
        s[7] = (byte) green;
        s[8] = (byte) blue;
        s[9] = (byte) warmWhite;
        s[10] = 0x0A;
        s[11] = (byte) coolWhite;
        s[12] = (byte) colorFlag;
        if (productId == 0xA2 || productId == 0xA3) { // a symphony controller reports its points there: low, high
            s[11] = (byte) (points * segments);
            s[12] = (byte) (points * segments >> 8);
        }
        s[13] = sum(s, 13);
        return s;
    }

    @Override
    public void close() {
        closed = true;
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
    }
}
