/*
 * Finds a gateway by scanning Bluetooth LE advertisements for a name prefix and opens a GATT link
 * to it. Once the service with its write and notify characteristics is found, it wraps them in a
 * GattSession whose executor runs a ConfigureTask with configParams. GattEventCallback checks,
 * decrypts when flagged, reassembles and parses incoming notifications: acks and device keys go to
 * the session's queues, and Wi-Fi status, version, scan list, error and custom data results are
 * posted to the session's uiHandler. GattSessionTask settles the outcome: a good Wi-Fi status
 * closes the link and calls startActivation, and an error closes it and reports. Failed links are
 * retried through retryConnect up to maxRetryCount, the main-thread handler runs the scan timeout
 * and a 20-second connect timeout, and the scanFinished and connecting flags gate every new
 * attempt.
 */
package app.mesh.blufi.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import app.mesh.blufi.connection.response.VersionResponse;
import app.mesh.blufi.connection.response.WifiScanResult;
import app.mesh.blufi.connection.response.WifiStatusResponse;
import app.mesh.blufi.security.crypto.BlufiAES;
import app.mesh.blufi.security.crypto.BlufiCRC;
import app.mesh.gateway.GatewayConfigHandler;
import app.server.common.AppHelper;

import welrerio.smarthomekit.device.sdk.ble.pvtble.gatewaylibs.blufi.params.BlufiConfigureParams;

/**
 * Bluetooth permission lint is suppressed for the whole class, so callers must already hold the
 * scan and connect permissions before any method here touches the adapter or device.
 */
@SuppressLint("MissingPermission")
public class BlufiConnectionManager {

      public Context context;
      public ConnectionListener listener;
      public BlufiConfigureParams configParams;
      public BluetoothAdapter bluetoothAdapter;
      public BluetoothDevice targetDevice;
      public BluetoothGatt gatt;
      /**
       * Created in onServicesDiscovered and closed in connect(), disconnect() and before
       * replacement; onCharacteristicChanged and onCharacteristicWrite read gattSession.state
       * directly, so they expect a session once the characteristics were found.
       */
      public GattSession gattSession;
      /**
       * Once true, scan results are dropped and connect() returns at once, so retryConnect can no
       * longer reopen the link; GattSessionTask sets it when the device reports Wi-Fi status or an
       * error.
       */
      public boolean scanFinished = false;
      /**
       * True from the start of connect() until retryConnect clears it; it stops a second scan
       * match from opening another link and tells scanTimeoutTask that an attempt has begun.
       */
      public boolean connecting = false;
      /**
       * retryCount is not reset in this class's methods, so it counts failures across the whole
       * process rather than per attempt.
       */
      public int maxRetryCount = 5;
      public int retryCount = 0;

      /**
       * Bound to the main looper: timeouts run on it, and listener callbacks posted through it run
       * on the main thread instead of a GATT callback thread.
       */
      public Handler handler = new Handler(Looper.getMainLooper());

      /**
       * Every result is logged; after scanFinished results are ignored, and a device with a null
       * or empty name is skipped before the prefix test.
       */
      public BluetoothAdapter.LeScanCallback scanCallback = (device, rssi, scanRecord) -> {

            Log.e("onScan", "onScan = " + device.getName());

            if (scanFinished) {
                return;
            }
            // targetDevice is assigned on every match, even while an attempt is running and
            // connect() returns without acting, so retries connect to the most recent match.
            if (!TextUtils.isEmpty(device.getName()) && device.getName().startsWith("ZGBLEMeshGW")) {
                targetDevice = device;
                connect();
            }

        };

      /**
       * Volatile so a write in one GATT callback is seen by the next: set when a link reports
       * connected, checked in onServicesDiscovered before configuration starts, and cleared when
       * retries run out.
       */
      public volatile boolean connectionLost;

      /**
       * Only stores the arguments; no scan or connection starts here, and targetDevice stays null
       * until a scan result matches.
       */
      public BlufiConnectionManager(Context context, BlufiConfigureParams params, ConnectionListener listener) {
            this.context = context;
            this.listener = listener;
            this.configParams = params;
      }

