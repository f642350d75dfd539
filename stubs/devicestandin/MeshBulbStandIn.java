// Stand-in for a Telink mesh bulb's Bluetooth side (a device, not rebuilt): plain, for mesh
// provisioning under Robolectric's GATT shadows.
package devicestandin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A mesh bulb as PvtMeshActivator talks to it. services() are its mesh service (the pair, command
 * and notify characteristics that Manufacture names) and its device information (the firmware
 * revision); between() puts it between the phone's GATT and the app's callback, where it reads what
 * the app writes and leaves its answer as the value the app reads next, or notifies.
 * Login: the app writes 0x0C, its 8 random bytes and the reversed bytes 8..15 of AES (key: its
 * random, zero-padded) of name XOR password; a bulb whose own name and password give the same bytes
 * answers 0x0D, its own 8 random bytes and the same proof for them (else 0x0E); both then hold the
 * session key, reversed AES (key: name XOR password) of app random and bulb random.
 * Address: an encrypted 0xE0 command (counter mode, nonce from the MAC, 0x01 and the readable
 * sequence number) carries the new address; the bulb takes it and notifies 0xE1 with its address.
 * Mesh settings: 0x04 name, 0x05 password, 0x06 long-term key, each reversed AES under the session
 * key; the read after them answers 0x07 and the reversed AES of name XOR password XOR key, and the
 * bulb keeps the new settings.
 * Mesh commands: every other encrypted command of its vendor to its address (or to all) is kept in
 * received (opcode, destination, parameters); the mode and brightness command (0xD0: type, mode,
 * percent, speed (inverted onto 0..255), fade in tenths of a second (2, high first)) sets its mode
 * and brightness, reached over the fade, and its speed in any mode but the switch's (1), and it
 * notifies its status then and again when the fade ends. Status: a write of 1 to the notify
 * characteristic
 * asks for the nodes' state; the bulb notifies 0xDC with its address, online and brightness now,
 * encrypted under the session key (nonce: the MAC's low 3 bytes and the notification's first 5).
 * Settings: 0xCD (type, state) sets its power-on state, 0xF6 (type, wiring, sort) its wiring; 0xDA
 * (type, what) asks for them (what 2), answered 0xDB (2, three zeros, wiring, sort, power-on state),
 * or for its mode (what 3), answered 0xDB (3, mode, five zeros, speed, brightness).
 * Clock: 0xE4 (year(2, high first) month day hour minute second weekday) sets it; 0xE8 (type) asks
 * for it, answered 0xE9 in the same layout. Timers: 0xF2 (type, then action, enabled and slot index
 * in one byte and the slot's other 8 bytes) keeps the slot; 0xE6 (type, slot) asks for one,
 * answered 0xE7 with 1 and the slot as kept, or zeros for a slot never set.
 */
public class MeshBulbStandIn extends GattStandIn {
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final byte[] macLowFirst;
    public final int vendorId;
    /** What the bulb holds: mesh name, password, long-term key (16 bytes each) and its address. */
    public volatile byte[] meshName, meshPassword, meshLtk;
    public volatile int meshAddress;
    /** The bulb's brightness (percent) as its last 0xD0 set it, reached over that command's fade. */
    public volatile int brightness = 100;
    /** The brightness the fade started at, when (milliseconds of the host's clock) and how long it takes. */
    int fadeFrom = 100;
    long fadeStart, fadeMillis;
    /** Its mode, speed (as 0xD0 carries it), power-on state (0 off, 1 on, 2 as before), wiring and sort. */
    public volatile int mode = 96, speed = 128, powerOnState = 1, wiring, sort;
    /** Its clock, as far from the host's clock as the last time correction set it. */
    public volatile Duration clockOffset = Duration.ZERO;
    /** Its eight timer slots as 0xF2 sets them (9 bytes each), null for a slot never set. */
    public final byte[][] timers = new byte[8][];
    /** The mesh commands it received, in order. */
    public final List<Message> received = new CopyOnWriteArrayList<>();

    /** A received mesh command: opcode (as sent, 0xC0 bits included), destination and its 10 parameter bytes. */
    public static class Message {
        public final int opcode, destination;
        public final byte[] params;

        Message(int opcode, int destination, byte[] params) {
            this.opcode = opcode;
            this.destination = destination;
            this.params = params;
        }
    }

    private final BluetoothGattService mesh, information;
    private final BluetoothGattCharacteristic pair, command, notify;
    private final SecureRandom random = new SecureRandom();
    private byte[] sessionKey;
    private byte[] newName, newPassword, newLtk;
    /** The link the app last wrote over, which a fade's end notifies over. */
    private BluetoothGatt gatt;

    public MeshBulbStandIn(String mac, int vendorId, String name, String password, byte[] ltk, int meshAddress,
                           UUID service, UUID pairUuid, UUID commandUuid, UUID notifyUuid,
                           UUID informationUuid, UUID firmwareUuid, String firmware) {
        String[] parts = mac.split(":");
        macLowFirst = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) macLowFirst[parts.length - 1 - i] = (byte) Integer.parseInt(parts[i], 16);
        this.vendorId = vendorId;
        this.meshName = block(name.getBytes(StandardCharsets.UTF_8));
        this.meshPassword = block(password.getBytes(StandardCharsets.UTF_8));
        this.meshLtk = block(ltk);
        this.meshAddress = meshAddress;
        mesh = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        pair = new BluetoothGattCharacteristic(pairUuid, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_READ
                | BluetoothGattCharacteristic.PERMISSION_WRITE);
        command = new BluetoothGattCharacteristic(commandUuid, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_READ
                | BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        mesh.addCharacteristic(pair);
        mesh.addCharacteristic(command);
        mesh.addCharacteristic(notify);
        information = new BluetoothGattService(informationUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(firmwareUuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        revision.setValue(firmware.getBytes(StandardCharsets.US_ASCII));
        information.addCharacteristic(revision);
    }

    public BluetoothGattService[] services() {
        return new BluetoothGattService[]{mesh, information};
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        app.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] data = characteristic.getValue();
        byte[] notification = null;
        synchronized (this) {
            this.gatt = gatt;
            if (characteristic == pair) {
                pair.setValue(pairing(data));
            } else if (characteristic == command) {
                notification = command(data);
            } else if (characteristic == notify && data != null && data.length == 1 && data[0] == 1) {
                notification = status();
            }
        }
        app.onCharacteristicWrite(gatt, characteristic, status);
        changed(gatt, notification);
    }

    /** Notifies the app of this notification, if any (after a command, or from a fade's end). */
    synchronized void changed(BluetoothGatt gatt, byte[] notification) {
        if (notification != null) {
            notify.setValue(notification);
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    /** A write to the pair characteristic; returns what the next read of it gives. */
    byte[] pairing(byte[] data) {
        switch (data[0]) {
            case 0x0C: {
                byte[] appRandom = Arrays.copyOfRange(data, 1, 9);
                byte[] pairKey = xor(meshName, meshPassword);
                if (!Arrays.equals(proof(appRandom, pairKey), Arrays.copyOfRange(data, 9, 17))) {
                    sessionKey = null;
                    return new byte[]{0x0E};
                }
                byte[] bulbRandom = new byte[8];
                random.nextBytes(bulbRandom);
                byte[] answer = new byte[17];
                answer[0] = 0x0D;
                System.arraycopy(bulbRandom, 0, answer, 1, 8);
                System.arraycopy(proof(bulbRandom, pairKey), 0, answer, 9, 8);
                byte[] both = new byte[16];
                System.arraycopy(appRandom, 0, both, 0, 8);
                System.arraycopy(bulbRandom, 0, both, 8, 8);
                sessionKey = reversed(aes(pairKey, both));
                return answer;
            }
            case 0x04:
                newName = open(data);
                return pair.getValue();
            case 0x05:
                newPassword = open(data);
                return pair.getValue();
            case 0x06: {
                newLtk = open(data);
                if (newName == null || newPassword == null) {
                    return new byte[]{0x0E};
                }
                byte[] answer = new byte[17];
                answer[0] = 0x07;
                System.arraycopy(reversed(aes(sessionKey, xor(xor(newName, newPassword), newLtk))), 0, answer, 1, 16);
                meshName = newName;
                meshPassword = newPassword;
                meshLtk = newLtk;
                newName = newPassword = newLtk = null;
                return answer;
            }
            default:
                return new byte[]{0x0E};
        }
    }

    /** An encrypted mesh command; returns the notification it brings, if any. */
    byte[] command(byte[] data) {
        if (sessionKey == null || data.length != 20) {
            return null;
        }
        byte[] nonce = new byte[8];
        System.arraycopy(macLowFirst, 0, nonce, 0, 4);
        nonce[4] = 0x01;
        System.arraycopy(data, 0, nonce, 5, 3);
        byte[] plain = ctr(data, nonce, sessionKey);
        int opcode = plain[7] & 0xFF, vendor = ((plain[8] & 0xFF) << 8) | (plain[9] & 0xFF);
        int destination = (plain[5] & 0xFF) | (plain[6] & 0xFF) << 8;
        if (vendor != vendorId || (destination != 0 && destination != 0xFFFF && destination != meshAddress)) {
            return null;
        }
        if (opcode != 0xE0) {
            byte[] p = Arrays.copyOfRange(plain, 10, 20);
            received.add(new Message(opcode, destination, p));
            switch (opcode) {
                case 0xD0:
                    fadeFrom = level();
                    fadeStart = System.currentTimeMillis();
                    fadeMillis = ((p[4] & 0xFF) << 8 | p[5] & 0xFF) * 100L;
                    brightness = p[2] & 0xFF;
                    mode = p[1] & 0xFF;
                    if (mode != 1) speed = p[3] & 0xFF;
                    BluetoothGatt link = gatt;
                    if (fadeMillis > 0) CompletableFuture.delayedExecutor(fadeMillis, TimeUnit.MILLISECONDS).execute(() -> changed(link, status()));
                    return status();
                case 0xCD:
                    powerOnState = p[1] & 0xFF;
                    return null;
                case 0xF6:
                    wiring = p[1] & 0xFF;
                    sort = p[2] & 0xFF;
                    return null;
                case 0xDA:
                    if (p[1] == 2) return notification(0xDB, new byte[]{2, 0, 0, 0, (byte) wiring, (byte) sort, (byte) powerOnState});
                    return p[1] == 3 ? notification(0xDB, new byte[]{3, (byte) mode, 0, 0, 0, 0, 0, (byte) speed, (byte) level()}) : null;
                case 0xE4:
                    clockOffset = Duration.between(LocalDateTime.now(),
                            LocalDateTime.of((p[0] & 0xFF) << 8 | p[1] & 0xFF, p[2], p[3], p[4], p[5], p[6]));
                    return null;
                case 0xE8: {
                    LocalDateTime now = LocalDateTime.now().plus(clockOffset);
                    return notification(0xE9, new byte[]{(byte) (now.getYear() >> 8), (byte) now.getYear(),
                            (byte) now.getMonthValue(), (byte) now.getDayOfMonth(), (byte) now.getHour(),
                            (byte) now.getMinute(), (byte) now.getSecond(), (byte) now.getDayOfWeek().getValue()});
                }
                case 0xF2:
                    timers[p[1] & 7] = Arrays.copyOfRange(p, 1, 10);
                    return null;
                case 0xE6: {
                    byte[] slot = timers[p[1] & 7], answer = new byte[10];
                    if (slot != null) {
                        answer[0] = 1;
                        System.arraycopy(slot, 0, answer, 1, 9);
                    }
                    return notification(0xE7, answer);
                }
                default:
                    return null;
            }
        }
        int address = (plain[10] & 0xFF) | (plain[11] & 0xFF) << 8;
        if (address != 0xFFFF) {
            meshAddress = address;
        }
        // The answer: sequence number, source address, then opcode 0xE1, vendor id and the address.
        byte[] answer = new byte[20];
        random.nextBytes(answer);
        answer[3] = (byte) meshAddress;
        answer[4] = (byte) (meshAddress >> 8);
        answer[7] = (byte) 0xE1;
        answer[8] = (byte) (vendorId >> 8);
        answer[9] = (byte) vendorId;
        answer[10] = (byte) meshAddress;
        answer[11] = (byte) (meshAddress >> 8);
        return answer;
    }

    /** The online status notification 0xDC: address, online, brightness, reserved; null before login. */
    synchronized byte[] status() {
        return notification(0xDC, new byte[]{(byte) meshAddress, 1, (byte) level()});
    }

    /** Its brightness now: from where the last fade started to where it ends, evenly over its time. */
    public synchronized int level() {
        long done = System.currentTimeMillis() - fadeStart;
        return done >= fadeMillis ? brightness : (int) (fadeFrom + (brightness - fadeFrom) * done / fadeMillis);
    }

    /** A notification from the bulb's address: opcode and up to 10 parameter bytes; null before login. */
    byte[] notification(int opcode, byte[] params) {
        if (sessionKey == null) {
            return null;
        }
        byte[] plain = new byte[20];
        plain[7] = (byte) opcode;
        plain[8] = (byte) (vendorId >> 8);
        plain[9] = (byte) vendorId;
        System.arraycopy(params, 0, plain, 10, params.length);
        byte[] answer = new byte[20];
        random.nextBytes(answer);
        answer[3] = (byte) meshAddress;
        answer[4] = (byte) (meshAddress >> 8);
        byte[] nonce = new byte[8];
        System.arraycopy(macLowFirst, 0, nonce, 0, 3);
        System.arraycopy(answer, 0, nonce, 3, 5);
        byte[] stream = ctr(new byte[20], nonce, sessionKey);
        for (int i = 5; i < 20; i++) answer[i] = (byte) (plain[i] ^ stream[i]);
        return answer;
    }

    /** The reversed bytes 8..15 of AES (key: random, zero-padded) of the pair key. */
    static byte[] proof(byte[] random8, byte[] pairKey) {
        byte[] cipher = aes(block(random8), pairKey);
        return reversed(Arrays.copyOfRange(cipher, 8, 16));
    }

    /** A setting written under the session key: opcode, then the reversed AES of the 16 bytes. */
    byte[] open(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"));
            return cipher.doFinal(reversed(Arrays.copyOfRange(data, 1, 17)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] aes(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(block(key), "AES"));
            return cipher.doFinal(block(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Counter mode: the nonce, zeros, and the block counter in the last byte. */
    static byte[] ctr(byte[] data, byte[] nonce, byte[] key) {
        byte[] out = new byte[data.length];
        byte[] counter = new byte[16];
        System.arraycopy(nonce, 0, counter, 0, 8);
        for (int offset = 0, n = 0; offset < data.length; offset += 16, n++) {
            counter[15] = (byte) n;
            byte[] stream = aes(key, counter);
            for (int i = 0; i < 16 && offset + i < data.length; i++) out[offset + i] = (byte) (data[offset + i] ^ stream[i]);
        }
        return out;
    }

    static byte[] block(byte[] bytes) {
        return Arrays.copyOf(bytes, 16);
    }

    static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) out[i] = (byte) (a[i] ^ b[i]);
        return out;
    }

    static byte[] reversed(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) out[i] = bytes[bytes.length - 1 - i];
        return out;
    }
}
