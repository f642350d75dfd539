/*
 * Represents one mesh light that can be reached two ways: directly over the phone's mesh
 * connection, or through a gateway over MQTT. Two flags in stateHolder track these routes.
 * EventBus handlers for local status reports, gateway reports, gateway and MQTT connection changes
 * and mesh failures update the flags. They then push a DeviceSnapshot to listeners through
 * publishState or publishStateWithData, which also remember the last published map. Outgoing
 * commands pass through sendCommandWithMode into a CommandSendControl built with sendCommandViaApp
 * (gateway) and sendCommandAsync (direct mesh send). queryWithTimeout wraps a send in a
 * PendingRequest that blocks until a reply arrives by local broadcast or MQTT, or the timeout
 * passes.
 */
package sdk.home.device.core.mesh.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import wifi.util.ByteUtils;
import app.base2.AppContext;
import app.base2.AppGlobals;
import app.devicecache.DeviceCache;
import app.server.callback.ApiValueCallback;
import app.server.common.AppHelper;
import app.store.device.Device2;
import app.device.api.DeviceController;
import app.device.base.AbstractDevice;
import app.device.base.CommandSendControl;
import app.callback2.DeviceCallback;
import app.ble.pvt.command.CommandDataPool;
import app.ble.pvt.command.CommandRegistry;
import app.device.model.DeviceSnapshot;
import d.c.f.a.g.command.CommandFrame;
import sdk.home.device.core.model.report.light.StatusRecord;
import app.device.model.status.DefaultOnlineStatus;
import app.device.model.status.OnlineStatus;
import mqtt.model.MqttEvent;
import mqtt.model.MqttPublishInfo;
import app.model.NamedBytes;
import meldetor.mesh.event.LightStatusEvent;
import meldetor.mesh.event.MeshStatus;
import meldetor.mesh.model.LightStatus;
import app.mesh.activator.MeshLocalManager;
import app.protocol.parser.RecordParser;

import io.reactivex.internal.functions.Functions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import welrerio.mesh.bean.MeshClientStatusEnum;
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;
import welrerio.smarthomekit.device.sdk.bean.enums.StatusDataFromType;
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode;
import welrerio.smarthomekit.device.sdk.mqtt.receiver.PvtGatewayReceiver;
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel;
import welrerio.smarthomekit.http.welrerio.response.RequestErrorException;
import welrerio.smarthomekit.manager.EventBusManager;

/**
 * CheckResult is suppressed because queryWithTimeout discards the Disposable returned by
 * subscribe.
 */
@SuppressLint("CheckResult")
public class MeshDevice extends AbstractDevice {
    /**
     * Live online flags: localOnline for the direct mesh route and remoteOnline for the gateway
     * route. The same object is what getOnlineStatus returns and what each snapshot is built from.
     */
    public DefaultOnlineStatus stateHolder = new DefaultOnlineStatus();
    /**
     * Parsed from the device's meshAddress property and 0 when it is missing; 0 also makes gateway
     * reports skip status parsing.
     */
    public int meshAddress;
    /**
     * Taken from Device2.version; 0 selects AppHelper.parseStatusA, any other value parseStatusB.
     */
    public int deviceType;
    /**
     * Map last handed to listeners; it is re-published when one route drops while the other is
     * still online.
     */
    public Map<String, Object> lastState = new HashMap<>();

    /**
     * Receives every command from sendCommandWithMode together with both send methods; the boolean
     * passed to send picks between them as CommandSendControl defines.
     */
    public CommandSendControl<Pair<Integer, Map>> sendControl = new CommandSendControl<>(
            80, 150, 200, this::sendCommandViaApp, this::sendCommandAsync
    );

    /**
     * Only a device whose record and meshAddress property both exist subscribes to the two event
     * buses. Otherwise it is published as offline on both routes with an empty map and never
     * receives status events. The isRegistered checks avoid registering twice, which EventBus
     * rejects with an exception. A non-numeric meshAddress throws NumberFormatException here.
     */
    public MeshDevice(long deviceId) {
        super(deviceId);
        Device2 device = getDevice();
        if (device != null && getProperty("meshAddress") != null) {
            meshAddress = getProperty("meshAddress") != null ? Integer.parseInt(getProperty("meshAddress").toString()) : 0;
            deviceType = device.version;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (!EventBusManager.getEventBus().isRegistered(this)) {
                EventBusManager.getEventBus().register(this);
            }
        } else {
            stateHolder.localOnline = false;
            stateHolder.remoteOnline = false;
            this.publishState(stateHolder, new HashMap<>());
        }
    }



