/*
 * Gets a gateway onto the home Wi-Fi and then registers it with the cloud. startProvisioning sends
 * the router's SSID and password either over BluFi (ordinal 0) or over TCP to the gateway's own
 * access point (ordinal 1), and on success leaves the gateway's LAN address in gatewayIp;
 * runEsptouch with onEsptouchResult is another way to find that address. activateGateway needs
 * gatewayIp. On an IO thread, within 80 seconds, it reads the gateway's details over TCP,
 * registers the gateway with the cloud, sends the registration reply back to the gateway and polls
 * the cloud until the gateway is active. cancel sets cancelled, closes BluFi and disposes
 * subscription.
 */
package app.gateway.activation2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.base2.AppContext;
import app.server.callback.ApiValueCallback;
import app.server.callback.ApiVoidCallback;
import app.server.common.AppHelper;
import app.server.common.Logger;
import app.device2.DeviceRepository;
import app.sdk.device.core.gateway.bean.GatewayInfo;
import app.mesh.callback.MeshEventListener;
import app.mesh.blufi.connection.BlufiConnectionManager;
import app.home.device.core.activation.impl.lib.esptouch.EsptouchResult;
import app.home.device.core.activation.impl.lib.esptouch.result.ByteSequence;
import app.home.device.core.activation.impl.lib.esptouch.result.PacketBuilder;
import app.home.device.core.activation.impl.lib.esptouch.socket.UdpSender;
import app.home.device.core.activation.impl.lib.esptouch.task.EsptouchTask;
import app.home.device.core.activation.impl.lib.esptouch.task.SendThread;
import app.home.device.core.activation.impl.lib.esptouch.task.TaskParameters;
import app.tcp.CommandClient;
import wifi.util.ByteUtils;
import device.tcp.client.LanEndpoints;
import app.repository.DeviceInfoRepository;
import app.home.base.BasePresenter;
import app.home.model2.GroupDetail;
import app.home.model2.DeviceInfo;

import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;
import welrerio.smarthomekit.device.sdk.ble.bean.ZGGatewayActivatorModel;
import welrerio.smarthomekit.device.sdk.ble.pvtble.gatewaylibs.blufi.params.BlufiConfigureParams;
import welrerio.smarthomekit.http.dto.device.CheckGatewayActivateResponse;
import welrerio.smarthomekit.http.dto.device.DeviceInfoResponse;
import welrerio.smarthomekit.http.dto.device.EntityData;
import welrerio.smarthomekit.http.dto.device.GatewayRegisterResponse;
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException;

@SuppressLint({"CheckResult", "MissingPermission"})
public class GatewayActivateTask extends BasePresenter implements MeshEventListener {
    public long homeId;
    public String wifiPassword;
    public String wifiSsid;
    public DeviceInfo meshBean;
    // Gateway's LAN address, filled by the BluFi listener, the access-point reply or the Esptouch
    // result; activateGateway fails with -1 while it is null.
    public String gatewayIp;
    public BlufiConnectionManager blufiTask;
    public DeviceRepository apiClient = AppHelper.getDeviceService();
    public ZGGatewayActivatorModel model;
    // Set by cancel; the step callbacks check it so a cancelled run reports nothing.
    public boolean cancelled;
    public String bssid;
    // Holds only the latest Rx chain; each start overwrites it and cancel disposes whichever is
    // current.
    public Disposable subscription;

    public GatewayActivateTask(ActivateBean deviceBean) {
        this.wifiPassword = deviceBean.wifiPassword;
        this.wifiSsid = deviceBean.wifiSsid;
        this.model = deviceBean.model;
        this.meshBean = deviceBean.meshBean;
        this.homeId = deviceBean.homeId;
        this.bssid = deviceBean.bssid;
    }

    // Any Esptouch error, timeout included, becomes code 1, the same as a failed search.
    public static void reportError(ApiVoidCallback callback, Throwable throwable) {
        callback.onError(1, "");
    }

