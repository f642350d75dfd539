// Stand-in for the Telink BLE mesh SDK's GATT peripheral (no registry serves that SDK), over
// Android's BluetoothGatt: connects (connect), tells whether it is connected (k), disconnects (f),
// and runs GATT commands one after the other (t): each waits its delay (Command.f ms), then reads,
// writes or switches notifications on, and reports to its callback; a command that gets no answer
// in 10 s times out. Subclasses hear of the link and of notifications through the on* hooks.
// p is the MAC address, y the values read so far by characteristic.
package h0.m.f;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telink.bluetooth.module.Command;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gatt callbacks arrive on a Binder thread and are re-posted to the main looper, where next,
 * execute and finish run; the queue lock guards current, so only one command is in flight, and
 * every finish first clears the single shared timeout before posting next.
 */
@SuppressLint("MissingPermission")
public class b extends BluetoothGattCallback {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int TIMEOUT_MS = 10000;

    public final BluetoothDevice o;
    public String p;
    public int q;
    public final Map<UUID, byte[]> y = new ConcurrentHashMap<>();

    protected BluetoothGatt gatt;
    public volatile int state;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    private Object[] current;
    private final Map<UUID, Object> notifyTags = new HashMap<>();
    private final Runnable timeout = this::onTimeout;

    public b(BluetoothDevice device) {
        this.o = device;
        this.p = device.getAddress();
    }

    public void connect(Context context) {
        synchronized (this) {
            if (state != 0) {
                return;
            }
            state = 1;
        }
        gatt = o.connectGatt(context, false, this);
    }

    /** Whether the GATT link is up. */
    public boolean k() {
        return state == 2;
    }

    /** Disconnects; pending commands fail. */
    public void f() {
        BluetoothGatt g = gatt;
        gatt = null;
        boolean wasUp = state != 0;
        state = 0;
        if (g != null) {
            g.disconnect();
            g.close();
        }
        failAll("disconnected");
        if (wasUp) {
            onDisconnected();
        }
    }

    /** The MAC address as 6 bytes, lowest byte first. */
    public byte[] j() {
        String[] parts = p.split(":");
        byte[] mac = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            mac[parts.length - 1 - i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return mac;
    }

    /** Queues command; false when the link is down. */
    public boolean t(h0.m.a.c callback, Command command) {
        if (!k()) {
            return false;
        }
        synchronized (queue) {
            queue.add(new Object[]{callback, command});
            if (current != null) {
                return true;
            }
        }
        handler.post(this::next);
        return true;
    }

    private void next() {
        Object[] entry;
        synchronized (queue) {
            if (current != null || queue.isEmpty()) {
                return;
            }
            entry = queue.poll();
            current = entry;
        }
        Command command = (Command) entry[1];
        handler.postDelayed(() -> execute(entry), Math.max(0, command.f));
    }

    private void execute(Object[] entry) {
        Command command = (Command) entry[1];
        BluetoothGatt g = gatt;
        BluetoothGattService service = g == null ? null : g.getService(command.a_4);
        BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(command.b_3);
        if (ch == null) {
            finish(entry, false, null, "no characteristic " + command.b_3);
            return;
        }
        boolean started;
        switch (command.c) {
            case READ:
                started = g.readCharacteristic(ch);
                break;
            case WRITE:
            case WRITE_NO_RESPONSE:
                boolean noResponse = command.c == Command.CommandType.WRITE_NO_RESPONSE;
                ch.setWriteType(noResponse ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                        : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                ch.setValue(command.d);
                started = g.writeCharacteristic(ch);
                if (started && noResponse) {
                    finish(entry, true, command.d, null);
                    return;
                }
                break;
            default:
                boolean enable = command.c == Command.CommandType.ENABLE_NOTIFY;
                started = g.setCharacteristicNotification(ch, enable);
                synchronized (notifyTags) {
                    if (enable) {
                        notifyTags.put(ch.getUuid(), command.e);
                    } else {
                        notifyTags.remove(ch.getUuid());
                    }
                }
                BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
                if (started && descriptor != null) {
                    descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    started = g.writeDescriptor(descriptor);
                } else if (started) {
                    finish(entry, true, null, null);
                    return;
                }
                break;
        }
        if (!started) {
            finish(entry, false, null, "gatt refused " + command.c);
        } else {
            handler.postDelayed(timeout, TIMEOUT_MS);
        }
    }

    private void finish(Object[] entry, boolean success, Object result, String error) {
        handler.removeCallbacks(timeout);
        synchronized (queue) {
            if (current != entry) {
                return;
            }
            current = null;
        }
        h0.m.a.c callback = (h0.m.a.c) entry[0];
        Command command = (Command) entry[1];
        if (callback != null) {
            if (success) {
                callback.a(this, command, result);
            } else {
                callback.c(this, command, error);
            }
        }
        handler.post(this::next);
    }

    private void onTimeout() {
        Object[] entry;
        synchronized (queue) {
            entry = current;
        }
        if (entry == null) {
            return;
        }
        h0.m.a.c callback = (h0.m.a.c) entry[0];
        if (callback != null && callback.b(this, (Command) entry[1])) {
            synchronized (queue) {
                current = null;
            }
            handler.post(this::next);
        } else {
            finish(entry, false, null, "timeout");
        }
    }

    private void failAll(String error) {
        Object[] entry;
        ArrayDeque<Object[]> rest;
        synchronized (queue) {
            entry = current;
            rest = new ArrayDeque<>(queue);
            queue.clear();
        }
        if (entry != null) {
            finish(entry, false, null, error);
        }
        for (Object[] pending : rest) {
            if (pending[0] != null) {
                ((h0.m.a.c) pending[0]).c(this, (Command) pending[1], error);
            }
        }
    }

    private Object[] currentOf(BluetoothGattCharacteristic ch) {
        synchronized (queue) {
            Object[] entry = current;
            return entry != null && ch.getUuid().equals(((Command) entry[1]).b_3) ? entry : null;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            state = 2;
            handler.post(() -> {
                onConnected();
                if (gatt != null) {
                    gatt.discoverServices();
                }
            });
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            handler.post(this::f);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        List<BluetoothGattService> services = g.getServices();
        handler.post(() -> onServicesDiscovered(services));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
        byte[] value = ch.getValue();
        Object[] entry = currentOf(ch);
        if (entry == null) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS && value != null) {
            y.put(ch.getUuid(), value);
        }
        handler.post(() -> finish(entry, status == BluetoothGatt.GATT_SUCCESS, value, "read failed: " + status));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
        Object[] entry = currentOf(ch);
        if (entry != null) {
            handler.post(() -> finish(entry, status == BluetoothGatt.GATT_SUCCESS, ((Command) entry[1]).d,
                    "write failed: " + status));
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        Object[] entry = currentOf(descriptor.getCharacteristic());
        if (entry != null) {
            handler.post(() -> finish(entry, status == BluetoothGatt.GATT_SUCCESS, null,
                    "descriptor write failed: " + status));
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
        byte[] value = ch.getValue();
        Object tag;
        synchronized (notifyTags) {
            tag = notifyTags.get(ch.getUuid());
        }
        UUID serviceUuid = ch.getService() == null ? null : ch.getService().getUuid();
        handler.post(() -> onNotify(value, serviceUuid, ch.getUuid(), tag));
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
        q = rssi;
        handler.post(this::onRssiChanged);
    }

    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    protected void onServicesDiscovered(List<BluetoothGattService> services) {
    }

    protected void onNotify(byte[] value, UUID service, UUID characteristic, Object tag) {
    }

    protected void onRssiChanged() {
    }
}
