/*
 * Runnable that writes one byte array to a TcpClient's output stream and flushes it. Any failure
 * reports status 1 to the client, including the NullPointerException thrown when close has already
 * cleared output.
 */
package app.socket;

import app.netutil.ByteUtil;
import app.wifi.udp.DebugLog;

public class SendTask implements Runnable {
    public final TcpClient client;
    public final byte[] data;

    public SendTask(TcpClient client, byte[] data) {
        this.client = client;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            client.output.write(this.data);
            client.output.flush();
            DebugLog.log("---------------==========================Send:" + ByteUtil.toHex(data));
        } catch (Exception e) {
            e.printStackTrace();
            // 1: connection lost
            client.onStatus(1);
        }
    }
}
