/*
 * Completion callback for a disconnect request: success is ignored, and a failure makes the owning
 * service dispatch state 7 to its listener.
 */
package welrerio.smarthomekit.device.sdk.mqtt;

import org.fusesource.mqtt.client.Callback;

public class DisconnectCallback implements Callback<Void> {
    private final MqttService service;

    public DisconnectCallback(MqttService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Void unused) {
    }

    @Override
    public void onFailure(Throwable th) {
        MqttService.notifyState(this.service, 7);
    }
}
