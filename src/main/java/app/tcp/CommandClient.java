/*
 * Runs blocking request-response exchanges with a device over TCP. request sends bytes and waits
 * on responseLock until CommandConnection has gathered enough reply bytes into response; send
 * fires data from a new thread without waiting. The static LOCK keeps connects and requests of all
 * instances from overlapping.
 */
package app.tcp;

import android.os.Build;

import app.netutil.NetworkBinder;
import app.socket.SendTask;
import app.socket.TcpClient;
import app.wifi.udp.DebugLog;

import java.util.ArrayList;

public class CommandClient {
    public static Object LOCK = new Object();
    public TcpClient connection;
    public String deviceAddress;
    public boolean connected;
    /**
     * -1 means nothing is awaited, so incoming bytes are dropped; 0 means any received chunk
     * completes the reply.
     */
    public int expectedLength = -1;
    public ArrayList<Byte> response;
    public Object responseLock = new Object();

    public CommandClient(String deviceAddress, boolean bindNetwork) {
        // Field initializers run before the constructor body, so this value survives the later
        // bindNetwork = false declaration.
        this.bindNetwork = bindNetwork;
        this.deviceAddress = deviceAddress;
    }

    public synchronized void disconnect() {
        if (connection != null) {
            DebugLog.log("-------------Close Connect");
            connection.close();
            connection = null;
        }
    }

    public boolean connect(int port) {
        return connectWithTimeout(port);
    }

    public boolean bindNetwork = false;

    public boolean connectWithTimeout(int port) {
        DebugLog.log("-------------Connect");
        synchronized (LOCK) {
            connection = new CommandConnection(this, deviceAddress, port);
            if (bindNetwork && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkBinder.instance.bindSocket(connection.socket);
            }
            connected = connection.connect();
            return connected;
        }
    }

    /**
     * Resets reply state so stray bytes are ignored; a disconnected client drops the data
     * silently.
     */
    public void send(byte[] data) {
        synchronized (responseLock) {
            response = null;
            expectedLength = -1;
        }
        TcpClient client = connection;
        synchronized (client) {
            if (client.connected) {
                synchronized (client.lock) {
                    new Thread(new SendTask(client, data)).start();
                }
            }
        }
    }

    /**
     * Returns all gathered bytes, possibly more than expected: expecting 4 with chunks of 3 and 2
     * yields 5. A timeout with partial data returns it; only no data throws. waitForResponse is in
     * milliseconds; 0 waits until notified.
     */
    public byte[] request(byte[] data, int waitForResponse, int expectedResponseLength) throws Exception {
        synchronized (LOCK) {
            synchronized (responseLock) {
                response = null;
                expectedLength = expectedResponseLength;
                connection.send(data);
                DebugLog.log("---------wait lock:" + data);
                // released by the connection when the response is complete or on timeout
                responseLock.wait(waitForResponse);
                if (response == null) {
                    expectedLength = -1;
                    throw new Exception("request time out:" + data + "!");
                }
                byte[] res = new byte[response.size()];
                for (int index = 0; index < response.size(); ++index) {
                    res[index] = response.get(index).byteValue();
                }
                response = null;
                expectedLength = -1;
                return res;
            }
        }
    }
}
