package app.device.command;

import ble.wifi.LedNetWifiDevice;

/**
 * Listener of a Wi-Fi device search: each device found, then onFinished once the search ends.
 */
public interface ConnectCallback {
    void onDeviceFound(LedNetWifiDevice device);

    void onFinished();
}