      /**
       * Static, called from GATT callbacks with the manager passed in. With maxRetryCount 5 and
       * retryCount starting at 0, failures one to five each reconnect and raise the count to 5;
       * the sixth finds 5 < 5 false and posts onFailed.
       */
      public static void retryConnect(BlufiConnectionManager manager) {
            if (manager.retryCount < manager.maxRetryCount) {
                manager.retryCount++;
                // Without this reset connect() would still see the flag from the failed attempt
                // and return without reconnecting.
                manager.connecting = false;
                manager.connect();
            } else {
                manager.connectionLost = false;
                // The cast holds because ConnectionListener extends GatewayConfigHandler; posting
                // moves onFailed off the GATT callback thread.
                manager.handler.post(() -> ((GatewayConfigHandler) manager.listener).onFailed());
            }
      }

      /**
       * Starts one GATT connection attempt to targetDevice, which must already be set. It returns
       * at once after scanFinished or while an attempt runs; otherwise it stops the scan, cancels
       * the scan timeout so it cannot report onFinished, and releases any earlier session and link
       * before opening a new one.
       */
      public final void connect() {
            if (scanFinished) {
                return;
            }
            if (connecting) {
                return;
            }
            // Set before any other work so a second scan match or a retry arriving meanwhile
            // returns early.
            connecting = true;
            stopScan();
            handler.removeCallbacks(scanTimeoutTask);
            if (gattSession != null) {
                gattSession.close();
                gattSession = null;
            }

            // The old link is closed but not nulled here, because the assignment below replaces
            // it.
            if (gatt != null) {
                gatt.close();
            }

            GattEventCallback gattEventCallback = new GattEventCallback();
            // From API 23 the extra argument 2 is BluetoothDevice.TRANSPORT_LE, so dual-mode
            // devices are reached over LE; autoConnect is false in both forms, making this a
            // direct connection attempt.
            if (Build.VERSION.SDK_INT >= 23) {
                this.gatt = targetDevice.connectGatt(context, false, gattEventCallback, 2);
            } else {
                this.gatt = targetDevice.connectGatt(context, false, gattEventCallback);
            }
      }

      /**
       * Calls onError directly on the caller's thread, unlike retryConnect and scanTimeoutTask,
       * which post to the handler.
       */
      public void notifyError(String msg) {
            ((GatewayConfigHandler) listener).onError(msg);
      }

      /**
       * Success is reported through onFinished, the same callback scanTimeoutTask posts when no
       * attempt was started.
       */
      public void notifyConnected() {
            ((GatewayConfigHandler) listener).onFinished();
      }

      /**
       * Stops the scan and releases the session and link, but leaves scanFinished, connecting and
       * connectTimeoutTask as they are; callers clear those themselves where needed.
       */
      public void disconnect() {
            stopScan();
            if (gattSession != null) {
                gattSession.close();
                gattSession = null;
            }

            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
      }

      /**
       * Does nothing while bluetoothAdapter is null; stopLeScan must receive the same callback
       * object the scan started with, which is why scanCallback is kept in a field.
       */
      public final void stopScan() {
          Log.e("ConnectionManager", "stopScan");
          if (bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(scanCallback);
            }
      }

      /**
       * Posted 20 s after configuration starts and removed when the device answers with Wi-Fi
       * status or an error; if it runs first, the link is closed and onFailed is called, with
       * scanFinished left false.
       */
      public final Runnable connectTimeoutTask = () -> {
          disconnect();
          ((GatewayConfigHandler) listener).onFailed();
        };

      /**
       * connect() removes this task, so normally it runs only when no matching device was found;
       * the connecting check still guards the case where it runs anyway, and onFinished is posted
       * rather than called.
       */
      public final Runnable scanTimeoutTask = () -> {
          stopScan();
          Log.e("ConnectionManager", "onScanFinished");
          if (!connecting) {
                handler.post(() -> ((GatewayConfigHandler) listener).onFinished());
            }
        };

      /**
       * Receives the session's parsed results; both handled results cancel the connect timeout
       * first so it cannot report onFailed after the outcome is known.
       */
      public class GattSessionTask extends GattListenerBase {

            /** The device has the Wi-Fi settings: the link is closed and activation goes on. */
            @Override
            public void onWifiState(int status, WifiStatusResponse response) {
                  handler.removeCallbacks(connectTimeoutTask);
                  // A non-zero status is reported as an error but leaves the link open,
                  // scanFinished false and the timeout already removed.
                  if (status != 0) {
                        notifyError("wifi status " + status);
                        return;
                  }
                  // Set before disconnect so any disconnect callback that follows finds connect()
                  // blocked and cannot reopen the link.
                  scanFinished = true;
                  disconnect();
                  ((GatewayConfigHandler) listener).startActivation();
            }

