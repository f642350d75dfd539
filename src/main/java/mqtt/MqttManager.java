/*
 * Process-wide MQTT hub: it binds to an MQTT service through serviceConnection, connects with
 * options, and relays service events to registered clients, to listeners and to the shared event
 * bus. Clients send subscribe, unsubscribe and publish requests back through subscriptionCallback.
 * Publishes made while no service is bound wait in pendingPublishes and are sent when the
 * connected event arrives. options must be set before the service binds, since onServiceConnected
 * connects with it at once.
 */
package mqtt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mqtt.listener.MqttCallback;
import mqtt.listener.MqttClient;
import mqtt.listener.MqttMessageListener;
import mqtt.listener.MqttPublisher;
import mqtt.listener.MqttPublisherHelper;
import mqtt.listener.MqttService2;
import mqtt.model.MqttConnectOptions;
import mqtt.model.MqttEvent;
import mqtt.model.MqttPublishRequest;
import mqtt.model.MqttTopicMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import welrerio.smarthomekit.manager.EventBusManager;

public final class MqttManager implements MqttPublisher {

    public static volatile MqttManager instance;

    /**
     * Double-checked locking on the class; instance is volatile so a thread that skips the lock
     * still sees a fully built manager.
     */
    public static MqttManager getInstance() {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }
        return instance;
    }

    public MqttService2 service;

    public MqttConnectOptions options;

    /**
     * Guarded by its own monitor; filled while no service is bound and emptied on event 0.
     */
    public List<MqttPublishRequest> pendingPublishes = new ArrayList<>();

    public List<MqttMessageListener> listeners = new CopyOnWriteArrayList<>();

    public Map<String, MqttClient> clients = new ConcurrentHashMap<>();

    public boolean connected;

    /**
     * A duplicate key is logged and ignored, keeping the first client. client must also implement
     * MqttMessageListener or the cast throws ClassCastException; it then receives both the
     * per-client calls and every raw event. A client added while the service is already connected
     * gets onConnected at once.
     */
    public void addClient(@NonNull String key, @NonNull MqttClient client) {
        if (clients.get(key) != null) {
            Log.e("MqttManager", "can't not repeat add " +key);
            return;
        }
        synchronized (MqttManager.class) {
            clients.put(key, client);
            listeners.add((MqttMessageListener) client);
        }
        client.setCallback(subscriptionCallback);
        if (service != null && service.isConnected()) {
            client.onConnected();
        }
    }

    public MqttMessageListener messageListener = new MqttMessageListener() {

        @Override
        public void onEvent(int what, @Nullable Bundle data) {
            // Event 0 flushes queued publishes before telling clients, and event 10 reads the
            // message from the Bundle under ON_RECEIVE_KEY, so it needs data; every event, handled
            // or not, is then posted on the event bus and forwarded to each listener.
            switch (what) {
                case 0: // connected
                    connected = true;
                    synchronized (pendingPublishes) {
                        for (MqttPublishRequest req : pendingPublishes) {
                            service.publish(req.topic, req.message, req.qos);
                        }
                        pendingPublishes.clear();
                    }
                    for (MqttClient client : clients.values()) {
                        client.onConnected();
                    }
                    break;
                case 6: // disconnected
                    connected = false;
                    for (MqttClient client : clients.values()) {
                        client.onDisconnected();
                    }
                    break;
                case 10: // message received
                    MqttTopicMessage message = data.getParcelable("ON_RECEIVE_KEY");
                    for (MqttClient client : clients.values()) {
                        client.onMessage(message);
                    }
                    break;
            }
            EventBusManager.getSharedEventBus().post(new MqttEvent(what, data));

            // Registered clients are in listeners too, so they see each event here after their
            // typed callback.
            for (MqttMessageListener listener : listeners) {
                listener.onEvent(what, data);
            }
        }

    };

    public boolean isSubscribed(String topic) {
        return service != null && service.isSubscribed(topic);
    }

    /**
     * Synchronized so requests from several clients run one at a time; service is read once so an
     * unbind cannot change it mid-request. Subscribe and unsubscribe requests are dropped while no
     * service is bound, but publishes are queued.
     */
    public MqttCallback subscriptionCallback = new MqttCallback() {

        @Override
        public synchronized void handleRequest(int type, Bundle data) {
            ArrayList<String> topics;
            MqttService2 service = MqttManager.this.service;
            switch (type) {
                case TYPE_REQUEST_SUBJECT:
                    topics = data.getStringArrayList(REQUEST_SUBJECT_TOPICS_KEY);
                    if (topics != null && service != null) {
                        service.subscribe(topics);
                    }
                    break;
                case TYPE_REQUEST_PUBLISH:

                    MqttPublishRequest request = data.getParcelable(REQUEST_PUSBLISH_KEY);
                    if (request != null) {
                        if (service != null) {
                            service.publish(request.topic, request.message, request.qos);
                        } else {
                            synchronized (pendingPublishes) {
                                pendingPublishes.add(request);
                            }
                        }
                    }
                    break;
                case TYPE_UNSUBSCRIBE:
                    topics = data.getStringArrayList(UNSUBJECT_KEY);
                    if (topics != null && service != null) {
                        for (String topic : topics) {
                            service.unsubscribe(topic);
                        }
                    }
                    break;
            }
        }

    };

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            if (MqttManager.this.service != null) {
                return;
            }
            // A second bind is ignored while a service is held; messageListener is registered
            // before connect so the connected event reaches it.
            MqttManager.this.service = (MqttService2) service;
            MqttManager.this.service.addMessageListener(messageListener);
            MqttManager.this.service.connect(options);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only clears the reference; a later onServiceConnected can then take the new service.
            MqttManager.this.service = null;

        }

    };

    @Override
    public void publish(String topic, String message) {
        MqttPublisherHelper.publish(this, topic, message);
    }
}