    @Override
    public void activateGateway(ApiValueCallback<GroupDetail> callback) {
        if (gatewayIp == null) {
            if (!cancelled) {
                callback.onError(-1, "Gateway not connect to router!!");
            }
            return;
        }
        // The steps depend on each other: the gateway details feed registration, the registration
        // reply is sent to the gateway, and its device id is what the cloud is polled for. The
        // first step that throws ends the chain.
        subscription = Single.<GroupDetail>create(emitter -> {
            try {
                GatewayInfo deviceInfo = readGatewayInfo();
                Logger.info("加载主控信息成功");
                GatewayRegisterResponse response = registerGateway(deviceInfo);
                Logger.info("云端注册主控成功");
                connectMqtt(gatewayIp, response);
                Logger.info("主控连接mqtt成功");
                GroupDetail group = waitForDeviceActivation(deviceInfo, response.getDeviceId());
                Logger.info("轮询成功");
                // After the 80-second timeout or a dispose, the emitter is disposed and the group
                // is dropped.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(group);
                }
            } catch (Exception e) {
                // tryOnError drops the error if the chain is already disposed, instead of sending
                // it to the global error handler.
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io()).timeout(80L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::onSuccess, throwable -> {
            // Step failures carry their own code: 2 from readGatewayInfo, 21 from registerGateway
            // or connectMqtt, and 8 when polling runs out. The timeout gives 9 and anything else
            // gives -1.
            if (throwable instanceof RequestErrorException) {
                RequestErrorException er = ((RequestErrorException) throwable);
                callback.onError(er.getErrorCode(), "");
            } else if (throwable instanceof TimeoutException) {
                callback.onError(9, "");
            } else {
                callback.onError(-1, "Unknow Error");
            }
        });
    }

    @Override
    public void startProvisioning(ApiVoidCallback callback) {
        // The route is chosen by the enum ordinal: 0 sends the credentials over BluFi, 1 sends
        // them over TCP to the gateway's access point, and other ordinals throw.
        switch (model.ordinal()) {
            case 0:
                BlufiConfigureParams params = new BlufiConfigureParams();
                params.setOpMode(1);
                params.setStaSSIDBytes(wifiSsid.getBytes());
                params.setStaPassword(wifiPassword);
                // ActivateStepCallback receives the connection manager's IP or failure and stores
                // the IP in gatewayIp.
                blufiTask = new BlufiConnectionManager(AppContext.getInstance().context, params, new ActivateStepCallback(this, callback));
                // Scan for the BluFi device if Bluetooth is on, otherwise report it right away
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                blufiTask.bluetoothAdapter = defaultAdapter;
                if (defaultAdapter != null && defaultAdapter.isEnabled()) {
                    blufiTask.bluetoothAdapter.startLeScan(blufiTask.scanCallback);
                    // scanTimeoutRunnable is due 10 seconds after the scan starts.
                    blufiTask.handler.postDelayed(blufiTask.scanTimeoutRunnable, 10000L);
                } else {
                    blufiTask.handler.post(blufiTask::onBluetoothUnavailable);
                }
                break;
            case 1:
                // sendWifiConfig runs on an IO thread with 10 seconds to finish, and its reply
                // string becomes gatewayIp.
                subscription = Single.create(this::sendWifiConfig).subscribeOn(Schedulers.io()).timeout(10L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(wifiResponse -> {
                    gatewayIp = wifiResponse;
                    callback.onSuccess();
                }, throwable -> {
                    // A timeout gives 9, an empty or "null" reply ("wifi error") gives 3, and
                    // anything else, such as a failed TCP open, gives 2.
                    if (throwable instanceof TimeoutException) {
                        callback.onError(9, "");
                    } else if ("wifi error".equals(throwable.getMessage())) {
                        callback.onError(3, "");
                    } else {
                        callback.onError(2, "");
                    }
                });
                break;
            default:
                throw new IllegalArgumentException("Model is null");
        }
    }

    // Sends the registration reply to the gateway and returns only if byte 6 of its answer is 1. A
    // failed connect, another value, a short answer or any exception all fall through to
    // RequestErrorException 21. The finally disconnects on every path, the early return included.
    public final void connectMqtt(String gatewayIp, GatewayRegisterResponse response) {
        try {
            CommandClient commandClient = new CommandClient(gatewayIp, false);
            try {
                // Same port (LanEndpoints.tcpPort, 5577) as readGatewayInfo and sendWifiConfig.
                if (commandClient.connectWithTimeout(LanEndpoints.getTcpPort())) {
                    byte[] bytes = commandClient.request(AppHelper.buildGatewayPacket(response), 20000, 0);
                    if (bytes[6] == 1) {
                        return;
                    }
                }
            } finally {
                commandClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new RequestErrorException(21, "");
    }

    // Connects to gatewayIp with up to five tries, then makes two requests on the same connection.
    // The first is a details query answered with mac, devType, ver and signal; the second is the
    // mesh packet built from meshBean, answered with mac (replacing the first), aes, meshVer and
    // meshType. Any failure, JSON parsing included, disconnects and becomes code 2.
    public final GatewayInfo readGatewayInfo() {
        CommandClient commandClient = null;
        try {
            commandClient = new CommandClient(gatewayIp, false);
            boolean isSuccess = false;
            for (int i = 0; i <= 4; i++) {
                isSuccess = commandClient.connectWithTimeout(LanEndpoints.getTcpPort());
                if (isSuccess) break;
            }
            if (!isSuccess) {
                throw new RequestErrorException(2, "");
            }
            // Gateway info request; the last byte is the checksum
            byte[] buf = new byte[8];
            buf[0] = (byte) 221;
            buf[1] = (byte) 4;
            buf[2] = (byte) 1;
            buf[3] = (byte) 1;
            // Bytes 4 and 5 take the two bytes of ByteUtils.intToBytes(1) in reverse order; byte 6
            // stays 0.
            byte[] data = ByteUtils.intToBytes(1);
            buf[4] = data[1];
            buf[5] = data[0];
            // The checksum is computed while byte 7 is still 0.
            buf[7] = AppHelper.checksum(buf);
            byte[] bytes = commandClient.request(buf, 5000, 0);
            String result = AppHelper.bytesToString(bytes);
            JSONObject json = new JSONObject(result);
            GatewayInfo info = new GatewayInfo();
            Logger.info(json.toString());
            info.macAddress = json.getString("mac");
            info.productId = json.getInt("devType");
            info.wifiVersion = json.getString("ver");
            info.signal = json.getInt("signal");
            // A 200 ms pause separates the two requests on the open connection.
            Thread.sleep(200L);
            bytes = commandClient.request(AppHelper.buildMeshPacket(meshBean, 0xFF), 5000, 0);
            result = AppHelper.bytesToString(bytes);
            json = new JSONObject(result);
            // Keep the AES key out of the log
            JSONObject logged = new JSONObject(result);
            logged.remove("aes");
            Logger.info(logged.toString());
            info.macAddress = json.getString("mac");
            info.aesKey = json.getString("aes");
            info.meshVersion = json.getInt("meshVer");
            info.meshType = json.getInt("meshType");
            commandClient.disconnect();
            // meshId and homeId come from this task's inputs, not from the gateway.
            info.meshId = meshBean.deviceId;
            info.gatewayIp = gatewayIp;
            info.homeId = homeId;
            return info;
        } catch (Exception e) {
            if (commandClient != null) {
                commandClient.disconnect();
            }
            throw new RequestErrorException(2, "");
        }
    }

    // Connects once to the gateway's access point and sends the router credentials; a reply that
    // is neither empty nor the text "null" is emitted as the gateway's address. After the reply a
    // query packet is sent, with 500 ms pauses before and after it and again after disconnecting.
    public void sendWifiConfig(SingleEmitter<String> emitter) {
        // The gateway's own access point; welrerio.lan.gatewayAp may point it elsewhere.
        String apAddress = LanEndpoints.getGatewayApAddress();
        CommandClient commandClient = new CommandClient(apAddress != null ? apAddress : "10.10.123.3", true);
        boolean isSuccess = commandClient.connect(LanEndpoints.getTcpPort());
        try {
            if (!isSuccess) {
                // Thrown as "open tcp error!", which startProvisioning reports as 2.
                commandClient.disconnect();
                throw new Exception("open tcp error!");
            }
            byte[] packet = AppHelper.buildWifiPacket(wifiSsid, wifiPassword);
            byte[] bytes = commandClient.request(packet, 5000, 0);
            String result = AppHelper.bytesToString(bytes);
            if (TextUtils.isEmpty(result)) {
                throw new Exception("wifi error");
            }
            if (result.equalsIgnoreCase("null")) {
                throw new Exception("wifi error");
            }
            AppHelper.sleepQuietly(500L);
            packet = AppHelper.buildQueryPacket();
            commandClient.send(packet);
            AppHelper.sleepQuietly(500L);
            commandClient.disconnect();
            AppHelper.sleepQuietly(500L);
            if (!emitter.isDisposed()) {
                emitter.onSuccess(result);
            }
        } catch (Exception e) {
            emitter.tryOnError(e);
        } finally {
            // Disconnects again on every path, covering errors thrown before the explicit
            // disconnect.
            commandClient.disconnect();
        }

    }

    // Runs an Esptouch search on the calling thread. It encodes the SSID, BSSID and password,
    // starts the task's listener thread, then broadcasts guide and data codes over UDP in rounds
    // until the task succeeds or the rounds run out, and emits the task's results. Exceptions
    // thrown here reach the Single's error path, which startActivation reports as code 1.
    public void runEsptouch(SingleEmitter<List<EsptouchResult>> emitter) {
        String ssidStr = wifiSsid;
        byte[] ssid;
        try {
            ssid = ssidStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("the charset is invalid");
        }
        // Each colon-separated part is parsed as hex, so "aa:bb:cc:dd:ee:ff" gives six bytes; any
        // other part count is rejected below.
        String[] bssidParts = bssid.split(":");
        int bssidLength = bssidParts.length;
        byte[] bssidBytes = new byte[bssidLength];
        for (int i = 0; i < bssidParts.length; i++) {
            bssidBytes[i] = (byte) Integer.parseInt(bssidParts[i], 16);
        }
        String pwdStr = wifiPassword;
        byte[] password;
        try {
            password = pwdStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("the charset is invalid");
        }
        Context context = AppContext.getInstance().context;
        // An empty SSID and a BSSID that is not six bytes are rejected before any packet goes out.
        if (ssid == null || ssid.length == 0) {
            throw new NullPointerException("SSID can't be empty");
        }
        if (bssidLength != 6) {
            Log.i("acme", "EsptouchTask: " + bssidLength);
            throw new NullPointerException("BSSID is empty or length is not 6");
        }
        byte[] passwordBytes = password == null ? new byte[0] : password;
        ByteSequence ssidSequence = new ByteSequence(ssid);
        ByteSequence bssidSequence = new ByteSequence(bssidBytes);
        ByteSequence passwordSequence = new ByteSequence(passwordBytes);
        TaskParameters parameters = new TaskParameters();
        EsptouchTask task = new EsptouchTask(context, ssidSequence, bssidSequence, passwordSequence, null, parameters);
        // Set on the same TaskParameters object handed to the task above.
        parameters.broadcast = true;
        if (task.executed) {
            throw new IllegalStateException("the Esptouch task could be executed only once");
        }
        task.executed = true;
        ((TaskParameters) task.parameters).expectResultCount = 1;
        Log.d("__EsptouchTask", "execute()");
        // This is a blocking loop; startActivation subscribes it on Schedulers.io().
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("Don't call the esptouch Task at Main(UI) thread directly.");
        }
        // getIpAddress() is little-endian, so the dotted form starts with the lowest byte
        int ipAddress = ((WifiManager) task.context.getSystemService("wifi")).getConnectionInfo().getIpAddress();
        byte[] ipBytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            ipBytes[i] = (byte) (ipAddress >>> (3 - i) * 8 & 0xff);
        }
        String localIp = "";
        // Reading ipBytes from index 3 down prints the lowest byte first, so 0x0101A8C0 gives
        // 192.168.1.1.
        for (int i = 3; i >= 0; i--) {
            localIp = localIp + (ipBytes[i] & 0xff);
            if (i > 0) {
                localIp = localIp + ".";
            }
        }
        InetAddress localAddress;
        try {
            localAddress = InetAddress.getByName(localIp);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // On a failed lookup the search goes on with a null local address.
            localAddress = null;
        }
        Log.i("__EsptouchTask", "localInetAddress: " + localAddress);
        PacketBuilder packets = new PacketBuilder(task.ssid, task.bssid, task.password, localAddress, task.encryptor);
        int listenPort = ((TaskParameters) task.parameters).listenPort;
        (task.listenThread = new SendThread(task, listenPort)).start();
        int attempt = 0;
        List<EsptouchResult> esptouchResults;
        while (true) {
            // After the last round it waits waitMillis for late answers unless already
            // interrupted, then interrupts the task and returns its results; an interrupt during
            // the wait also returns them.
            if (attempt >= ((TaskParameters) task.parameters).repeatCount) {
                if (!task.interrupted) {
                    try {
                        Thread.sleep(((TaskParameters) task.parameters).waitMillis);
                    } catch (InterruptedException e) {
                        if (task.succeeded) {
                            esptouchResults = task.getResults();
                            break;
                        }
                        task.interrupt();
                        esptouchResults = task.getResults();
                        break;
                    }
                    task.interrupt();
                }
                esptouchResults = task.getResults();
                break;
            }
            // Alternate guide codes and data codes until the attempt times out
            long startTime = System.currentTimeMillis();
            TaskParameters startParams = (TaskParameters) task.parameters;
            // Starting one full guide-plus-data period back makes the first pass send guide codes.
            long lastGuideTime = startTime - (startParams.guideCodeMillis + startParams.dataCodeMillis);
            byte[][] guideCodes = packets.guideCodes;
            byte[][] dataCodes = packets.dataCodes;
            long now = startTime;
            int index = 0;
            while (!task.interrupted) {
                TaskParameters loopParams = (TaskParameters) task.parameters;
                // Each period resends the guide codes for guideCodeMillis, then sends data codes
                // three at a time until guideCodeMillis + dataCodeMillis have passed since the
                // guide burst began.
                if (now - lastGuideTime >= loopParams.guideCodeMillis + loopParams.dataCodeMillis) {
                    Log.d("__EsptouchTask", "send gc code ");
                    while (!task.interrupted) {
                        long elapsed = System.currentTimeMillis() - now;
                        TaskParameters guideParams = (TaskParameters) task.parameters;
                        if (elapsed >= guideParams.guideCodeMillis) {
                            break;
                        }
                        UdpSender sender = task.sender;
                        String host = guideParams.getTargetHost();
                        TaskParameters sendParams = (TaskParameters) task.parameters;
                        int port = sendParams.targetPort;
                        long interval = sendParams.guideCodeInterval;
                        sender.sendData(guideCodes, 0, guideCodes.length, host, port, interval);
                        if (System.currentTimeMillis() - startTime > ((TaskParameters) task.parameters).timeoutMillis) {
                            break;
                        }
                    }
                    // now still holds the burst's start time, so the next burst comes one full
                    // period after it.
                    lastGuideTime = now;
                } else {
                    UdpSender sender = task.sender;
                    String host = loopParams.getTargetHost();
                    TaskParameters sendParams = (TaskParameters) task.parameters;
                    sender.sendData(dataCodes, index, 3, host, sendParams.targetPort, sendParams.dataCodeInterval);
                    // The index wraps: with 10 data codes it goes 0, 3, 6, 9, then 12 % 10 = 2.
                    index += 3;
                    index %= dataCodes.length;
                }
                now = System.currentTimeMillis();
                // A round ends once timeoutMillis has passed since it started.
                if (now - startTime > ((TaskParameters) task.parameters).timeoutMillis) {
                    break;
                }
            }
            // Success stops the search early; otherwise the next round begins.
            if (task.succeeded) {
                esptouchResults = task.getResults();
                break;
            }
            attempt++;
        }

        // The results are emitted whether or not they hold a success; onEsptouchResult decides.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(esptouchResults);
        }
    }

    // Looks only at the first result: success stores its address in gatewayIp, a failure or a null
    // list reports code 1, and a cancelled result reports nothing.
    public void onEsptouchResult(ApiVoidCallback callback, Object o) {
        List<EsptouchResult> values = ((List<EsptouchResult>) o);
        if (values != null) {
            final EsptouchResult esptouchResult = values.get(0);
            if (!esptouchResult.isCancelled()) {
                if (esptouchResult.isSuccess()) {
                    gatewayIp = esptouchResult.getInetAddress().getHostAddress();
                    callback.onSuccess();
                } else {
                    callback.onError(1, "");
                }
            }
        } else {
            callback.onError(1, "");
        }

    }

    // Any failure of the cloud call becomes code 21.
    public final GatewayRegisterResponse registerGateway(GatewayInfo bean) {
        try {
            return apiClient.registerGateway(bean);
        } catch (Exception e) {
            throw new RequestErrorException(21, "");
        }
    }

    // Asks the cloud up to 8 times, 5 seconds apart, whether the gateway with this device id is
    // active. Once it is, its details are fetched and saved and the saved group is returned. If
    // fetching or saving fails, a record is built from the reply and the gateway's mac and product
    // id, with meshId as a property, and saved instead. A failed check just waits and counts as a
    // try; after 8 tries it throws code 8.
    public final GroupDetail waitForDeviceActivation(GatewayInfo bean, long gatewayId) {
        for (int i = 0; i < 8; i++) {
            String entityType = EntityTypeEnum.PVT_MESH_GATEWAY.getValue();
            // timeStamp holds the home id, used for the detail request and the save.
            long timeStamp = homeId;
            long meshId = meshBean.deviceId;
            DeviceInfoRepository api = apiClient.api;
            GroupDetail entity = null;
            JsonObject body = new JsonObject();
            body.addProperty("entityType", entityType);
            body.addProperty("name", "MeldeTor Gateway");
            body.addProperty("deviceId", gatewayId);
            CheckGatewayActivateResponse response;
            try {
                response = api.execute(api.api.checkGatewayActivate(api.getCommonParams(), api.buildBody(body)));
            } catch (Exception e) {
                AppHelper.sleepQuietly(5000L);
                continue;
            }
            if (response.isActivate()) {
                try {
                    DeviceInfoResponse detailResponse = apiClient.api.getDeviceInfo(gatewayId, timeStamp);
                    entity = apiClient.saveDevice(timeStamp, detailResponse, response.getHomeDisplayOrder());
                } catch (Exception e) {
                    DeviceInfoResponse detailResponse = new DeviceInfoResponse();
                    detailResponse.setDeviceId(response.getDeviceId());
                    detailResponse.setMacAddress(bean.macAddress);
                    detailResponse.setEntityType(EntityTypeEnum.PVT_MESH_GATEWAY.getValue());
                    detailResponse.setProductId(bean.productId);
                    EntityData data = new EntityData();
                    HashMap<String, Object> propertyJson = new HashMap<>();
                    propertyJson.put("meshId", meshId);
                    data.setProperty(propertyJson);
                    detailResponse.setEntityData(data);
                    // If this save also throws, the exception leaves the loop and activateGateway
                    // reports it by its type.
                    entity = apiClient.saveDevice(homeId, detailResponse, response.getHomeDisplayOrder());
                }


            }
            // entity stays null while the gateway is inactive, so the loop sleeps and asks again.
            if (entity != null) {
                return entity;
            }
            AppHelper.sleepQuietly(5000L);
        }
        throw new RequestErrorException(8, "");
    }

    @Override
    public void cancel() {
        if (blufiTask != null) {
            blufiTask.disconnect();
        }
        cancelled = true;
        blufiTask = null;

        // Disposing also cancels the chain's timeout; the isDisposed checks in the emitters then
        // drop late results.
        if (subscription != null) {
            subscription.dispose();
        }
    }


}