            @Override
            public void onError(int code) {
                  handler.removeCallbacks(connectTimeoutTask);
                  // Set first for the same reason as in onWifiState: a device error ends the
                  // process with no retry.
                  scanFinished = true;
                  disconnect();
                  notifyError("blufi error " + code);
            }
      }

      /** The name GatewayActivateTask posts the scan timeout under. */
      public final Runnable scanTimeoutRunnable = scanTimeoutTask;

      /** Bluetooth is off or missing: reported as a failed connection. */
      public void onBluetoothUnavailable() {
            ((GatewayConfigHandler) listener).onFailed();
      }

      /**
       * Android delivers these on its own callback threads, not the main looper. Status 0 is
       * GATT_SUCCESS, and states 0, 1 and 2 are STATE_DISCONNECTED, STATE_CONNECTING and
       * STATE_CONNECTED.
       */
      public class GattEventCallback extends BluetoothGattCallback {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (status == 0) {
                    switch (newState) {
                        case 0:
                            // A clean disconnect is treated like a failure: the link is closed and
                            // one retry is counted.
                            gatt.close();
                            BlufiConnectionManager.retryConnect(BlufiConnectionManager.this);
                            break;
                        case 1:
                        default:
                            break;
                        case 2:
                            // Marking the link up is what lets onServicesDiscovered start
                            // ConfigureTask once discovery finishes.
                            gatt.discoverServices();
                            BlufiConnectionManager.this.connectionLost = true;
                    }
                } else {
                    // Failure status: the link is closed without waiting for a disconnect state,
                    // and a retry is counted.
                    gatt.close();
                    BlufiConnectionManager.retryConnect(BlufiConnectionManager.this);
                }

            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == 0) {
                    // The service and both characteristics must all exist; each missing one
                    // disconnects and counts a retry, so a device lacking them ends in onFailed
                    // after maxRetryCount retries.
                    BluetoothGattService service = gatt.getService(UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb"));
                    if (service == null) {
                        gatt.disconnect();
                        BlufiConnectionManager.retryConnect(BlufiConnectionManager.this);
                        return;
                    }

                    BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"));
                    if (writeCharacteristic == null) {
                        gatt.disconnect();
                        BlufiConnectionManager.retryConnect(BlufiConnectionManager.this);
                        return;
                    }

                    BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb"));
                    if (notifyCharacteristic == null) {
                        gatt.disconnect();
                        BlufiConnectionManager.retryConnect(BlufiConnectionManager.this);
                        return;
                    }

                    // A session left from an earlier discovery is shut down before it is replaced,
                    // which stops its executor and clears its ack queue.
                    if (gattSession != null) {
                        gattSession.close();
                    }

                    // The new session shares this gatt, and its GattSessionTask receives the
                    // parsed results.
                    gattSession = new GattSession(gatt, writeCharacteristic, notifyCharacteristic, BlufiConnectionManager.this.new GattSessionTask());
                    // Switches on local delivery of notifyCharacteristic changes, which
                    // onCharacteristicChanged then handles.
                    gatt.setCharacteristicNotification(notifyCharacteristic, true);

                    // Configuration starts only if the connection callback marked the link up;
                    // ConfigureTask runs on the session executor, off this callback thread, and
                    // the 20 s timeout starts with it.
                    if (BlufiConnectionManager.this.connectionLost) {
                        GattState state = gattSession.state;
                        state.executor.submit(new ConfigureTask(state, configParams));
                        handler.postDelayed(connectTimeoutTask, 20000L);
                    }

                } else {
                    // Discovery failed: no retry is started here, because the disconnected state
                    // then arrives in onConnectionStateChange, which closes the link and retries.
                    gatt.disconnect();
                }

            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // notifyData collects the payload across fragments and is cleared only after a
                // complete message, so a parse error leaves earlier fragments in it.
                GattState state = gattSession.state;
                if (characteristic == state.notifyCharacteristic) {
                    if (state.notifyData == null) {
                        state.notifyData = new BlufiNotifyData();
                    }
                    byte[] value = characteristic.getValue();
                    BlufiNotifyData notifyData = state.notifyData;
                    // Reported for an error frame (subType 18) that carries no payload byte.
                    int defaultStatus = 255;
                    // 解析结果：小于0出错，0为数据完整，1为还有后续分片
                    int parseResult;
                    parse:
                    {
                        if (value == null) {
                            state.logger.warn("parseNotification null data");
                            parseResult = -1;
                        } else if (value.length < 4) {
                            state.logger.warn("parseNotification data length less than 4");
                            parseResult = -2;
                        } else {
                            // Header layout is byte 0 type, byte 1 frame control, byte 2 sequence,
                            // byte 3 payload length. The sequence must equal the low byte of the
                            // next count, so any gap or repeat fails the whole parse.
                            int sequence = value[2] & 0xff;
                            // The counter advances on every frame that reaches this check, even
                            // one that then fails; if it held 255, the next frame must carry 0
                            // because only the low byte is compared.
                            if (sequence != (state.readSequence.incrementAndGet() & 0xff)) {
                                state.logger.warn("parseNotification read sequence wrong");
                                parseResult = -3;
                            } else {
                                // Example: a type byte of 0x3D gives pkgType 0x3D & 3 = 1 and
                                // subType 0x3C >> 2 = 15, the Wi-Fi status case below.
                                int type = value[0] & 0xff;
                                int pkgType = type & 3;
                                int subType = (type & 0xfc) >> 2;
                                // Each frame overwrites these, so for a fragmented message the
                                // last frame's type decides how the collected bytes are parsed.
                                notifyData.pkgType = pkgType;
                                notifyData.subType = subType;
                                // frameCtrl bits read here: bit 0 encrypted, bit 1 checksum
                                // appended, bit 4 more fragments follow.
                                int frameCtrl = value[1] & 0xff;
                                int dataLength = value[3] & 0xff;
                                byte[] data = new byte[dataLength];
                                boolean encrypted;
                                try {
                                    // Throws when the frame holds fewer than 4 + dataLength bytes,
                                    // for example 10 bytes announcing 8 of payload; the catch
                                    // turns that into -100.
                                    System.arraycopy(value, 4, data, 0, dataLength);
                                    encrypted = (frameCtrl & 1) == 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    parseResult = -100;
                                    break parse;
                                }
                                if (encrypted) {
                                    // The IV comes from state.generateIv with this frame's
                                    // sequence byte; CFB without padding keeps the length, so
                                    // dataLength still matches the decrypted bytes used in the
                                    // checksum.
                                    BlufiAES aes = new BlufiAES(null, "AES/CFB/NoPadding", state.generateIv(sequence));
                                    try {
                                        data = aes.cipher.doFinal(data);
                                    } catch (BadPaddingException | IllegalBlockSizeException e) {
                                        e.printStackTrace();
                                        parseResult = -100;
                                        break parse;
                                    }
                                }
                                // 校验和
                                if ((frameCtrl >> 1 & 1) == 1) {
                                    // The two checksum bytes follow the payload, low byte first,
                                    // so a CRC of 0x1234 arrives as 0x34 then 0x12. It is computed
                                    // from 0 over sequence, dataLength and the decrypted payload,
                                    // not over the raw frame.
                                    int crcHigh = value[value.length - 1] & 0xff;
                                    int crcLow = value[value.length - 2] & 0xff;
                                    ByteArrayOutputStream crcStream = new ByteArrayOutputStream();
                                    crcStream.write(sequence);
                                    crcStream.write(dataLength);
                                    for (int index = 0; index < data.length; index++) {
                                        crcStream.write(data[index]);
                                    }
                                    int crc = BlufiCRC.calcCRC(0, crcStream.toByteArray());
                                    if (crcHigh != (crc >> 8 & 0xff) || crcLow != (crc & 0xff)) {
                                        parseResult = -4;
                                        break parse;
                                    }
                                }
                                int fragment = frameCtrl >> 4 & 1;
                                int offset;
                                // A fragment frame starts with two total-length bytes that are
                                // stepped over, so a 20-byte fragment payload adds 18 bytes to
                                // dataStream.
                                if (fragment == 1) {
                                    if (data.length < 2) {
                                        parseResult = -100;
                                        break parse;
                                    }
                                    byte totalLengthLow = data[0];
                                    byte totalLengthHigh = data[1];
                                    offset = 2;
                                } else {
                                    offset = 0;
                                }
                                for (; offset < data.length; offset++) {
                                    notifyData.dataStream.write(data[offset]);
                                }
                                // A set fragment bit means more frames are expected; the collected
                                // bytes are handled only when a frame arrives with the bit clear.
                                if (fragment == 1) {
                                    parseResult = 1;
                                } else {
                                    parseResult = 0;
                                }
                            }
                        }
                    }
                    // Every negative result becomes the same -1000 error, so the specific parse
                    // code is not passed on.
                    if (parseResult < 0) {
                        state.uiHandler.post(new ErrorNotifyTask(state, -1000));
                    } else if (parseResult == 0) {
                        BlufiNotifyData notify = state.notifyData;
                        int pkgType = notify.pkgType;
                        int subType = notify.subType;
                        if (state.listener != null) {
                            notify.getDataBytes();
                        }
                        // Only package types 0 and 1 are handled; types 2 and 3 are dropped,
                        // though notifyData is still cleared.
                        if (pkgType != 0) {
                            // 数据帧
                            if (pkgType == 1) {
                                byte[] data = notify.getDataBytes();
                                if (subType != 0) {
                                    switch (subType) {
                                        // Three leading bytes are skipped, then entries follow as
                                        // a type byte, a length byte and that many value bytes;
                                        // only type 1 is kept, as the BSSID hex string.
                                        case 15: {
                                            if (data.length < 3) {
                                                state.uiHandler.post(new WifiStateNotifyTask(state, -1003, null));
                                                break;
                                            }
                                            WifiStatusResponse response = new WifiStatusResponse();
                                            ByteArrayInputStream dataStream = new ByteArrayInputStream(data);
                                            dataStream.read();
                                            dataStream.read();
                                            dataStream.read();
                                            while (dataStream.available() > 0) {
                                                // available() is checked only per entry: if the data
                                                // ends inside one, read() returns -1, so a missing
                                                // length becomes 255 and missing value bytes become
                                                // 0xFF.
                                                int infoType = dataStream.read() & 0xff;
                                                int infoLength = dataStream.read() & 0xff;
                                                byte[] info = new byte[infoLength];
                                                for (int index = 0; index < infoLength; index++) {
                                                    info[index] = (byte) dataStream.read();
                                                }
                                                switch (infoType) {
                                                    case 1:
                                                        response.bssid = AppHelper.bytesToHexString(info);
                                                        continue;
                                                    case 2:
                                                        new String(info);
                                                        continue;
                                                    case 3:
                                                        new String(info);
                                                        continue;
                                                    case 4:
                                                        new String(info);
                                                        continue;
                                                    case 5:
                                                        new String(info);
                                                        continue;
                                                    case 6: {
                                                        if (info.length > 0) {
                                                            byte infoValue = info[0];
                                                        }
                                                        continue;
                                                    }
                                                    case 7: {
                                                        if (info.length > 0) {
                                                            byte infoValue = info[0];
                                                        }
                                                        continue;
                                                    }
                                                    case 8: {
                                                        if (info.length > 0) {
                                                            byte infoValue = info[0];
                                                        }
                                                        continue;
                                                    }
                                                    default:
                                                        continue;
                                                }
                                            }
                                            state.uiHandler.post(new WifiStateNotifyTask(state, 0, response));
                                            break;
                                        }
                                        case 16: {
                                            // Must be exactly two bytes, major then minor; any
                                            // other length posts -1003 with no response.
                                            if (data.length != 2) {
                                                state.uiHandler.post(new VersionNotifyTask(state, -1003, null));
                                                break;
                                            }
                                            VersionResponse response = new VersionResponse();
                                            int major = data[0] & 0xff;
                                            int minor = data[1] & 0xff;
                                            int[] version = response.version;
                                            version[0] = major;
                                            version[1] = minor;
                                            state.uiHandler.post(new VersionNotifyTask(state, 0, response));
                                            break;
                                        }
                                        case 17: {
                                            // Entries are a length byte L, an RSSI byte and L - 1
                                            // SSID bytes. Example: 05 C4 68 6F 6D 65 gives RSSI
                                            // (byte) 0xC4 = -60 and SSID "home".
                                            ByteArrayInputStream listStream = new ByteArrayInputStream(data);
                                            LinkedList<WifiScanResult> list = new LinkedList<>();
                                            ByteArrayOutputStream ssidStream = new ByteArrayOutputStream();
                                            boolean readLength = true;
                                            boolean readRssi = false;
                                            boolean readSsid = false;
                                            int itemLength = 0;
                                            byte rssi = 0;
                                            // Each pass reads at most one SSID byte; the three
                                            // flags carry the position in the current entry
                                            // between passes. If the data ends inside an entry,
                                            // that entry is dropped and the complete ones are
                                            // still posted with status 0.
                                            while (listStream.available() > 0) {
                                                if (readLength) {
                                                    int read = listStream.read();
                                                    if (read == -1) {
                                                        state.logger.error("parseWifiScanList read len null");
                                                        break;
                                                    }
                                                    itemLength = read & 0xff;
                                                    readLength = false;
                                                    readRssi = true;
                                                }
                                                if (readRssi) {
                                                    int read = listStream.read();
                                                    if (read == -1) {
                                                        state.logger.error("parseWifiScanList read rssi null");
                                                        break;
                                                    }
                                                    rssi = (byte) read;
                                                    readRssi = false;
                                                    readSsid = itemLength > 1;
                                                    if (!readSsid) {
                                                        WifiScanResult result = new WifiScanResult();
                                                        result.rssi = rssi;
                                                        result.ssid = "";
                                                        list.add(result);
                                                        readLength = true;
                                                    }
                                                }
                                                if (!readSsid) {
                                                    continue;
                                                }
                                                int read = listStream.read();
                                                if (read == -1) {
                                                    state.logger.error("parseWifiScanList read ssid null");
                                                    break;
                                                }
                                                ssidStream.write(read);
                                                // An entry with length 0 or 1 is completed with an
                                                // empty SSID once its RSSI is read.
                                                if (ssidStream.size() == itemLength - 1) {
                                                    WifiScanResult result = new WifiScanResult();
                                                    result.rssi = rssi;
                                                    // SSID bytes are decoded with the platform default
                                                    // charset, which is UTF-8 on Android.
                                                    String ssid = new String(ssidStream.toByteArray());
                                                    ssidStream.reset();
                                                    result.ssid = ssid;
                                                    list.add(result);
                                                    readLength = true;
                                                    readSsid = false;
                                                }
                                            }
                                            state.uiHandler.post(new WifiListNotifyTask(state, 0, list));
                                            break;
                                        }
                                        case 18: {
                                            // An empty payload reports 255 through defaultStatus.
                                            int errorCode = data.length > 0 ? 0xff & data[0] : defaultStatus;
                                            state.uiHandler.post(new ErrorNotifyTask(state, errorCode));
                                            break;
                                        }
                                        case 19: {
                                            state.uiHandler.post(new CustomDataNotifyTask(state, 0, data));
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                } else {
                                    // Data subtype 0 is read as one unsigned number, first byte
                                    // most significant, through its hex string; if that string
                                    // does not parse, zero is queued, so an entry is added either
                                    // way.
                                    String keyHex = AppHelper.bytesToHexString(data);
                                    try {
                                        BigInteger key = new BigInteger(keyHex, 16);
                                        state.deviceKeyQueue.add(key);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        state.deviceKeyQueue.add(new BigInteger("0"));
                                    }
                                }
                            }
                        } else {
                            // 控制帧
                            byte[] data = notify.getDataBytes();
                            if (subType == 0) {
                                // The ack is the first payload byte, or -1 for an empty payload.
                                int ack = data.length > 0 ? data[0] & 0xff : -1;
                                state.ackQueue.add(ack);
                            }
                        }
                        // Cleared after every complete message, whatever its type, so the next
                        // frame starts a fresh notifyData.
                        state.notifyData = null;
                    }
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                GattState state = gattSession.state;
                if (characteristic == state.writeCharacteristic) {
                    // Wakes every thread waiting on writeLock after each completed write to the
                    // write characteristic; status is not checked, so a failed write wakes them
                    // too.
                    synchronized (state.writeLock) {
                        state.writeLock.notifyAll();
                    }
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                if (status == 0 && gattSession != null) {
                    // Each ATT packet spends 3 bytes on its header, so an MTU of 23 leaves 20;
                    // results under 6 are raised to 6, so an MTU of 8 gives 6. Non-success status
                    // or no session leaves the limit unchanged.
                    int lengthLimit = mtu - 3;
                    GattState state = gattSession.state;
                    state.packageLengthLimit = lengthLimit;
                    if (lengthLimit < 6) {
                        state.packageLengthLimit = 6;
                    }
                }

            }
      }

      /**
       * Adds nothing to GatewayConfigHandler; it is why every cast of listener to
       * GatewayConfigHandler in this class succeeds for any listener passed in.
       */
      public interface ConnectionListener extends GatewayConfigHandler {
      }
}
