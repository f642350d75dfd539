package vendor.ble.client;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.example.blelibrary.protocol.ConfigureParams;
import com.example.blelibrary.protocol.WifiState;
import com.example.blelibrary.protocol.standard.Request;
import com.example.blelibrary.protocol.standard.Response;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import vendor.ble.client.transport.MessageCodec;
import vendor.ble.client.transport.ResponseDispatcher;
import vendor.ble.client.transport.Transport;
import vendor.ble.client.transport.gatt.GattTransport;
import vendor.ble.client.transport.listener.TransportListener;

/**
 * Client of the newer Bluetooth set-up protocol: the same messages as the older one (see
 * MessageCodec), but each one encrypted with the light's key (AES-128-CTR, the key being the
 * device key cut or zero-padded to 16 bytes, from a counter block drawn at random for each message,
 * which goes before it). run() opens the link and tells connectionListener;
 * the requests block, so they are run on executor (BleWifiProvisioner uses CallTask).
 * Command ids: 1 cloud server, 2 router, 3 reset, 4 network info.
 */
public class BleWifiClient {

    public static final long CALL_TIMEOUT = 10000;

    private static final int CMD_CONFIGURE = 2;
    private static final int CMD_RESET = 3;

    public final Context context;
    public final BluetoothDevice device;
    public final byte[] deviceKey;
    public volatile ConnectionListener connectionListener;
    public volatile boolean started;
    public ExecutorService executor;

    private final GattTransport transport;
    private final MessageCodec codec = new MessageCodec();
    private final SecureRandom random = new SecureRandom();
    private final ResponseDispatcher dispatcher;

    public BleWifiClient(Context context, BluetoothDevice device, byte[] deviceKey) {
        this.context = context;
        this.device = device;
        this.deviceKey = deviceKey;
        this.transport = new GattTransport(context, device);
        this.dispatcher = new ResponseDispatcher(codec, transport.pendingRequests);
        transport.setMessageHandler(message -> dispatcher.onMessage(crypt(message, false)));
    }

    /** Opens the link (blocking) and tells connectionListener whether it came up. */
    public void run() {
        transport.setListener(new TransportListener() {
            @Override
            public void onConnected() {
                ConnectionListener l = connectionListener;
                if (l != null) {
                    l.onConnected();
                }
            }

            @Override
            public void onConnectFailed() {
                ConnectionListener l = connectionListener;
                if (l != null) {
                    l.onConnectFailed();
                }
            }
        });
        transport.connect();
    }

    public boolean isConnected() {
        return transport.state == 2 && !transport.closed;
    }

    public void close() {
        transport.closed = true;
        transport.state = 0;
        if (transport.gatt != null) {
            transport.gatt.disconnect();
            transport.gatt.close();
            transport.gatt = null;
        }
        transport.pendingRequests.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
        started = false;
    }

    /** Tells the light to forget its Wi-Fi set-up; no answer is awaited. */
    public Void reset() {
        send(CMD_RESET, "");
        return null;
    }

    /** Sends the request and returns the light's answer, read as typeToken says. */
    public <T> Response<T> request(Request<?> request, TypeToken<Response<T>> typeToken) throws Exception {
        JsonObject answer = call(request.cmdId, request.payload);
        return codec.read(answer, typeToken.getType());
    }

    /** Gives the light the router; returns the Wi-Fi state it reports. */
    public WifiState configure(ConfigureParams params) throws Exception {
        JsonObject answer = call(CMD_CONFIGURE, params);
        Response<WifiState> response = codec.read(answer, new TypeToken<Response<WifiState>>() {}.getType());
        if (response == null || response.getCode() != 200) {
            throw new IllegalStateException("configure failed: " + (response == null ? "no answer" : response.getCode()));
        }
        return response.getPayload();
    }

    private JsonObject call(int cmdId, Object payload) throws Exception {
        LinkedBlockingQueue<JsonObject> queue = dispatcher.expect(cmdId);
        send(cmdId, payload);
        JsonObject answer = dispatcher.await(cmdId, queue, CALL_TIMEOUT);
        if (answer == null) {
            throw new TimeoutException("no answer to command " + cmdId);
        }
        return answer;
    }

    private void send(int cmdId, Object payload) {
        if (!transport.send(crypt(codec.encode(cmdId, payload), true))) {
            throw new IllegalStateException("link is down");
        }
    }

    /**
     * AES-128-CTR: a message sent (seal) gets a counter block of its own, drawn at random, before
     * it, so no two messages share a keystream; a message received is read from the block before it.
     */
    private byte[] crypt(byte[] data, boolean seal) {
        if (deviceKey == null || deviceKey.length == 0) {
            return data;
        }
        try {
            byte[] key = new byte[16];
            System.arraycopy(deviceKey, 0, key, 0, Math.min(16, deviceKey.length));
            byte[] counter = seal ? new byte[16] : Arrays.copyOf(data, 16);
            if (seal) {
                random.nextBytes(counter);
            }
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(counter));
            if (!seal) {
                return cipher.doFinal(data, 16, data.length - 16);
            }
            byte[] sealed = Arrays.copyOf(counter, 16 + data.length);
            cipher.doFinal(data, 0, data.length, sealed, 16);
            return sealed;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The transport under this client (for Transport users). */
    public Transport transport() {
        return transport;
    }
}
