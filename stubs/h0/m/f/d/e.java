// Stand-in for the Telink BLE mesh SDK's light controller (no registry serves that SDK): connects
// one light (b), logs in to its mesh with the mesh name and password (the same pairing exchange
// that PvtMeshActivator runs with the factory name and password), then sends encrypted mesh
// commands (s), asks the nodes for their state (requestSubDeviceStates) and decrypts the
// notifications. Its events (f registers listeners per event id): 0 connecting, 1 connected,
// 3 logged in, 4 login failed or link lost, 22 notification (E.c holds the h0.m.f.e.f).
package h0.m.f.d;

import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.telink.bluetooth.module.Command;
import com.telink.bluetooth.module.Manufacture;
import com.telink.bluetooth.module.Opcode;
import com.telink.crypto.AES;
import com.telink.util.Event;
import com.telink.util.EventBus;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import h0.i.b.b.b;

public class e implements h0.m.a.f {
    public static final int CONNECTING = 0;
    public static final int CONNECTED = 1;
    public static final int LOGIN = 3;
    public static final int LOGIN_FAILURE = 4;
    public static final int NOTIFICATION = 22;

    /** A controller event with its payload. */
    public static class E extends Event<Integer> {
        public final Object c;

        public E(Object sender, int type, Object payload) {
            super(sender, type);
            this.c = payload;
        }
    }

    private final EventBus<Integer> bus = new EventBus<>();
    private final SecureRandom random = new SecureRandom();
    private f light;
    private byte[] name;
    private byte[] password;
    private byte[] sessionKey;
    private volatile boolean login;
    private int sequence = 1 + new SecureRandom().nextInt(0xFFFFFE);

    public void f(int event, h0.m.a.d_2<Integer> listener) {
        bus.f(event, listener);
    }

    /** Whether a light is connected and logged in. */
    public boolean p() {
        return login && light != null && light.k();
    }

    /** Whether a light is being connected or is connected. */
    public boolean d() {
        return light != null && light.state != 0;
    }

    /** The light in use, or null. */
    public f a() {
        return light;
    }

    /** Connects light and logs in with the mesh name and password. */
    public void b(Context context, f light, String meshName, String meshPassword) {
        c();
        this.light = light;
        this.name = b.Q0(meshName, 16);
        this.password = b.Q0(meshPassword, 16);
        bus.a(new E(this, CONNECTING, light));
        light.v(context, this);
    }

    /** Disconnects the light in use. */
    public void c() {
        f old = light;
        login = false;
        if (old != null) {
            light = null;
            old.f();
        }
    }

    @Override
    public void a(f device) {
    }

    @Override
    public void b(f device) {
        bus.a(new E(this, CONNECTED, device));
    }

    @Override
    public void c(f device) {
        login = false;
        if (device == light) {
            bus.a(new E(this, LOGIN_FAILURE, device));
        }
    }

    @Override
    public void d(f device, List<BluetoothGattService> services) {
        final byte[] randA = new byte[8];
        random.nextBytes(randA);
        byte[] pairKey = xor(name, password);
        byte[] params = new byte[17];
        try {
            byte[] cipher = AES.a(Arrays.copyOf(randA, 16), pairKey);
            params[0] = Opcode.BLE_GATT_OP_PAIR_ENC_REQ.getValue();
            System.arraycopy(randA, 0, params, 1, 8);
            System.arraycopy(cipher, 8, params, 9, 8);
            b.P0(params, 9, 16);
        } catch (Exception ex) {
            fail(device);
            return;
        }
        Manufacture manufacture = Manufacture.a();
        UUID service = manufacture.b(Manufacture.UUIDType.SERVICE);
        UUID pair = manufacture.b(Manufacture.UUIDType.PAIR);
        device.t(null, new Command(service, pair, Command.CommandType.WRITE, params, 1));
        device.t(new h0.m.a.c() {
            @Override
            public void a(h0.m.f.b peripheral, Command command, Object result) {
                byte[] values = (byte[]) result;
                if (values == null || values.length < 17
                        || values[0] == Opcode.BLE_GATT_OP_PAIR_ENC_FAIL.getValue()) {
                    fail(device);
                    return;
                }
                byte[] randB = Arrays.copyOfRange(values, 1, 9);
                byte[] confirm = Arrays.copyOfRange(values, 1, 17);
                sessionKey = session(pairKey, randA, randB, confirm);
                if (sessionKey == null) {
                    fail(device);
                    return;
                }
                UUID notify = manufacture.b(Manufacture.UUIDType.NOTIFY);
                device.t(null, new Command(service, notify, Command.CommandType.ENABLE_NOTIFY, null, "notify"));
                login = true;
                bus.a(new E(e.this, LOGIN, device));
                requestSubDeviceStates();
            }

            @Override
            public void c(h0.m.f.b peripheral, Command command, String error) {
                fail(device);
            }

            @Override
            public boolean b(h0.m.f.b peripheral, Command command) {
                return false;
            }
        }, new Command(service, pair, Command.CommandType.READ, null, 2));
    }

