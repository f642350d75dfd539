/*
 * Base for MQTT clients that ask the manager to subscribe or unsubscribe: the manager hands in its
 * request callback through setCallback, and the two request methods wrap a topic list in a Bundle
 * for it.
 */
package app.device.tcp.handler;

import android.os.Bundle;

import androidx.annotation.Nullable;

import mqtt.listener.MqttCallback;
import mqtt.listener.MqttClient;
import mqtt.listener.MqttMessageListener;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceSubscriber implements MqttClient, MqttMessageListener {

    public MqttCallback callback;

    @Override
    public final void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    /**
     * The topics are copied into an ArrayList for the Bundle; callback must already be set
     * (MqttManager.addClient does so), or this throws NullPointerException.
     */
    public final void requestSubscribe(List<String> topics) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(MqttCallback.REQUEST_SUBJECT_TOPICS_KEY, new ArrayList<String>(topics));
        callback.handleRequest(MqttCallback.TYPE_REQUEST_SUBJECT, bundle);
    }

    public final void requestUnsubscribe(List<String> topics) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(MqttCallback.UNSUBJECT_KEY, new ArrayList<String>(topics));
        callback.handleRequest(MqttCallback.TYPE_UNSUBSCRIBE, bundle);
    }

    @Override
    public void onEvent(int what, @Nullable Bundle data) {
    }

}
