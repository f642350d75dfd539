/*
 * Android service that owns one MQTT callback connection and turns its events into numbered states
 * for a single message listener. Callers, directly or through the local binder, connect with
 * options, then subscribe, publish and unsubscribe. Every outcome, including incoming messages,
 * funnels through dispatchState, which posts it to the listener on the handler's thread.
 * Connecting again first tears down the existing connection and builds a new one. Disconnect and
 * publish move onto the main thread when called from elsewhere.
 */
package welrerio.smarthomekit.device.sdk.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base2.AppGlobals;
import app.server.common.Logger;
import app.util.text.TextHelper;
import mqtt.listener.MqttMessageListener;
import mqtt.listener.MqttService2;
import mqtt.model.MqttConnectOptions;
import mqtt.model.MqttTopicMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.ExtendedListener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.fusesource.mqtt.client.Tracer;

public class MqttService extends Service implements MqttService2 {
    /**
     * Set by the listener's onConnected and onDisconnected and reset by dispatchState for state 6;
     * publishNow sends nothing while it is false.
     */
    public boolean connected;
    public ConnectionListener mqttListener;
    public MqttMessageListener listener;
    public CallbackConnection connection;
    public LocalBinder binder;
    /**
     * Created with no looper argument, so it uses the looper of the thread constructing the
     * service; every listener event is posted through it.
     */
    public Handler handler;
    /**
     * Topics confirmed by a subscribe request, minus those later unsubscribed; cleared whenever
     * state 6 is dispatched.
     */
    public List<String> subscribedTopics;