    @Override
    public void e(f device, byte[] value, UUID serviceUUID, UUID characterUUID, Object tag) {
        if (!login || value == null || value.length < 11) {
            return;
        }
        byte[] mac = device.j();
        byte[] nonce = new byte[8];
        System.arraycopy(mac, 0, nonce, 0, 3);
        System.arraycopy(value, 0, nonce, 3, 5);
        byte[] plain = AES.decryptCmd(value, nonce, sessionKey);
        h0.m.f.e.f notification = new h0.m.f.e.f();
        notification.a = plain[7] & 0xFF;
        notification.b = (plain[3] & 0xFF) | (plain[4] & 0xFF) << 8;
        notification.c = Arrays.copyOfRange(plain, 10, plain.length);
        bus.a(new E(this, NOTIFICATION, notification));
    }

    /** Sends a mesh command (op, to mesh address dst) through the light in use. */
    public synchronized boolean s(byte op, int dst, byte[] params, boolean noResponse, Object tag, int delay) {
        f device = light;
        if (!p() || device == null) {
            return false;
        }
        sequence = sequence >= 0xFFFFFF ? 1 : sequence + 1;
        byte[] message = new byte[20];
        message[0] = (byte) sequence;
        message[1] = (byte) (sequence >> 8);
        message[2] = (byte) (sequence >> 16);
        message[5] = (byte) dst;
        message[6] = (byte) (dst >> 8);
        message[7] = (byte) (op | 0xC0);
        int vendor = Manufacture.a().h;
        message[8] = (byte) (vendor >> 8);
        message[9] = (byte) vendor;
        if (params != null) {
            System.arraycopy(params, 0, message, 10, Math.min(params.length, 10));
        }
        byte[] mac = device.j();
        byte[] nonce = new byte[8];
        System.arraycopy(mac, 0, nonce, 0, 4);
        nonce[4] = 0x01;
        nonce[5] = message[0];
        nonce[6] = message[1];
        nonce[7] = message[2];
        Manufacture manufacture = Manufacture.a();
        Command command = new Command(manufacture.b(Manufacture.UUIDType.SERVICE),
                manufacture.b(Manufacture.UUIDType.COMMAND),
                noResponse ? Command.CommandType.WRITE_NO_RESPONSE : Command.CommandType.WRITE,
                AES.encryptCmd(message, nonce, sessionKey), tag);
        command.f = delay;
        return device.t(null, command);
    }

    /** Asks the mesh for the state of every node: writing 1 to the notify characteristic. */
    public boolean requestSubDeviceStates() {
        f device = light;
        if (!p() || device == null) {
            return false;
        }
        Manufacture manufacture = Manufacture.a();
        return device.t(null, new Command(manufacture.b(Manufacture.UUIDType.SERVICE),
                manufacture.b(Manufacture.UUIDType.NOTIFY), Command.CommandType.WRITE, new byte[]{1}, "status"));
    }

    private void fail(f device) {
        login = false;
        device.f();
        bus.a(new E(this, LOGIN_FAILURE, device));
    }

    private static byte[] xor(byte[] x, byte[] y) {
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = (byte) (x[i] ^ y[i]);
        }
        return out;
    }

    /** The session key when the light's confirm value matches its random bytes, else null. */
    private static byte[] session(byte[] pairKey, byte[] randA, byte[] randB, byte[] confirm) {
        try {
            byte[] cipher = AES.a(Arrays.copyOf(randB, 16), pairKey);
            byte[] expected = new byte[16];
            System.arraycopy(randB, 0, expected, 0, 8);
            System.arraycopy(cipher, 8, expected, 8, 8);
            b.P0(expected, 8, 15);
            if (!b.G0(expected, confirm)) {
                return null;
            }
            byte[] both = new byte[16];
            System.arraycopy(randA, 0, both, 0, 8);
            System.arraycopy(randB, 0, both, 8, 8);
            byte[] key = AES.a(pairKey, both);
            b.P0(key, 0, key.length - 1);
            return key;
        } catch (Exception ex) {
            return null;
        }
    }
}
