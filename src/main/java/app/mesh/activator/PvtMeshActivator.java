/*
 * Provisions one device into a private BLE mesh as a singleton state machine whose steps are
 * chained through GATT command callbacks and a main-thread Handler. startActivate loads
 * manufacturer and mesh keys and picks a device through the advertise filters; connect waits for
 * service discovery with retries, then requestFirmware reads the firmware characteristic.
 * firmwareCallback sends a pairing request, loginCallback checks the reply and derives sessionKey,
 * and enableNotification then resetMeshAddress assign the unicast address, which checkMeshAddress
 * verifies after a delay. resetMesh writes the encrypted network name, password and LTK,
 * resetCallback checks the device's confirmation, and the handler turns success or an error code
 * into a result on the ActivateEmitter held in callback.
 */
package app.mesh.activator;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telink.bluetooth.module.Command;
import com.telink.bluetooth.module.Manufacture;
import com.telink.bluetooth.module.Opcode;
import com.telink.bluetooth.module.UuidInformation;
import com.telink.crypto.AES;

import app.gateway.activation2.ActivateEmitter;
import meldetor.log.MeshLog;
import meldetor.mesh.ScanListener;
import app.mesh.pvt.model.PvtmeshDevice;
import meldetor.mesh.model.ScanResult2;
import app.util.convert.ConvertUtils;

import h0.m.a.c;
import h0.m.a.f;
import h0.m.e;
import h0.m.f.b;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import welrerio.mesh.pvtmesh.bean.PvtMesh;
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException;

/**
 * 私有 mesh 设备配网
 */
public class PvtMeshActivator implements f {

    /**
     * Single shared instance: every field below holds the state of the current activation, so a
     * second startActivate overwrites the state of the first.
     */
    public static PvtMeshActivator INSTANCE = new PvtMeshActivator();

    /**
     * Set by stop() and cleared by startActivate; most callbacks and steps check it first and
     * return early, and the handler emits nothing while it is set.
     */
    public boolean stopped = false;

    public Context context;
    /**
     * Device being provisioned; set by connect, replaced by the mesh object in resetCallback on
     * success, then read by the handler, sendCommand and resetMesh.
     */
    public h0.m.f.d.f device;

    /**
     * The handler casts this to ActivateEmitter without checking and delivers success or error
     * through its emitter field.
     */
    public ScanListener callback;

    /**
     * Both manufacturer keys are sized to 16 bytes in startActivate and XORed byte by byte into
     * the pairing key in firmwareCallback and deriveSessionKey.
     */
    public byte[] manufactureKeyA; //厂商码
    public byte[] manufactureKeyB; //厂商秘钥

    /**
     * These three 16-byte values are XORed together for the expected confirmation in
     * resetCallback, and each is encrypted with sessionKey in resetMesh.
     */
    public byte[] networkKey; //网络码
    public byte[] meshPassword; // mesh 密码
    public byte[] meshLtk; // mesh 秘钥

    /**
     * Guard in connect against a parallel connection; cleared on error, on success, on stop and
     * before each connect retry.
     */
    public boolean connecting = false;
    /**
     * Reset to 0 only in startActivate, so one activation makes at most four connection attempts:
     * the first plus three retries.
     */
    public int connectRetryCount = 0;

    /**
     * While true, a disconnect also wakes the thread waiting in connect, so a dropped link ends
     * the 5 s wait early instead of running to timeout.
     */
    public boolean waitingForDisconnect = false;
    /**
     * Monitor the connect timeout thread waits on; notified by service discovery or, while
     * waitingForDisconnect is set, by disconnect.
     */
    public final Object connectLock = new Object();

    /**
     * Null until login; deriveSessionKey fills it. resetMesh, sendCommand and onNotify all use it,
     * so they depend on login having succeeded.
     */
    public byte[] sessionKey;

    /**
     * Target mesh address from startActivate; written to the device by resetMeshAddress and
     * compared in checkMeshAddress.
     */
    public int unicastAddress;

    /**
     * Starting above 0xFFFFFF forces sendCommand to pick a random 3-byte start value on its first
     * call.
     */
    public int sequenceNumber = Integer.MAX_VALUE;

