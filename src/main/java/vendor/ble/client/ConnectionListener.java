package vendor.ble.client;

/**
 * Told once whether a BleWifiClient's link to the light came up.
 */
public interface ConnectionListener {
    void onConnectFailed();

    void onConnected();
}
