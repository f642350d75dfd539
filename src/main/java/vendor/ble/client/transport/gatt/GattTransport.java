/*
 * Keeps a GATT link to a light and carries length-framed messages over it. connect opens the link
 * and blocks on the linkUp queue. The callback fills that queue once services are found and
 * notifications are on, or with false on failure or disconnect. Only after that does state reach 2
 * and send work. send writes a message packet by packet, each waiting on writeDone from
 * onCharacteristicWrite. Notifications go to onPacket, which rebuilds messages across packets and
 * passes each whole one to the message handler.
 */
package vendor.ble.client.transport.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import vendor.ble.client.transport.Transport;
import vendor.ble.client.transport.listener.TransportListener;

/**
 * A Transport over a light's Bluetooth set-up service: messages are written to the write
 * characteristic and arrive as notifications of the notify characteristic. On the air a message
 * is a 2-byte length (high byte first) followed by its bytes, cut into 20-byte packets; each
 * packet waits for the previous write to finish. state: 0 idle, 1 connecting, 2 connected.
 */
@SuppressLint("MissingPermission")
public class GattTransport implements Transport {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET_SIZE = 20;
    private static final long CONNECT_TIMEOUT_MS = 15000;
    private static final long WRITE_TIMEOUT_MS = 3000;

    public final Context context;
    public final BluetoothDevice device;
    public volatile int state = 0;
    public volatile boolean closed;
    public BluetoothGatt gatt;
    public TransportListener listener;
    /** Calls waiting for their answer, by command id (TransmitterFactory's dispatcher keeps them). */
    public ConcurrentHashMap<Integer, Object> pendingRequests = new ConcurrentHashMap<>();
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic notifyCharacteristic;
    public Thread connectThread;

    private MessageHandler messageHandler;
    /**
     * Each queue carries one result from a GATT callback to the thread blocked on it: writeDone
     * per packet, linkUp per connect.
     */
    private final LinkedBlockingQueue<Boolean> writeDone = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Boolean> linkUp = new LinkedBlockingQueue<>();
    /**
     * Holds bytes received but not yet part of a whole message; expectedLength is the length of
     * the message being collected, or -1 while its 2-byte header is still awaited.
     */
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int expectedLength = -1;

    public GattTransport(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setListener(TransportListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Opens the link and blocks until it is up or has failed; tells the listener either way. */
    public void connect() {
        state = 1;
        // Drops results left from an earlier attempt, such as a false from a past disconnect, so
        // this wait sees only this attempt.
        linkUp.clear();
        gatt = device.connectGatt(context, false, callback);
        boolean up = false;
        try {
            // Waits up to 15 s; a timeout, a false, or an interrupt all count as failure.
            Boolean result = linkUp.poll(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            up = result != null && result;
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        state = up ? 2 : 0;
        if (!up) {
            // On failure the half-open GATT connection is disconnected and closed before the
            // listener is told.
            BluetoothGatt g = gatt;
            if (g != null) {
                g.disconnect();
                g.close();
            }
        }
        TransportListener l = listener;
        if (l != null) {
            if (up) {
                l.onConnected();
            } else {
                l.onConnectFailed();
            }
        }
    }

    @Override
    public synchronized boolean send(byte[] message) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = writeCharacteristic;
        if (state != 2 || closed || g == null || c == null) {
            return false;
        }
        // Example: a 300-byte message is framed as 0x01 0x2C plus its bytes, 302 in all, and sent
        // as 15 packets of 20 bytes and one of 2. Only the low 16 bits of the length are kept.
        byte[] framed = new byte[message.length + 2];
        framed[0] = (byte) (message.length >> 8);
        framed[1] = (byte) message.length;
        System.arraycopy(message, 0, framed, 2, message.length);
        for (int offset = 0; offset < framed.length; offset += PACKET_SIZE) {
            int size = Math.min(PACKET_SIZE, framed.length - offset);
            byte[] packet = new byte[size];
            System.arraycopy(framed, offset, packet, 0, size);
            // Cleared before each write so a late result from an earlier packet is not taken for
            // this one.
            writeDone.clear();
            c.setValue(packet);
            // False when the stack will not start the write; the rest of the message stays unsent.
            if (!g.writeCharacteristic(c)) {
                return false;
            }
            try {
                Boolean ok = writeDone.poll(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                // No result within 3 s, or a failed status, stops the message part-way and returns
                // false; packets already written stay written.
                if (ok == null || !ok) {
                    return false;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    private void onPacket(byte[] packet) {
        if (packet == null) {
            return;
        }
        synchronized (incoming) {
            // Appending and parsing run under the lock on incoming, so packets are handled in
            // arrival order.
            incoming.write(packet, 0, packet.length);
            byte[] data = incoming.toByteArray();
            while (true) {
                if (expectedLength < 0) {
                    if (data.length < 2) {
                        break;
                    }
                    // Example: a header 0x00 0x05 followed by three bytes sets expectedLength to 5
                    // and keeps those three. A later 4-byte packet makes seven bytes, of which
                    // five form the message and two become the next header.
                    expectedLength = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
                    data = copy(data, 2, data.length - 2);
                }
                if (data.length < expectedLength) {
                    break;
                }
                byte[] message = copy(data, 0, expectedLength);
                data = copy(data, expectedLength, data.length - expectedLength);
                // Resetting makes the loop read a header next, so one packet can complete several
                // messages.
                expectedLength = -1;
                MessageHandler handler = messageHandler;
                if (handler != null) {
                    // The handler runs on the callback's thread while incoming is still locked.
                    handler.onMessage(message);
                }
            }
            // Any leftover partial header or body is kept for the next packet; a header already
            // read lives on in expectedLength.
            incoming.reset();
            incoming.write(data, 0, data.length);
        }
    }

    private static byte[] copy(byte[] source, int from, int length) {
        byte[] out = new byte[length];
        System.arraycopy(source, from, out, 0, length);
        return out;
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Only a successful connection goes on to service discovery, whose result arrives in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A disconnect at any time drops the state and frees the GATT; the false also ends
                // a connect that is still waiting.
                state = 0;
                g.close();
                linkUp.offer(false);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            // A missing service, or either missing characteristic, fails the connect.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                linkUp.offer(false);
                return;
            }
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            notifyCharacteristic = service.getCharacteristic(NOTIFY_UUID);
            if (writeCharacteristic == null || notifyCharacteristic == null) {
                linkUp.offer(false);
                return;
            }
            // Notifications need both the local flag and the light's client configuration
            // descriptor set.
            g.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor config = notifyCharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // Once the descriptor write has started, only onDescriptorWrite reports the link
                // up. Without the descriptor, or if the write cannot start, the link is reported
                // up at once.
                if (g.writeDescriptor(config)) {
                    return;
                }
            }
            linkUp.offer(true);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            linkUp.offer(status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            writeDone.offer(status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Only packets from the notify characteristic are taken as incoming data.
            if (NOTIFY_UUID.equals(characteristic.getUuid())) {
                onPacket(characteristic.getValue());
            }
        }
    };
}
