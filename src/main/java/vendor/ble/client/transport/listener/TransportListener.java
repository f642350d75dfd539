package vendor.ble.client.transport.listener;

/**
 * Told once whether a transport's link came up.
 */
public interface TransportListener {
    void onConnected();

    void onConnectFailed();
}