    /**
     * 第一步登录的callback
     */
    public c loginCallback = new c() {

        // Handles the reply read with tag 2; byte 0 is the opcode and bytes 1 to 16 the device's
        // pairing data. Results of the tag-1 write also arrive here and are ignored.
        @Override
        public void a(b mesh, Command command, Object result) {
            if (stopped) {
                return;
            }
            if (!command.e.equals(2)) {
                return;
            }
            byte[] values = (byte[]) result;
            // The device answered with ENC_FAIL, so error code -30 (RESULT_ERROR_LOGIN) goes to
            // the handler.
            if (values[0] == Opcode.BLE_GATT_OP_PAIR_ENC_FAIL.getValue()) {
                mesh.f();
                e.a("login 第二步");
                Message message = Message.obtain(handler, H_ERROR, RESULT_ERROR_LOGIN);
                handler.sendMessage(message);
            } else {
                byte[] pairConfirm = new byte[16];
                byte[] randomA = new byte[8];
                // pairConfirm takes reply bytes 1 to 16 and randomA bytes 1 to 8, so randomA is
                // the first half of pairConfirm, the same layout deriveSessionKey rebuilds.
                System.arraycopy(values, 1, pairConfirm, 0, pairConfirm.length);
                System.arraycopy(values, 1, randomA, 0, randomA.length);
                try {
                    // Our randomBytes from firmwareCallback and the device's randomA feed the key;
                    // null means the confirmation did not match, reported as -30.
                    sessionKey = deriveSessionKey(manufactureKeyA, manufactureKeyB, randomBytes, randomA, pairConfirm);
                    if (sessionKey != null) {
                        e.a("login success");
                        // Login done: notifications are enabled and address assignment starts.
                        enableNotification(PvtMeshActivator.this, (h0.m.f.d.f) mesh);
                    } else {
                        e.a("login 第三步");
                        mesh.f();
                        Message message = Message.obtain(handler, H_ERROR, RESULT_ERROR_LOGIN);
                        handler.sendMessage(message);
                    }
                } catch (Exception ignore) {
                    // Key derivation exceptions only call f() on the device; nothing is posted to
                    // the handler here.
                    mesh.f();
                }
            }
        }

        @Override
        public void c(b mesh, Command command, String error) {
            if (stopped) {
                return;
            }
            e.a("login error：" + error);
            mesh.f();
            // An empty message carries no Integer obj, so the handler reports error code -1.
            handler.sendEmptyMessage(H_ERROR);
        }

        @Override
        public boolean b(b mesh, Command command) {
            return false;
        }
    };

    /**
     * 开启notify后第三步的callback
     */
    public c resetCallback = new c() {
        @Override
        public void a(b mesh, Command command, Object result) {
            // Logging happens before the stopped check, so replies are logged even after stop().
            byte[] rtvs = (byte[]) result;
            if (rtvs != null && rtvs.length > 0) {
                MeshLog.logDebug("PvtMeshActivator resetCallback tag=" + command.e + ",Opcode=" + rtvs[0]);
            } else {
                MeshLog.logDebug("PvtMeshActivator resetCallback tag=" + command.e + ",Opcode=");
            }
            if (stopped) {
                return;
            }
            // Only the read tagged 104 carries the confirmation; results of the three writes
            // tagged 101 to 103 end here.
            if (!command.e.equals(104)) {
                return;
            }
            byte[] values = (byte[]) result;
            if (values[0] == Opcode.BLE_GATT_OP_PAIR_CONFIRM.getValue()) {
                try {
                    byte[] pairConfirm = new byte[16];
                    for (int i = 0; i < pairConfirm.length; i++) {
                        // Expected value: XOR of the three 16-byte mesh values, passed through
                        // AES.a with sessionKey and then O0, must equal reply bytes 1 to 16.
                        pairConfirm[i] = (byte) (networkKey[i] ^ meshPassword[i] ^ meshLtk[i]);
                    }
                    byte[] curPairConfirm = h0.i.b.b.b.O0(AES.a(sessionKey, pairConfirm));
                    byte[] responsePairConfirm = new byte[16];
                    System.arraycopy(values, 1, responsePairConfirm, 0, responsePairConfirm.length);
                    boolean eq = h0.i.b.b.b.G0(curPairConfirm, responsePairConfirm);
                    if (!eq) {
                        device.z = false;
                        mesh.f();
                        Message message = Message.obtain(handler, H_ERROR, RESULT_FAIL_DEVICEINFO);
                        handler.sendMessage(message);
                        e.a("set mesh failure");
                        return;
                    }
                } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException
                        | NoSuchAlgorithmException | NoSuchPaddingException | NoSuchProviderException
                        | UnsupportedEncodingException e1) {
                    device.z = false;
                    mesh.f();
                    Message message = Message.obtain(handler, H_ERROR, RESULT_FAIL_DEVICEINFO);
                    handler.sendMessage(message);
                    e.a("set mesh failure");
                    return;
                }
                // The callback's mesh object becomes the tracked device and gets the network key
                // through z() before the handler is told of success.
                h0.m.f.d.f device = (h0.m.f.d.f) mesh;
                device.z(networkKey);
                PvtMeshActivator.this.device = device;
                handler.sendEmptyMessage(H_ACTIVATE_SUCCESS);
            } else {
                // Any opcode other than PAIR_CONFIRM counts as a failed confirmation, reported as
                // -45.
                device.z = false;
                MeshLog.logDebug("set mesh failure");
                mesh.f();
                Message message = Message.obtain(handler, H_ERROR, RESULT_FAIL_DEVICEINFO);
                handler.sendMessage(message);
            }
        }

