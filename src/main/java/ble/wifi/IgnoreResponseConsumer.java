/*
 * Shared no-op handler for WifiState responses; TcpWifiProvisioner.configureWifi uses it for the
 * router configuration reply, since the result is read afterwards by polling the Wi-Fi state.
 */
package ble.wifi;

import com.example.blelibrary.protocol.WifiState;
import com.example.blelibrary.protocol.standard.Response;

import androidx.core.util.Consumer;

public final class IgnoreResponseConsumer implements Consumer<Response<WifiState>> {

    public static final IgnoreResponseConsumer INSTANCE = new IgnoreResponseConsumer();

    private IgnoreResponseConsumer() {
    }

    @Override
    final public void accept(Response<WifiState> v) {
        // Do nothing.
    }

}
