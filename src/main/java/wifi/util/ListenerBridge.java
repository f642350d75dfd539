/*
 * Turns a WifiConnectHelper result into a call of the connector's onConnected or onFailed
 * callback, run on the main thread. It then drops both callbacks, so a later result for the same
 * connector calls neither.
 */
package wifi.util;

import android.os.Handler;
import android.os.Looper;

import welrerio.smartutillib.utils.WifiConnector;

/**
 * Hands a {@link WifiConnectHelper} result to the connector's listeners on the main thread; each
 * listener fires at most once.
 */
public class ListenerBridge implements WifiConnectHelper.Listener {

    public final WifiConnector connector;
    public final WifiConnectHelper helper;

    public ListenerBridge(WifiConnector connector, WifiConnectHelper helper) {
        this.connector = connector;
        this.helper = helper;
    }

    @Override
    public void onResult(boolean connected) {
        // onResult can come from the broadcast receiver or the timeout thread, so the callbacks
        // are posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            WifiConnector.Builder settings = connector.settings;
            if (connected) {
                if (settings.onConnected != null) {
                    settings.onConnected.accept(connector);
                }
            } else if (settings.onFailed != null) {
                settings.onFailed.accept(connector);
            }
            settings.onConnected = null;
            settings.onFailed = null;
        });
    }
}