    public MqttService() {
        this.handler = new Handler();
        this.subscribedTopics = new ArrayList<>();
        this.mqttListener = new ConnectionListener() {
            @Override
            public void onConnected() {
                Logger.debug("mqtt onConnected");
                MqttService.this.connected = true;
                // State 0 reports a live connection; the connect request's own success callback
                // dispatches nothing, so this is the only success signal.
                MqttService.this.dispatchState(0, null);
            }

            @Override
            public void onDisconnected() {
                Logger.debug("mqtt onDisconnected");
                MqttService.this.connected = false;
                MqttService.this.dispatchState(6, null);
            }

            @Override
            public void onPublish(final UTF8Buffer topic, final Buffer buffer, final Callback<Callback<Void>> callback) {
                // The message is acknowledged by handing a callback to the library; the payload is
                // decoded and dispatched only once that callback succeeds, and a failure is just
                // printed.
                callback.onSuccess(new Callback() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onSuccess(Object unused) {
                        // Bytes are decoded with the platform default charset, using the buffer's
                        // offset and length rather than the whole backing array.
                        String payload = new String(buffer.data, buffer.offset, buffer.length);
                        MqttService.logMessage(MqttService.this, TextHelper.newBuilder("<- receive topic:").
                                append(topic.toString()).append(",  payload:").append(payload).toString());
                        MqttTopicMessage mqttTopicMessage = new MqttTopicMessage(topic.toString(), payload);

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("ON_RECEIVE_KEY", mqttTopicMessage);
                        MqttService.this.dispatchState(10, bundle);
                    }
                });
            }
        };
    }


    /**
     * Writes the message to the mqtt log file; a null service throws a NullPointerException before
     * anything is written.
     */
    public static void logMessage(MqttService mqttService, String message) {
        if(mqttService == null){
            throw null;
        }
        Logger.logToFile(message, "mqtt");
    }


    public static void notifyState(MqttService mqttService, int state) {
        mqttService.dispatchState(state, null);
    }

    public static void connectWith(MqttService mqttService, MqttConnectOptions connectOptions) {
        mqttService.connectInternal(connectOptions);
    }

    @Override
    public synchronized void disconnect() {
        // Off the main thread the disconnect is posted to the main handler and this call returns
        // at once; success is then reported only through the listener's onDisconnected, and
        // failure through DisconnectCallback as state 7.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppGlobals.mainHandler.post((Runnable) () -> disconnectNow());
            return;
        }
        if (connection != null) {
            connection.disconnect(new DisconnectCallback(this));
        }
    }

    @Override
    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public synchronized void connect(final MqttConnectOptions connectOptions) {
        // A fresh start connects directly; otherwise the existing connection is disconnected first
        // and a new connection is built whether that disconnect succeeds or fails, so a failed
        // teardown never blocks reconnecting.
        if (connection == null && !connected) {
            connectInternal(connectOptions);
        } else {
            connection.disconnect(new Callback<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    connectWith(MqttService.this, connectOptions);
                }

                @Override
                public void onFailure(Throwable th) {
                    connectWith(MqttService.this, connectOptions);
                }
            });
        }
    }

    @Override
    public boolean isSubscribed(String topic) {
        // Reads the connection's private activeSubs map by reflection, logs each key and checks
        // whether any key's text equals topic. Any exception, such as a null connection or an
        // absent field, yields false. With active keys a/b and c, querying a/b returns true and
        // querying a returns false.
        try {
            Field declaredField = connection.getClass().getDeclaredField("activeSubs");
            declaredField.setAccessible(true);
            HashMap hashMap = (HashMap) declaredField.get(connection);
            Iterator iterator = hashMap.keySet().iterator();
            while (iterator.hasNext()) {
                Logger.debug("already sub :" + ((UTF8Buffer) iterator.next()).toString());
            }
            return ((ArrayList) CollectionsKt.map(hashMap.keySet(), UTF8Buffer::toString)).contains(topic);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public synchronized void subscribe(final List<String> list) {

        // Collects only topics that are not yet active, so a call whose topics are all active
        // sends nothing.
        final ArrayList<String> arrayList = new ArrayList<>();
        for (String subscribeTag : list) {
            Logger.logToFile("try subject: " + subscribeTag, "mqtt");
            if (!isSubscribed(subscribeTag)) {
                arrayList.add(subscribeTag);
            }
        }
        if (connection != null && !arrayList.isEmpty()) {
            // Once any topic is new, the request covers every entry of list at QoS AT_LEAST_ONCE;
            // with list [a, b] and a already active, both are sent, subscribedTopics gains only b,
            // and the success bundle lists a and b.
            Topic[] topicArr = new Topic[list.size()];
            final String[] topics = list.toArray(new String[0]);
            for (int i = 0; i < topics.length; i++) {
                topicArr[i] = new Topic(topics[i], QoS.AT_LEAST_ONCE);
            }
            this.connection.subscribe(topicArr, new Callback<byte[]>() {

                @Override
                public void onSuccess(byte[] bArr) {
                    MqttService.this.subscribedTopics.addAll(arrayList);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("SUBSCRIBE_SUCCESS_TOPICS", topics);
                    // State 2 on success; failure dispatches state 3 with no bundle.
                    MqttService.this.dispatchState(2, bundle);
                    for (String subscribeTag : topics) {
                        MqttService.logMessage(MqttService.this, "mqtt subscribe success: " + subscribeTag);
                    }
                }

                @Override
                public void onFailure(Throwable th) {
                    MqttService.logMessage(MqttService.this, TextHelper.newBuilder("mqtt subscribe failed: ").append(th.getMessage()).toString());
                    MqttService.this.dispatchState(3, null);
                }
            });
        }
    }

    @Override
    public synchronized void publish(final String topic, final String message, final int qos) {
        // Calls from other threads are posted to the main handler, so the publish happens later
        // and this method returns before any outcome.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppGlobals.mainHandler.post((Runnable) () -> publishNow(topic, message, qos));
        } else {
            publishNow(topic, message, qos);
        }
    }

    @Override
    public synchronized void unsubscribe(final String topic) {
        if (this.connection != null) {
            // The topic is removed locally and state 11 is dispatched only after the broker
            // confirms; a failure is printed and leaves subscribedTopics unchanged.
            this.connection.unsubscribe(new UTF8Buffer[]{new UTF8Buffer(topic)}, new Callback() {
                @Override
                public void onSuccess(Object unused) {
                    // Each unsubscribe is sent in its own bundle, as the publish outcomes are.
                    MqttService.this.subscribedTopics.remove(topic);
                    Bundle bundle = new Bundle();
                    bundle.putString("UNSUBJECT_KEY", topic);
                    MqttService.this.dispatchState(11, bundle);
                    MqttService.logMessage(MqttService.this, TextHelper.newBuilder("mqtt unSubject -> ").append(topic).toString());
                }

                @Override
                public void onFailure(Throwable th) {
                    th.printStackTrace();
                }
            });
        }
    }

    @Override
    public void addMessageListener(MqttMessageListener mqttMessageListener) {
        // Only one listener is held; a new one replaces the previous, and events dispatched while
        // none is set are dropped.
        this.listener = mqttMessageListener;
    }

    public final void disconnectNow() {
        if (this.connection != null) {
            this.connection.disconnect(new DisconnectCallback(this));
        }
    }

    public final void publishNow(final String topic, final String payload, int qos) {
        try {
            // Without a connection, or while not connected, the message is dropped and no state is
            // dispatched.
            if (this.connection != null && this.connected) {
                // qos indexes the QoS enum, so 0, 1 and 2 select at most once, at least once and
                // exactly once; any other value throws and is caught below. Messages are never
                // retained.
                connection.publish(topic, payload.getBytes(), QoS.values()[qos], false, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        MqttService.logMessage(MqttService.this, TextHelper.newBuilder("-> mqtt publish topic:").append(topic).append(", payload: ").append(payload).toString());
                        // Each publish outcome is sent in its own bundle, so no keys from
                        // earlier events arrive alongside this value.
                        Bundle bundle = new Bundle();
                        bundle.putString("publish_success_key", payload);
                        MqttService.this.dispatchState(4, bundle);
                    }

                    @Override
                    public void onFailure(Throwable th) {
                        Bundle bundle = new Bundle();
                        bundle.putString("publish_fail_key", payload);
                        MqttService.this.dispatchState(5, bundle);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void connectInternal(final MqttConnectOptions connectOptions) {
        try {
            // A new client is built on every call and the connection field is replaced, so later
            // operations act on the new connection.
            MQTT mqtt = new MQTT();
            mqtt.setHost(connectOptions.host);
            mqtt.setCleanSession(connectOptions.cleanSession);
            mqtt.setKeepAlive(connectOptions.keepAlive);
            mqtt.setUserName(connectOptions.username);
            mqtt.setPassword(connectOptions.password);
            mqtt.setVersion("3.1.1");
            if (connectOptions.localAddress != null) {
                mqtt.setLocalAddress(connectOptions.localAddress);
            }
            // Routes the library's internal debug trace lines to the mqtt log file.
            mqtt.setTracer(new Tracer() {
                @Override
                public void debug(String message, Object... args) {
                    logMessage(MqttService.this, "mqtt state -> " + message);
                }
            });
            connection = mqtt.callbackConnection();
            // The listener is attached before connect so that onConnected and incoming messages
            // are not missed.
            connection.listener(this.mqttListener);
            this.connection.connect(new Callback<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    // 连接成功
                }

                // Both an asynchronous connect failure and an exception while configuring, such as
                // an invalid host, dispatch state 1.
                @Override
                public void onFailure(Throwable th) {
                    // 连接失败
                    MqttService.notifyState(MqttService.this, 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dispatchState(1, null);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        if (this.binder == null) {
            this.binder = new LocalBinder();
        }
        return this.binder;
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    public final void dispatchState(final int state, final Bundle bundle) {
        // State 6 resets connected and clears subscribedTopics before the listener hears of it.
        if (state == 6) {
            this.connected = false;
            this.subscribedTopics.clear();
        }

        // The listener is read under the class lock and the event is posted, so onEvent runs later
        // on the handler's thread; bundle may be null.
        synchronized (MqttService.class) {
            if (listener != null) {
                handler.post(() -> listener.onEvent(state, bundle));
            }
        }
    }

    /**
     * Base listener whose Runnable-ack onPublish does nothing and whose onFailure only logs; the
     * service's subclass supplies connect, disconnect and callback-ack publish handling.
     */
    public abstract static class ConnectionListener implements ExtendedListener {
        @Override
        public void onPublish(UTF8Buffer topic, Buffer buffer, Runnable runnable) {
        }

        @Override
        public void onFailure(Throwable th) {
            Logger.debug(TextHelper.newBuilder("mqtt onFailure ").append(th.toString()).toString());
        }
    }

    /**
     * Returned from onBind so local clients get the same operations; each method forwards to the
     * enclosing service.
     */
    public class LocalBinder extends Binder implements MqttService2 {
        @Override
        public void disconnect() {
            MqttService.this.disconnect();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void connect(MqttConnectOptions options) {
            MqttService.this.connect(options);
        }

        @Override
        public boolean isSubscribed(String tag) {
            return MqttService.this.isSubscribed(tag);
        }

        @Override
        public void subscribe(List<String> topics) {
            MqttService.this.subscribe(topics);
        }

        @Override
        public void unsubscribe(String tag) {
            MqttService.this.unsubscribe(tag);
        }

        @Override
        public void publish(String topic, String message, int qos) {
            MqttService.this.publish(topic, message, qos);
        }

        @Override
        public void addMessageListener(@NonNull MqttMessageListener listener) {
            MqttService.this.listener = listener;
        }

    }
}
