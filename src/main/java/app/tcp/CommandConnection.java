/*
 * Feeds bytes read by the TCP client into its owner's shared response buffer and wakes the owner's
 * pending request under the owner's responseLock.
 */
package app.tcp;

import android.util.Log;

import app.socket.TcpClient;
import app.wifi.udp.DebugLog;

import java.util.ArrayList;

public class CommandConnection extends TcpClient {

    public final CommandClient owner;

    public CommandConnection(CommandClient owner, String host, int port) {
        super(host, port);
        this.owner = owner;
    }

    @Override
    public void onStatus(int eventID) {
        if (eventID == 1) {
            Log.e("TCP", "CONNECTION_LOST");
        } else {
            // Event 2 wakes a waiting request early, but only once some reply bytes exist.
            if (eventID == 2) {
                synchronized (owner.responseLock) {
                    if (owner.response != null) {
                        owner.responseLock.notify();
                    }
                }
            }
        }
    }

    @Override
    public void onData(byte[] bytes, int offset) {
        DebugLog.log("LEDCommandRequest onReceived:" + offset);
        // Read outside the lock: with no request awaiting a reply, the chunk is discarded.
        if (owner.expectedLength == -1) {
            DebugLog.log("update skip");
            return;
        }
        synchronized (owner.responseLock) {
            if (owner.response == null) {
                owner.response = new ArrayList<>();
            }
            // offset is used as the byte count, copying bytes[0] through bytes[offset - 1].
            for (int index = 0; index < offset; index++) {
                owner.response.add(bytes[index]);
            }
            // wake the waiting request once enough bytes have arrived
            if ((owner.response != null && owner.expectedLength == 0) || (owner.response != null && owner.response.size() >= owner.expectedLength)) {
                // Resetting to -1 makes later chunks be skipped until the next request sets a
                // length.
                owner.expectedLength = -1;
                owner.responseLock.notify();
                DebugLog.log("update notify");
            }
        }
    }
}