    @Override
    public void queryWithTimeout(@NonNull int cmdType, @Nullable Map<String, Object> params, long timeoutMs, ApiValueCallback<NamedBytes> callback) {
        checkNotDestroyed();
        if (!stateHolder.isOnline()) {
            callback.onError(-51, "device offline");
            return;
        }
        this.<NamedBytes>runAsync((emitter) -> {
            sendCommand(cmdType, params, timeoutMs, emitter);
        }).subscribe(callback::onSuccess, new CallBackErrorHandel(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
    @Override
    public void addListener(DeviceCallback listener) {
        super.addListener(listener);
    }
    @Override
    public void removeListener(@NotNull DeviceCallback listener) {
        super.removeListener(listener);
    }
    @Override
    public void onDeviceChanged() {
        for (DeviceCallback listener : listeners) {
            listener.onDeviceAdded2(this.deviceId);
        }
    }

    /**
     * Sends command 10 through the normal auto send path, sleeps 50 ms, then notifies listeners on
     * the main thread; the blocking sleep is why this needs a worker thread.
     */
    @Override
    @WorkerThread
    public void onStatusChanged() {
        updateAttributes(10, null);
        AppHelper.sleepQuietly(50L);
        AppGlobals.mainHandler.post(this::notifyListeners);
    }
    /**
     * Posted to the main handler by onStatusChanged; calls onDeviceRemoved2 with this id on every
     * listener.
     */
    public void notifyListeners() {
        for (DeviceCallback listener : listeners) {
            listener.onDeviceRemoved2(this.deviceId);
        }
    }
    @Override
    public void sendCommand(int cmdType, Map<String, Object> params, ZGSendCommandMode mode) {
        // Sends at once, bypassing sendControl: ordinal 0 goes to the direct mesh send and 1
        // through the gateway. Ordinal 2 picks direct when localOnline, else the gateway when
        // remoteOnline, and drops the command when neither flag is set. Other ordinals do nothing.
        switch (mode.ordinal()) {
            case 0: {
                sendCommandAsync(Pair.create(cmdType, params));
                break;
            }
            case 1: {
                sendCommandViaApp(Pair.create(cmdType, params));
                break;
            }
            case 2: {
                if (stateHolder.localOnline) {
                    sendCommandAsync(Pair.create(cmdType, params));
                } else if (stateHolder.remoteOnline) {
                    sendCommandViaApp(Pair.create(cmdType, params));
                }
                break;
            }
        }
    }

    /**
     * 局域网状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceLocalStateChangeEvent(LightStatusEvent event) {
        LightStatus lightStatus = event.lightStatus;
        // Every subscribed device receives every local report, so reports for other mesh addresses
        // are ignored.
        if (lightStatus == null || lightStatus.meshAddress != meshAddress) {
            return;
        }
        StatusRecord data = deviceType == 0
                ? AppHelper.parseStatusA(lightStatus, StatusDataFromType.LocalReport)
                : AppHelper.parseStatusB(lightStatus, StatusDataFromType.LocalReport);
        // A state byte of 0 is taken as locally offline; the status is parsed either way.
        boolean newOnline = lightStatus.state != 0;
        boolean oldOnline = stateHolder.localOnline;
        stateHolder.localOnline = newOnline;
        // Only the offline-to-online transition sends command 16, and never after destroy, so
        // repeated online reports do not resend it.
        if (!oldOnline && newOnline && !destroyed.get()) {
            updateAttributes(16, null);
        }
        if (newOnline) {
            // Raw five-byte snapshot in which each value is cut to its low byte, e.g. mesh address
            // 0x0105 becomes 0x05.
            byte[] data1 = {(byte) lightStatus.meshAddress, lightStatus.state, (byte) lightStatus.brightness,
                    (byte) lightStatus.temperature, (byte) lightStatus.mode};
            this.publishStateWithData(stateHolder, AppHelper.statusToMap(data), data1);
        } else {
            // Locally offline: keep the last state if stateHolder still reports online through the
            // gateway, else publish an empty map.
            this.publishState(stateHolder, stateHolder.isOnline() ? lastState : new HashMap<>());
        }
    }

    /**
     * 远程状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRemoteStateChangeEvent(List<PvtGatewayReceiver.PvtMeshDeviceRemoteSateEvent> events) {
        for (PvtGatewayReceiver.PvtMeshDeviceRemoteSateEvent event : events) {
            // When the remote flag is unchanged and the device is locally online, nothing is
            // published. If local is offline, the same report is still re-published.
            if (event.deviceId != this.deviceId) continue;
            if (stateHolder.remoteOnline == event.online && stateHolder.localOnline) {
                break;
            }
            boolean oldOnline = stateHolder.remoteOnline;
            stateHolder.remoteOnline = event.online;
            if (!event.online) {
                this.publishState(stateHolder, stateHolder.isOnline() ? lastState : new HashMap<>());
            } else {
                // event.status is hex text; e.g. "0A64" decodes to {0x0A, 0x64}, which with
                // meshAddress 5 is parsed as {0x05, 0x0A, 0x64}.
                byte[] data = ByteUtils.hexToBytes(event.status);
                StatusRecord statusRecord = null;
                // With meshAddress 0 or a parse exception, statusRecord stays null and that null
                // goes to statusToMap; the raw bytes are still published.
                if (meshAddress != 0) {
                    try {
                        byte[] bytes = new byte[data.length + 1];
                        bytes[0] = (byte) meshAddress;
                        System.arraycopy(data, 0, bytes, 1, data.length);
                        LightStatus lightStatus = RecordParser.parseRecord(bytes);
                        statusRecord = deviceType == 0
                                ? AppHelper.parseStatusA(lightStatus, StatusDataFromType.RemoteReport)
                                : AppHelper.parseStatusB(lightStatus, StatusDataFromType.RemoteReport);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Map<String, Object> map = AppHelper.statusToMap(statusRecord);
                publishStateWithData(stateHolder, map, ByteUtils.hexToBytes(event.status));
            }
            // As with local reports, command 16 is sent only when the gateway route turns online.
            if (!oldOnline && event.online) {
                updateAttributes(16, null);
            }
            // Only the first event addressed to this device is handled.
            break;
        }
    }

    /**
     * Runs inside queryWithTimeout's runAsync and blocks. A command the registry cannot build ends
     * with -50. Otherwise a PendingRequest sends it through updateAttributes and waits up to
     * timeoutMs, listening on local broadcasts when localOnline and on the MQTT bus otherwise. A
     * missing reply ends with -52, and the frame goes back to CommandDataPool after the wait.
     */
    public void sendCommand(int cmdType, Map params, long timeoutMs, ObservableEmitter emitter) {
        CommandFrame pair = CommandRegistry.INSTANCE.build(cmdType, getDevice().deviceType, params);
        if (pair == null) {
            emitter.onError(new RequestErrorException(-50, "command build failed"));
        } else {
            NamedBytes response = new PendingRequest(cmdType, params, timeoutMs, stateHolder.localOnline).await();
            if (response == null) {
                // tryOnError drops the error instead of throwing when the subscriber has already
                // disposed.
                emitter.tryOnError(new RequestErrorException(-52, "response is null"));
            } else {
                emitter.onNext(response);
            }
            CommandDataPool.INSTANCE.recycle(pair);
        }
        emitter.onComplete();
    }

    /**
     * Direct mesh send: builds the frame for the device type, sends it to meshAddress with no
     * reply expected, and returns the frame to the pool. An unbuildable command is silently
     * dropped. It returns Unit because it is handed to CommandSendControl as a function.
     */
    public final Unit sendCommandAsync(Pair<Integer, Map> event) {
        int cmdType = event.first;
        Map params = event.second;
        CommandFrame pair = CommandRegistry.INSTANCE.build(cmdType, getDevice().deviceType, params);
        if (pair == null) {
            return Unit.INSTANCE;
        }
        MeshLocalManager.instance.sendCommandNoResponse(pair.cmd, meshAddress, pair.payload);
        CommandDataPool.INSTANCE.recycle(pair);
        return Unit.INSTANCE;
    }

    @Override
    public EntityTypeEnum getEntityType() {
        return EntityTypeEnum.PVT_MESH_DEVICE;
    }

    /**
     * Gateway route: passes the command to the cached gateway's updateAttributes, adding this
     * light's mesh address and device type. params is copied first so the caller's map is not
     * changed. With no gateway found, the command is dropped.
     */
    public final Unit sendCommandViaApp(Pair<Integer, Map> event) {
        int cmdType = event.first;
        Map params = event.second;
        DeviceController gateway = DeviceCache.findGateway();
        if (gateway != null) {
            Map<String, Object> map;
            if (params == null) {
                map = new HashMap<>();
            } else {
                map = new HashMap<>(params);
            }
            map.put("PARAM_DEVICE_MESH_ADDRESS", meshAddress);
            map.put("PARAM_DEVICE_TYPE", getDevice().deviceType);
            gateway.updateAttributes(cmdType, map);
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores state as lastState before notifying, so a later drop of one route can re-publish it;
     * publishing an empty map therefore also clears lastState.
     */
    public final void publishState(OnlineStatus stateHolder, Map<String, Object> state) {
        lastState = state;
        for (DeviceCallback listener : listeners) {
            listener.onDeviceChanged(this.deviceId,
                    new DeviceSnapshot(stateHolder, state));
        }
    }

    /**
     * Same as publishState, but the snapshot also carries the raw status bytes.
     */
    public final void publishStateWithData(OnlineStatus stateHolder, Map<String, Object> state, byte[] data) {
        lastState = state;
        for (DeviceCallback listener : listeners) {
            listener.onDeviceChanged(this.deviceId,
                    new DeviceSnapshot(stateHolder, state, data));
        }
    }

    @Override
    public void sendCommandWithMode(int cmdType, @NonNull ZGSendCommandMode mode, Map<String, Object> params) {
        // Commands are dropped without error while stateHolder reports offline.
        if (!stateHolder.isOnline()) return;

        // The flag given to send follows sendCommand's routing: true for ordinal 0 (direct), false
        // for 1 (gateway), localOnline for 2.
        switch (mode.ordinal()) {
            case 0: {
                sendControl.send(Pair.create(cmdType, params), true);
                break;
            }
            case 1: {
                sendControl.send(Pair.create(cmdType, params), false);
                break;
            }
            case 2: {
                sendControl.send(Pair.create(cmdType, params), stateHolder.localOnline);
                break;
            }
        }
    }

    /**
     * mesh offline
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshOffLine(MeshStatus event) {
        // Acts only on a Failed mesh client status while locally online, and then publishes an
        // empty map whatever the remote flag is.
        if (event.status != null) {
            if (event.status == MeshClientStatusEnum.Failed) {
                if (stateHolder.localOnline) {
                    stateHolder.localOnline = false;
                    publishState(stateHolder, new HashMap<>());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Repeated calls return at once; unregistering before super.onDestroy stops bus events
        // reaching a destroyed device.
        if (destroyed.get()) return;
        EventBus.getDefault().unregister(this);
        EventBusManager.getEventBus().unregister(this);
        super.onDestroy();

    }

    /**
     * 网关在线状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGatewayOnlineStateChange(PvtGatewayReceiver.DeviceStatus status) {
        // A gateway going offline takes this light's remote route down, keeping lastState only if
        // stateHolder still reports online.
        if (status.online == false && stateHolder.remoteOnline) {
            stateHolder.remoteOnline = false;
            this.publishState(stateHolder, stateHolder.isOnline() ? lastState : new HashMap<>());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttStateEvent(MqttEvent event) {
        // Values 1 and 6 drop the remote route outright. Value 11 drops it only when the
        // unsubscribed subject contains the PVT_MESH_GATEWAY value, a slash and this device's
        // homeId.
        switch (event.what) {
            case 6:
            case 1: {
                if (stateHolder.remoteOnline) {
                    stateHolder.remoteOnline = false;
                    this.publishState(stateHolder, stateHolder.isOnline() ? lastState : new HashMap<>());
                }
                break;
            }
            case 11: {
                String subject = event.data.getString("UNSUBJECT_KEY");
                String topic = EntityTypeEnum.PVT_MESH_GATEWAY.getValue() + "/" + getDevice().homeId;
                if (!TextUtils.isEmpty(subject) && subject.contains(topic) && stateHolder.remoteOnline) {
                    stateHolder.remoteOnline = false;
                    this.publishState(stateHolder, stateHolder.isOnline() ? lastState : new HashMap<>());
                }
                break;
            }
        }
    }


    /**
     * One blocking request and reply exchange. await registers a listener, sends, and waits on
     * lock, and release removes the listener. A released request returns null from await, so each
     * instance serves a single call.
     */
    public class PendingRequest {
        /**
         * Monitor that NotificationReceiver and onMqttResponseData notify after setting response.
         */
        public final Object lock = new Object();
        public boolean released = false;
        public NamedBytes response = null;
        public int cmdType;
        public Map<String, Object> map;
        public long timeoutMs = 5000;
        /**
         * Copied from localOnline when the request is created: true waits for a local broadcast,
         * false for an MQTT reply on the EventBusManager bus.
         */
        public boolean useLocalBroadcast = true;
        public BroadcastReceiver receiver = null;

        public PendingRequest(int cmdType, Map<String, Object> map, long timeoutMs, boolean useLocalBroadcast) {
            this.cmdType = cmdType;
            this.map = map;
            this.timeoutMs = timeoutMs;
            this.useLocalBroadcast = useLocalBroadcast;
        }

        /**
         * Guarded by released so it runs once, and called on both exits of await so the receiver
         * or bus subscription never outlives the request.
         */
        public final void release() {
            if (released) return;
            released = true;
            if (receiver != null) {
                LocalBroadcastManager.getInstance(AppContext.getInstance().context).unregisterReceiver(receiver);
                receiver = null;
            }
            if (EventBusManager.getEventBus().isRegistered(this)) {
                EventBusManager.getEventBus().unregister(this);
            }
        }

        @Nullable
        public NamedBytes await() {
            if (released) return null;
            // The listener is registered before the send so that a fast reply is not missed.
            if (useLocalBroadcast) {
                receiver = new NotificationReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.telink.bluetooth.light.ACTION_NOTIFICATION");
                LocalBroadcastManager.getInstance(AppContext.getInstance().context).registerReceiver(receiver, filter);
            } else {
                EventBusManager.getEventBus().register(this);
            }
            // Goes through the auto path of sendCommandWithMode, so if the device went offline
            // nothing is sent and the wait runs to the timeout.
            updateAttributes(cmdType, map);
            // A reply that arrived during the send is returned without waiting. On this path
            // the listener is released before returning.
            if (response != null) {
                release();
                return response;
            }
            synchronized (lock) {
                try {
                    // Returns on notify or after timeoutMs, and a timeoutMs of 0 waits until
                    // notified. On timeout or interrupt, response stays null and the caller
                    // reports -52.
                    lock.wait(timeoutMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    release();
                }
            }
            return response;
        }



        /**
         * Takes the reply only when info.expireTime equals this device's id, storing info.clientId
         * and the hex-decoded info.topic, then wakes await.
         */
        @Subscribe
        public void onMqttResponseData(MqttPublishInfo info) {
            if (info.expireTime != deviceId) {
                return;
            }
            this.response = new NamedBytes(info.clientId, ByteUtils.hexToBytes(info.topic));
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    @Override
    public OnlineStatus getOnlineStatus() {
        return stateHolder;
    }

    @Override
    public void updateAttributes(int cmdType, Map<String, Object> params) {
        // Status refresh, command 16 and PendingRequest sends all use this auto path after
        // checkNotDestroyed.
        checkNotDestroyed();
        sendCommandWithMode(cmdType, ZGSendCommandMode.ZGSendCommandModeAuto, params);
    }
}
