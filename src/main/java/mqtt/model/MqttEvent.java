/*
 * Event bus payload MqttManager posts for every service event: the code and its Bundle.
 */
package mqtt.model;

import android.os.Bundle;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class MqttEvent {
    public int what;
    public Bundle data;
}
