/*
 * Common contract for provisioning a device's Wi-Fi over Bluetooth, implemented by
 * BleWifiProvisioner and TcpWifiProvisioner: connect reports success as a Boolean, and the request
 * methods return results only through their callbacks.
 */
package ble.wifi;

import androidx.annotation.Nullable;

import com.example.blelibrary.protocol.WifiNetworkInfo;
import com.example.blelibrary.protocol.WifiState;

import androidx.core.util.Consumer;


public interface WifiProvisioner {

    boolean isConnected();

    void connect(LedNetWifiDevice d, Consumer<Boolean> callback);

    void close();

    void reset(Consumer<Void> callback);

    void requestNetworkInfo(Consumer<WifiNetworkInfo> onSuccess, Consumer<Throwable> onError);

    void configureWifi(String ssid, String password, int encryption, Consumer<WifiState> onSuccess, Consumer<Throwable> onError);

    void requestCloudParam(String value, @Nullable String zone, Consumer<String> onSuccess, Consumer<Throwable> onError);

}
