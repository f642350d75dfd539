/*
 * Receives raw service events as a code plus an optional Bundle.
 */
package mqtt.listener;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface MqttMessageListener {

    void onEvent(int what, @Nullable Bundle data);
}
