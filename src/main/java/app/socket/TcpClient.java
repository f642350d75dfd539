/*
 * TCP client base class. connect opens the socket, starts a ReadTask thread that passes received
 * bytes to onData, and reports status codes through onStatus. Subclasses implement both callbacks,
 * which run on whichever thread is connecting, reading or sending. close stops the reader, closes
 * the socket and marks the client closed for good, after which connect returns false. Each
 * instance makes its socket only once.
 */
package app.socket;

import app.netutil.ByteUtil;
import app.wifi.udp.DebugLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TcpClient {
    public boolean connected = false;
    /**
     * Serves as the monitor for connect only; send locks the client itself.
     */
    public byte[] lock = new byte[1];
    public ReadTask readTask;
    public BufferedInputStream input;
    public OutputStream output;
    public AtomicBoolean closed = new AtomicBoolean(false);
    public Socket socket = new Socket();
    public int port;
    public String host;

    /**
     * The data is the reader's reused buffer, valid only up to length and only until the callback
     * returns.
     */
    public abstract void onData(byte[] data, int length);

    public abstract void onStatus(int status);

    public class ReadTask implements Runnable {
        public Thread thread;
        public boolean stopped;

        /**
         * Creates the thread without starting it; connect starts it. The argument is ignored.
         */
        public ReadTask(IdleRunnable unused) {
            thread = new Thread(this);
        }

        @Override
        public void run() {
            byte[] buffer = new byte[2048];
            try {
                // Runs until stopped is set, the stream ends with -1, or a read throws; status 1
                // is reported on exit unless stopped was set.
                while (!stopped) {
                    int length = input.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    if (length > 0) {
                        onData(buffer, length);
                    }
                }
            } catch (Exception ignored) {
            }
            // close sets stopped before closing the socket, so the read it unblocks ends silently
            // instead of reporting status 1.
            if (!stopped) {
                connected = false;
                // 1: connection lost
                onStatus(1);
            }
        }
    }

    public TcpClient(String host, int port) {
        this.port = port;
        this.host = host;
    }

    public void close() {
        DebugLog.log(host + " closeClient");
        if (readTask != null) {
            // Set before socket.close so the reader thread, whose blocked read now fails, does not
            // report a lost connection. The reader thread is not joined.
            readTask.stopped = true;
            readTask = null;
        }
        if (this.socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.input = null;
        this.output = null;
        this.connected = false;
        this.closed.set(true);
        System.out.println("TCPConnection connection is closed.");
    }

    public boolean connect() {
        if (!closed.get()) {
            synchronized (lock) {
                try {
                    DebugLog.log(host + " startClient");
                    // Uses a five-second connect timeout. A failure or timeout lands in the catch
                    // block and reports status 2.
                    socket.connect(new InetSocketAddress(host, port), 5 * 1000);
                    input = new BufferedInputStream(socket.getInputStream());
                    output = socket.getOutputStream();
                    readTask = new ReadTask(null);
                    readTask.stopped = false;
                    readTask.thread.start();
                    connected = true;
                    // 3: connected
                    onStatus(3);
                    DebugLog.log(host + " ClientSuccess");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    connected = false;
                    // 2: connection failed
                    onStatus(2);
                    DebugLog.log(host + " ClientFailed");
                }
            }
        }

        return false;
    }

    public synchronized void send(byte[] data) {
        // Null data, or a client that is not connected, is ignored silently. A write failure
        // reports status 1 but leaves connected unchanged.
        if (data == null || !connected) return;
        try {
            this.output.write(data);
            this.output.flush();
            DebugLog.log(host + "---------------==========================Send:" + ByteUtil.toHex(data));
        } catch (Exception e) {
            e.printStackTrace();
            // 1: connection lost
            onStatus(1);
        }
    }
}