        @Override
        public void c(b mesh, Command command, String error) {
            if (stopped) {
                return;
            }
            // Two messages are posted in order: first with code -45, then an empty H_ERROR that
            // maps to -1.
            Message message = Message.obtain(handler, H_ERROR, RESULT_FAIL_DEVICEINFO);
            handler.sendMessage(message);
            MeshLog.logDebug("resetMesh失败 = " + error);
            mesh.f();
            handler.sendEmptyMessage(H_ERROR);
        }

        @Override
        public boolean b(b mesh, Command command) {
            return false;
        }
    };

    /**
     * 读取固件信息的callback，之后开始登录
     */
    public c firmwareCallback = new c() {
        // Runs once the firmware read finishes: stores the value in device.y under the command's
        // UUID, then builds the first login request. randomBytes is refilled here and read back by
        // loginCallback, so this step must come before that reply is handled.
        @Override
        public void a(b mesh, Command command, Object result) {
            byte[] mValue = (byte[]) result;
            device.y.put(command.b_3, mValue);
            h0.m.f.d.f device = PvtMeshActivator.this.device;
            if (stopped) {
                device.f();
                return;
            }
            MeshLog.logVerbose("PvtMeshActivator login start");
            // 获取秘钥
            byte[] pairKey = new byte[16];
            // Same XOR of the two 16-byte manufacturer keys that deriveSessionKey builds; both
            // places must stay identical for the confirmation to match.
            for (int i = 0; i < pairKey.length; i++) {
                pairKey[i] = (byte) (manufactureKeyA[i] ^ manufactureKeyB[i]);
            }
            // 随机获取用于鉴权的随机数
            random.nextBytes(randomBytes);
            byte[] data1 = new byte[16];
            // The 8 random bytes are zero-padded to a 16-byte block before encryption.
            System.arraycopy(randomBytes, 0, data1, 0, randomBytes.length);
            byte[] cipherText;
            try {
                cipherText = AES.a(data1, pairKey);
            } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
                    | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException
                    | NoSuchProviderException e) {
                device.f();
                Log.e("connect", "login 第一步失败");
                Message message = Message.obtain(handler, H_ERROR, RESULT_ERROR_LOGIN_1);
                handler.sendMessage(message);
                return;
            }

            Manufacture manufacture = Manufacture.a();
            // 开始第二步登录
            UUID serviceUUID = manufacture.b(Manufacture.UUIDType.SERVICE);
            UUID writeUUID = manufacture.b(Manufacture.UUIDType.PAIR);
            // Request layout, 17 bytes: opcode at 0, our 8 random bytes at 1 to 8, and ciphertext
            // bytes 8 to 15 at 9 to 16.
            byte[] params = new byte[17];
            params[0] = Opcode.BLE_GATT_OP_PAIR_ENC_REQ.getValue();
            System.arraycopy(randomBytes, 0, params, 1, randomBytes.length);
            System.arraycopy(cipherText, 8, params, 9, 8);
            // 反转加密结果的后8字节
            h0.i.b.b.b.P0(params, 9, 16);

            Command deviceWriteCmd = new Command();
            deviceWriteCmd.c = Command.CommandType.WRITE;
            deviceWriteCmd.d = params;
            deviceWriteCmd.a_4 = serviceUUID;
            deviceWriteCmd.b_3 = writeUUID;
            // Tag 1 marks the write; loginCallback ignores it and acts on the read tagged 2,
            // queued right after with f set to 100.
            deviceWriteCmd.e = 1;

            Command cmd = new Command();
            cmd.c = Command.CommandType.READ;
            cmd.a_4 = serviceUUID;
            cmd.b_3 = writeUUID;
            cmd.e = 2;
            cmd.f = 100;

            // The write is handed over before the read, so the read returns the device's answer to
            // this request.
            device.t(loginCallback, deviceWriteCmd);
            device.t(loginCallback, cmd);
        }

        @Override
        public void c(b mesh, Command command, String error) {
            // A failed firmware read reports -20 (RESULT_ERROR_FIRMWARE_DATA).
            Message msg = Message.obtain(handler, H_ERROR, RESULT_ERROR_FIRMWARE_DATA);
            handler.sendMessage(msg);
        }

        @Override
        public boolean b(b mesh, Command command) {
            return false;
        }

    };
    /**
     * Our 8-byte login random, shared between firmwareCallback (writes it) and loginCallback
     * (reads it).
     */
    public final byte[] randomBytes = new byte[8];
    /**
     * 用于生成随机数
     */
    public Random random = new SecureRandom();

    // 生成一个会话密钥
    public static byte[] deriveSessionKey(byte[] manufactureKeyA, byte[] manufactureKeyB, byte[] randomBytesA,
            byte[] randomBytesB, byte[] pairConfirm) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException,
            NoSuchProviderException {
        // Returns null when the device's confirmation does not match, otherwise a 16-byte session
        // key. It first rebuilds what the device should have sent: randomBytesB in bytes 0 to 7
        // and ciphertext bytes 8 to 15 passed through P0 over range 8..15, the same shape
        // firmwareCallback sends.
        byte[] tempRandom = new byte[16];
        System.arraycopy(randomBytesB, 0, tempRandom, 0, randomBytesB.length);

        // 获取秘钥
        byte[] pairKey = new byte[16];
        for (int i = 0; i < pairKey.length; i++) {
            pairKey[i] = (byte) (manufactureKeyA[i] ^ manufactureKeyB[i]);
        }

        // tempRandom holds the device random zero-padded to 16 bytes, mirroring the padding of our
        // own request.
        byte[] cipherText = AES.a(tempRandom, pairKey);

        byte[] resultConfirm = new byte[16];

        System.arraycopy(randomBytesB, 0, resultConfirm, 0, randomBytesB.length);
        System.arraycopy(cipherText, 8, resultConfirm, 8, 8);
        h0.i.b.b.b.P0(resultConfirm, 8, 15);

        // A mismatch returns null, which loginCallback reports as a login error.
        boolean eq = h0.i.b.b.b.G0(resultConfirm, pairConfirm);

        if (eq) {
            // tempRandom is reused: our random in bytes 0 to 7, the device random in 8 to 15; the
            // key is AES.a over pairKey and this block, then P0 over its full length.
            System.arraycopy(randomBytesA, 0, tempRandom, 0, randomBytesA.length);
            System.arraycopy(randomBytesB, 0, tempRandom, 8, randomBytesB.length);
            byte[] result = AES.a(pairKey, tempRandom);

            h0.i.b.b.b.P0(result, 0, result.length - 1);
            return result;
        } else {
            return null;
        }
    }

    /**
     * 处理配网结果
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so every result reaches the emitter on the main thread.
            // H_ERROR takes an Integer code from obj, or -1 when there is none.
            super.handleMessage(msg);
            switch (msg.what) {
                case H_ERROR:
                    connecting = false;
                    if (stopped) {
                        return;
                    }
                    if (callback != null) {
                        int errorCode;
                        Object obj = msg.obj;
                        if (obj instanceof Integer) {
                            errorCode = (Integer) obj;
                        } else {
                            errorCode = -1;
                        }
                        ((ActivateEmitter) callback).emitter.tryOnError(new RequestErrorException(errorCode, ""));
                    }
                    break;
                case H_ACTIVATE_SUCCESS:
                    h0.m.f.d.f device = PvtMeshActivator.this.device;

                    device.f();
                    Log.e("resetMesh", "resetMesh成功");
                    // Bytes 0 and 1 of y() become model type and product ID, so y() has to yield
                    // at least two bytes.
                    byte[] modeltypes = ConvertUtils.toByteArray(device.y());
                    byte modeltype2 = modeltypes[1];
                    byte modeltype = modeltypes[0];
                    String version = device.w();
                    // Firmware version ID comes from the first four characters of w(); a shorter
                    // string throws StringIndexOutOfBoundsException.
                    int vid = ConvertUtils.toInt(
                            version.substring(0, 4));
                    PvtmeshDevice deviceInfo = new PvtmeshDevice();
                    deviceInfo.meshAddress = device.B;
                    deviceInfo.macAddress = device.p;
                    deviceInfo.productId = modeltype2;
                    deviceInfo.firmwareVersionId = vid;
                    deviceInfo.vendorId = device.x();
                    deviceInfo.modelType = modeltype;

                    // Both IDs are formatted as four hex digits for the log only; vendor ID 0x211
                    // prints as 0211.
                    String productId = String.format(Locale.getDefault(), "%04x", deviceInfo.productId);
                    String vendorId = String.format(Locale.getDefault(), "%04x", deviceInfo.vendorId);
                    MeshLog.logVerbose("SigMeshActivator onActivatorSuccess [" + deviceInfo.macAddress
                            + "]: meshAddress=" + deviceInfo.meshAddress
                            + ", productID=" + productId + ", vendorId=" + vendorId
                            + ",firmwareRevision=" + version);
                    // The stopped check comes after the device info is built, so stop() still
                    // suppresses the success result at this point.
                    if (stopped) {
                        return;
                    }
                    connecting = false;
                    if (callback != null) {
                        ActivateEmitter emitter = (ActivateEmitter) callback;
                        // onSuccess is skipped when the subscriber has already gone away.
                        if (!emitter.emitter.isDisposed()) {
                            emitter.emitter.onSuccess(deviceInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Address-assignment retries used by checkMeshAddress; reset to 0 when it ends either way.
     */
    public int resetAddressRetryCount = 0;
    /**
     * 当前notifyLock对象
     */
    public final Object notifyLock = new Object();

    /**
     * 开启通知并重置address
     *
     * @param device 当前设备
     */
    public static void enableNotification(PvtMeshActivator PvtMeshActivator, h0.m.f.d.f device) {
        // Static, so the activator is passed in. The notify enable is tagged 107, the tag onNotify
        // matches for address replies, and resetMeshAddress starts at once without waiting for
        // enableNotifyCallback, which ignores every result.
        if (!PvtMeshActivator.stopped) {
            e.a("enableNotification");
            Manufacture manufacture = Manufacture.a();
            UUID serviceUUID = manufacture.b(Manufacture.UUIDType.SERVICE);
            UUID readUUID = manufacture.b(Manufacture.UUIDType.NOTIFY);
            Command enableNotifyCmd = new Command();
            enableNotifyCmd.c = Command.CommandType.ENABLE_NOTIFY;
            enableNotifyCmd.a_4 = serviceUUID;
            enableNotifyCmd.b_3 = readUUID;
            enableNotifyCmd.e = 107;
            device.t(PvtMeshActivator.enableNotifyCallback, enableNotifyCmd);
            PvtMeshActivator.resetMeshAddress(device);
        }
    }

    /**
     * 开启notify的cmd
     */
    public c enableNotifyCallback = new c() {
        @Override
        public void a(b mesh, Command command, Object result) {

        }

        @Override
        public void c(b mesh, Command command, String error) {

        }

        @Override
        public boolean b(b mesh, Command command) {
            return false;
        }
    };

    // 当设备的RSSI发生变化时回调此方法
    @Override
    public void a(h0.m.f.d.f device) {
        MeshLog.logDebug("PvtMeshActivator onRssiChanged");
    }

    // 连接成功时回调此方法
    @Override
    public void b(h0.m.f.d.f device) {
        MeshLog.logDebug("PvtMeshActivator onConnect");
    }

    // 断开连接时
    @Override
    public void c(h0.m.f.d.f device) {
        MeshLog.logDebug("PvtMeshActivator onDisconnect");
        // Only wakes connect's wait while an attempt is pending; otherwise a disconnect is just
        // logged.
        if (waitingForDisconnect) {
            synchronized (connectLock) {
                connectLock.notify();
            }
        }
    }

    // 当GATT服务被发现时回调此方法
    @Override
    public void d(h0.m.f.d.f device, List<BluetoothGattService> services) {
        MeshLog.logDebug("PvtMeshActivator onServicesDiscovered");
        // Service discovery ends connect's 5 s wait early; connect then judges the link by
        // device.k().
        synchronized (connectLock) {
            connectLock.notify();
        }
    }

    @Override
    public void e(h0.m.f.d.f device, byte[] value, UUID serviceUUID, UUID characterUUID, Object tag) {
        // Decrypts with a nonce of the first three bytes of j() followed by value bytes 0 to 4;
        // the result is used for logging, and the checks below read value directly.
        byte[] rand = device.j();
        byte[] nonce = new byte[8];
        nonce[0] = rand[0];
        nonce[1] = rand[1];
        nonce[2] = rand[2];
        System.arraycopy(value, 0, nonce, 3, 5);
        byte[] result = AES.decryptCmd(value, nonce, this.sessionKey);

        MeshLog.logDebug("PvtMeshActivator onNotify:"
                + "Notify Data --> " + h0.i.b.b.b.v0(result, ","));

        // Address reply: tag 107, at least 20 bytes, opcode 0xE1 at byte 7 and a big-endian vendor
        // ID in bytes 8 and 9 matching Manufacture's h.
        if (tag.equals(107) && value.length >= 20) {
            // 设备回复重置地址结果
            int opCode = 0xff & value[7];
            int vendorID = (0xff & value[9]) + ((0xff & value[8]) << 8);
            if (vendorID == Manufacture.a().h && opCode == 0xE1) {
                // 更新地址
                int meshAddress = 0xff & value[10];
                meshAddress += (0xff & value[11]) << 8;
                h0.m.f.d.f dev = this.device;
                if (meshAddress != dev.B) {
                    String oldAddressHex = Integer.toHexString(dev.B);
                    dev.B = meshAddress;
                    dev.E = meshAddress;
                    String newAddressHex = Integer.toHexString(meshAddress);
                    Log.e("onDeviceAddressNotify", "Device Address Update Success --> "
                            + "old : " + oldAddressHex + " new: " + newAddressHex);
                    // Wakes any thread waiting on notifyLock once the address has changed.
                    synchronized (notifyLock) {
                        notifyLock.notify();
                    }
                }
            }
        }
    }

    /**
     * Entry point: clears stopped, loads 16-byte keys and the target address, then asks each
     * advertise filter in turn to turn the scan result into a device.
     */
    public void startActivate(ScanResult2 scanResult2, PvtMesh mesh, int nextUnicast) {
        MeshLog.logVerbose("PvtMeshActivator startActivate:"
                + scanResult2.address + ",unicastAddress=" + nextUnicast);
        this.stopped = false;
        context = h0.m.c.a().getBaseContext();
        Manufacture manufacture = Manufacture.a();
        manufactureKeyA = h0.i.b.b.b.Q0(manufacture.e, 16);
        manufactureKeyB = h0.i.b.b.b.Q0(manufacture.f, 16);

        networkKey = h0.i.b.b.b.Q0(mesh.networkKey, 16);
        meshPassword = h0.i.b.b.b.Q0(mesh.meshPassword, 16);
        // The meshLTK string's bytes are truncated or zero-padded to exactly 16 bytes.
        meshLtk = Arrays.copyOf(mesh.meshLTK.getBytes(), 16);

        this.unicastAddress = nextUnicast;
        // 连接自己设备
        BluetoothDevice bluetoothDevice = scanResult2.device;
        int rssi = scanResult2.rssi;
        byte[] scanRecord = scanResult2.advData;
        h0.m.f.d.f filter = null;
        h0.m.f.e.a self = h0.m.f.e.a.c_3;
        Iterator<h0.m.a.a> iterator = self.a();
        while (iterator.hasNext()) {
            h0.m.a.a f = iterator.next();
            // A filter that throws is logged and the next one is tried; the first non-null device
            // wins.
            try {
                filter = f.a(bluetoothDevice, rssi, scanRecord);
            } catch (Exception e) {
                String msg = "Advertise Filter Exception : " + f.toString()
                        + "--"
                        + e.getMessage();
                Log.getStackTraceString(e);
                Log.d("TLKPrivateMeshLib", msg, e);
            }
            if (filter != null) {
                break;
            }
        }

        // If no filter yields a device, nothing is connected and no result is posted.
        if (filter != null) {
            // Reset only here, so the retries inside connect all count toward one limit of three.
            connectRetryCount = 0;
            connect(filter);
        }
    }

    /**
     * synchronized plus the connecting flag keep a second call from starting a parallel
     * connection; the retry path clears connecting before calling itself again.
     */
    public final synchronized void connect(final h0.m.f.d.f device) {
        if (stopped) {
            return;
        }
        if (connecting) {
            //正在连接设备
            return;
        }
        connecting = true;
        this.device = device;
        waitingForDisconnect = true;
        MeshLog.logVerbose("PvtMeshActivator connect");
        // 连接该设备
        device.v(this.context, PvtMeshActivator.this);
        // 超时断开
        Observable<Boolean> DisSafeRun = Observable.create(emitter -> {
            // Blocks an io thread for up to 5000 ms; a notify from discovery or disconnect ends
            // the wait sooner, and the outcome is then judged by k() alone.
            synchronized (connectLock) {
                connectLock.wait(5000);
            }
            if (!device.k()) {
                // Attempts 1 to 3 that fail each start a retry; the fourth failed check emits
                // "connect error", which the subscriber turns into code -15.
                if (connectRetryCount < 3) {
                    ++connectRetryCount;
                    MeshLog.logInfo("connect 重试 = " + connectRetryCount);
                    connecting = false;
                    connect(device);
                } else {
                    emitter.onError(new Exception("connect error"));
                }
            } else {
                emitter.onComplete();
            }
        });
        // The wait runs on Schedulers.io() and the result is delivered on mainThread(), so
        // requestFirmware runs there and not on the worker thread.
        DisSafeRun.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                }, error -> {
                    // Retries used up: both flags are cleared and -15 (RESULT_ERROR_CONNECT) is
                    // reported.
                    waitingForDisconnect = false;
                    connecting = false;
                    Message message = Message.obtain(handler, H_ERROR, RESULT_ERROR_CONNECT);
                    handler.sendMessage(message);
                }, () -> {
                    // Connected: the firmware read starts the login chain.
                    waitingForDisconnect = false;
                    requestFirmware();
                }, Functions.emptyConsumer());

    }

    /**
     * Handler message codes; the RESULT_* values travel in msg.obj and become the
     * RequestErrorException code.
     */
    private static final int H_ERROR = 10000;
    // 配网成功
    private static final int H_ACTIVATE_SUCCESS = 10086;
    public static final int RESULT_ERROR_CONNECT = -15;//连接失败
    public static final int RESULT_ERROR_FIRMWARE_DATA = -20;//固件数据回复异常
    private static final int RESULT_ERROR_LOGIN_1 = -25;//登录第一步错误
    static final int RESULT_ERROR_LOGIN = -30;//登录发生错误
    private static final int RESULT_FAIL_DEVICEINFO = -45; //验证失败
    private static final int RESULT_FAILURE_RESET_ADDRESS = -35; //重置地址失败

    /**
     * Called from enableNotification and from each checkMeshAddress retry; sets E to the target
     * before comparing.
     */
    public final void resetMeshAddress(final h0.m.f.d.f device) {
        if (stopped) {
            return;
        }
        MeshLog.logDebug("PvtMeshActivator resetMeshAddress");
        device.E = this.unicastAddress;

        // Only the low byte of B is compared: target 0x05 with B 0x0105 counts as already set and
        // goes straight to resetMesh.
        int rst = 0x0FF & device.B;
        int meshAddress = device.E;
        if (meshAddress == rst) {
            this.resetMesh();
        } else {

            // 写入mesh address
            byte[] param = new byte[2];
            // The address goes little-endian into two parameter bytes: 0x0123 becomes 0x23, 0x01.
            param[0] = (byte) (meshAddress & 0xFF);
            param[1] = (byte) ((meshAddress >> 8) & 0xFF);
            e.a("prepare update mesh address -->"
                    + device.p
                    + " src : "
                    + Integer.toHexString(rst)
                    + " new : "
                    + Integer.toHexString(meshAddress));

            // Opcode 0xE0 to destination 0 with tag 105 writes the address; a second 0xE0 with
            // 0xFFFF and tag 1000 follows, and after 2000 ms checkMeshAddress sees whether
            // onNotify updated B.
            sendCommand(null, (byte) 0xE0, 0x0000, param, false, 105, 0);
            sendCommand(null, (byte) 0xE0, 0x0000, new byte[]{(byte) 0xFF, (byte) 0xFF}, false, 1000, 0);
            handler.postDelayed(resetMeshRunnable, 2000);
        }
    }

    /**
     * Builds a 20-byte command packet, encrypts it with sessionKey and a nonce from j() and the
     * sequence number, and writes it to the COMMAND characteristic through device.t.
     */
    public final boolean sendCommand(final c listener, byte op, int dst, byte[] params,
            boolean noResponse, final Object tag, final int timeout) {
        // 序列号超出3字节时随机重置
        if (sequenceNumber > 0xFFFFFF) {
            // Random restart in 1..0xFFFFFF: r = 0.5 gives round(0.5 * 16777214) + 1 = 8388608,
            // incremented to 8388609 before use.
            int min = 1;
            int max = 0xFFFFFF;
            float r = (float) Math.random();
            int index = Math.round(r * (max - min)) + min;
            sequenceNumber = index;
        }
        sequenceNumber++;

        // Packet: bytes 0-2 sequence little-endian, 3-4 zero, 5-6 destination little-endian, 7
        // opcode with bits 0xC0 set, 8-9 vendor ID big-endian, 10-19 params; params longer than 10
        // bytes make arraycopy throw.
        byte[] message = new byte[20];
        message[0] = (byte) (sequenceNumber & 255);
        message[1] = (byte) (sequenceNumber >> 8 & 255);
        message[2] = (byte) (sequenceNumber >> 16 & 255);
        message[3] = 0;
        message[4] = 0;
        message[5] = (byte) (dst & 255);
        message[6] = (byte) (dst >> 8 & 255);
        op = (byte) (op | 0xC0);
        message[7] = op;
        int vid = Manufacture.a().h;
        message[8] = (byte) (vid >> 8 & 0xff);
        message[9] = (byte) (vid & 0xff);

        System.arraycopy(params, 0, message, 10, params.length);

        byte[] sessionKey = this.sessionKey;
        int sequenceNumber = this.sequenceNumber;
        byte[] rand = device.j();
        byte[] nonce = new byte[8];
        // Bytes from j() fill the nonce start (more than 8 would throw); byte 4 is then set to 1
        // and bytes 5-7 hold the 3-byte sequence number, so each sequence value gives a different
        // nonce.
        System.arraycopy(rand, 0, nonce, 0, rand.length);
        nonce[4] = 0x01;
        nonce[5] = (byte) (sequenceNumber & 0xFF);
        nonce[6] = (byte) (sequenceNumber >> 8 & 0xFF);
        nonce[7] = (byte) (sequenceNumber >> 16 & 0xFF);
        byte[] result = AES.encryptCmd(message, nonce, sessionKey);

        Manufacture manufacture = Manufacture.a();
        UUID serviceUUID = manufacture.b(Manufacture.UUIDType.SERVICE);
        UUID commandUUID = manufacture.b(Manufacture.UUIDType.COMMAND);

        Command command = new Command();
        command.c = noResponse ? Command.CommandType.WRITE_NO_RESPONSE : Command
                .CommandType.WRITE;
        command.d = result;
        command.a_4 = serviceUUID;
        command.b_3 = commandUUID;
        // The tag lands in field e, the value the callbacks and onNotify compare against.
        command.e = tag;
        command.f = timeout;

        return device.t(null, command);
    }

    /**
     * Posted with a 2000 ms delay by resetMeshAddress, so checkMeshAddress runs on the main
     * looper.
     */
    public Runnable resetMeshRunnable = this::checkMeshAddress;

    /**
     * First GATT step after connecting: reads the device-information firmware characteristic, and
     * firmwareCallback then starts login.
     */
    public final void requestFirmware() {
        MeshLog.logVerbose("PvtMeshActivator requestFirmware");
        // 读出固件信息
        UUID serviceUUID = UuidInformation.SERVICE_DEVICE_INFORMATION.getValue();
        UUID modeltypeUUID = UuidInformation.CHARACTERISTIC_FIRMWARE.getValue();
        Command command1 = new Command();
        command1.a_4 = serviceUUID;
        command1.b_3 = modeltypeUUID;
        command1.c = Command.CommandType.READ;
        device.t(firmwareCallback, command1);
    }

    /**
     * Needs sessionKey from login. Each 16-byte value goes through AES.a with sessionKey and then
     * P0 over its full length; a crypto failure reports -1 through an empty H_ERROR.
     */
    public final void resetMesh() {
        if (stopped) {
            return;
        }
        MeshLog.logDebug("PvtMeshActivator resetMesh");
        device.z = false;
        if (meshLtk == null) {
            meshLtk = Manufacture.a().g;
        }
        byte[] netKey;
        byte[] psw;
        byte[] ltk;
        try {
            netKey = AES.a(sessionKey, networkKey);
            psw = AES.a(sessionKey, meshPassword);
            ltk = AES.a(sessionKey, meshLtk);
            h0.i.b.b.b.P0(netKey, 0, netKey.length - 1);
            h0.i.b.b.b.P0(psw, 0, psw.length - 1);
            h0.i.b.b.b.P0(ltk, 0, ltk.length - 1);
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
                | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException
                | NoSuchProviderException e1) {
            e.a("resetMesh第一步失败");
            device.f();
            handler.sendEmptyMessage(H_ERROR);
            return;
        }
        // Each pairing write is 17 bytes: opcode, then the 16 processed bytes.
        byte[] msgNetKey = new byte[17];
        msgNetKey[0] = Opcode.BLE_GATT_OP_PAIR_NETWORK_NAME.getValue();
        System.arraycopy(netKey, 0, msgNetKey, 1, netKey.length);
        byte[] msgNetPass = new byte[17];
        msgNetPass[0] = Opcode.BLE_GATT_OP_PAIR_PASS.getValue();
        System.arraycopy(psw, 0, msgNetPass, 1, psw.length);
        byte[] msgNetLTK = new byte[17];
        msgNetLTK[0] = Opcode.BLE_GATT_OP_PAIR_LTK.getValue();
        System.arraycopy(ltk, 0, msgNetLTK, 1, ltk.length);

        Manufacture manufacture = Manufacture.a();
        UUID serviceUUID = manufacture.b(Manufacture.UUIDType.SERVICE);
        UUID pairUUID = manufacture.b(Manufacture.UUIDType.PAIR);
        // Writes are tagged 101, 102 and 103, the final read 104 with f = 100; resetCallback acts
        // only on the read.
        Command setNetKey = new Command(serviceUUID, pairUUID, Command.CommandType.WRITE,
                msgNetKey, 101);
        Command setNetPass = new Command(serviceUUID, pairUUID, Command.CommandType.WRITE,
                msgNetPass, 102);
        Command setNetKeyLTK = new Command(serviceUUID, pairUUID, Command.CommandType.WRITE,
                msgNetLTK, 103);
        Command resetMesh = new Command(serviceUUID, pairUUID, Command.CommandType.READ, null,
                104);
        device.t(resetCallback, setNetKey);
        device.t(resetCallback, setNetPass);
        device.t(resetCallback, setNetKeyLTK);
        resetMesh.f = 100;
        // A stop() during setup keeps the confirming read from being queued.
        if (stopped) {
            return;
        }
        device.t(resetCallback, resetMesh);
    }

    public void stop() {
        // Later callbacks and handler messages see this flag and return early; the shared INSTANCE
        // keeps its keys and device afterwards.
        stopped = true;
        connecting = false;
        if (device != null && device.k()) {
            device.f();
        }
    }

    /**
     * Runs 2000 ms after an address write. A mismatch retries resetMeshAddress up to three times,
     * four writes in total, then reports -35; a match moves on to resetMesh.
     */
    public void checkMeshAddress() {
        if (stopped) {
            return;
        }
        if (device.B != this.unicastAddress) {
            if (resetAddressRetryCount < 3) {
                ++resetAddressRetryCount;
                e.a("resetMeshAddress重试 = " + resetAddressRetryCount);
                resetMeshAddress(device);
            } else {
                resetAddressRetryCount = 0;
                Message message = Message.obtain(handler, H_ERROR, RESULT_FAILURE_RESET_ADDRESS);
                handler.sendMessage(message);
            }
        } else {
            resetAddressRetryCount = 0;
            resetMesh();
        }
    }
}
