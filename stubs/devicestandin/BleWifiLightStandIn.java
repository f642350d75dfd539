// Stand-in for a Wi-Fi light's Bluetooth set-up side (a device, not rebuilt): plain, for the Bluetooth
// Wi-Fi set-up under Robolectric's GATT shadows.
package devicestandin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import vendor.ble.client.transport.MessageCodec;
import vendor.ble.client.transport.gatt.GattTransport;

/**
 * A Wi-Fi light that is set up over Bluetooth, as BleWifiClient talks to it: service() is its set-up
 * service (GattTransport's UUIDs); between() puts it between the phone's GATT and the app's
 * callback, where it reads what the app writes and answers by notification. Messages are framed
 * (2-byte length, high byte first, 20-byte packets), encrypted (AES-128-CTR with the device key, from the random counter block before each message) and
 * encoded (MessageCodec) as the app does. It answers the network info (4: its module and whether it
 * reaches the router and the cloud, 0 when it does), takes the router (2: answers the Wi-Fi state,
 * 9 when the SSID is not the router in range, 8 when the password is not its password, else 2
 * joined) and the cloud server (1), and forgets both on reset (3, no answer).
 */
public class BleWifiLightStandIn extends GattStandIn {
    public final String mac, moduleId;
    public final byte[] deviceKey;
    /** The router in range of the light. */
    public final String routerSsid, routerPassword;
    /** What the app sent: the router (ssid, password) and the cloud (address, port, zone). */
    public volatile String ssid, password;
    public volatile JsonObject cloud;
    public volatile int resets;
    /** Each message that the app wrote: as it came (sealed) and read (plain). */
    public final List<byte[][]> received = new ArrayList<>();

    private final BluetoothGattService service = new BluetoothGattService(GattTransport.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify;
    private final MessageCodec codec = new MessageCodec();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final SecureRandom random = new SecureRandom();

    public BleWifiLightStandIn(String mac, String moduleId, byte[] deviceKey, String routerSsid, String routerPassword) {
        this.mac = mac;
        this.moduleId = moduleId;
        this.deviceKey = deviceKey;
        this.routerSsid = routerSsid;
        this.routerPassword = routerPassword;
        service.addCharacteristic(new BluetoothGattCharacteristic(GattTransport.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(GattTransport.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
    }

    public BluetoothGattService service() {
        return service;
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] packet = characteristic.getValue();
        app.onCharacteristicWrite(gatt, characteristic, status);
        if (!GattTransport.WRITE_UUID.equals(characteristic.getUuid())) {
            return;
        }
        byte[] answer;
        synchronized (this) {
            incoming.write(packet, 0, packet.length);
            byte[] data = incoming.toByteArray();
            if (data.length < 2 || data.length - 2 < (((data[0] & 0xFF) << 8) | (data[1] & 0xFF))) {
                return;
            }
            incoming.reset();
            byte[] message = new byte[data.length - 2];
            System.arraycopy(data, 2, message, 0, message.length);
            byte[] plain = crypt(message, false);
            received.add(new byte[][]{message, plain});
            answer = handle(codec.decode(plain));
        }
        if (answer != null) {
            byte[] sealed = crypt(answer, true);
            byte[] framed = new byte[sealed.length + 2];
            framed[0] = (byte) (sealed.length >> 8);
            framed[1] = (byte) sealed.length;
            System.arraycopy(sealed, 0, framed, 2, sealed.length);
            for (int offset = 0; offset < framed.length; offset += 20) {
                byte[] part = new byte[Math.min(20, framed.length - offset)];
                System.arraycopy(framed, offset, part, 0, part.length);
                notify.setValue(part);
                app.onCharacteristicChanged(gatt, notify);
            }
        }
    }

    byte[] handle(JsonObject request) {
        int cmdId = request.get("cmdId").getAsInt();
        JsonElement payload = request.get("payload");
        JsonObject state = new JsonObject();
        switch (cmdId) {
            case 4:
                boolean joined = routerPassword.equals(password) && routerSsid.equals(ssid);
                state.addProperty("MAC", mac);
                state.addProperty("ip", joined ? "192.168.1.50" : "");
                state.addProperty("MID", moduleId);
                state.addProperty("MACID", mac);
                state.addProperty("LANcode", joined ? 0 : -1);
                state.addProperty("WANcode", joined && cloud != null ? 0 : -1);
                return answer(cmdId, state);
            case 2: {
                JsonArray bytes = payload.getAsJsonObject().getAsJsonArray("ssid");
                byte[] name = new byte[bytes.size()];
                for (int i = 0; i < name.length; i++) name[i] = bytes.get(i).getAsByte();
                ssid = new String(name, StandardCharsets.UTF_8);
                password = payload.getAsJsonObject().get("password").getAsString();
                int wifi = !routerSsid.equals(ssid) ? 9 : !routerPassword.equals(password) ? 8 : 2;
                state.addProperty("state", wifi);
                if (wifi == 2) state.addProperty("ip", "192.168.1.50");
                return answer(cmdId, state);
            }
            case 1:
                cloud = payload.getAsJsonObject();
                return answer(cmdId, new com.google.gson.JsonPrimitive("ok"));
            case 3:
                resets++;
                ssid = null;
                password = null;
                cloud = null;
                return null;
            default:
                return null;
        }
    }

    byte[] answer(int cmdId, JsonElement payload) {
        JsonObject message = codec.decode(codec.encode(cmdId, payload));
        message.addProperty("code", 200);
        return message.toString().getBytes(StandardCharsets.UTF_8);
    }

    byte[] crypt(byte[] data, boolean seal) {
        try {
            byte[] key = new byte[16];
            System.arraycopy(deviceKey, 0, key, 0, Math.min(16, deviceKey.length));
            byte[] counter = seal ? new byte[16] : Arrays.copyOf(data, 16);
            if (seal) random.nextBytes(counter);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(counter));
            if (!seal) return cipher.doFinal(data, 16, data.length - 16);
            byte[] sealed = Arrays.copyOf(counter, 16 + data.length);
            cipher.doFinal(data, 0, data.length, sealed, 16);
            return sealed;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
