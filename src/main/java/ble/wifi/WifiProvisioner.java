package ble.wifi;

import androidx.annotation.Nullable;

import com.example.blelibrary.protocol.WifiNetworkInfo;
import com.example.blelibrary.protocol.WifiState;

import f0.j.l.a;

import vendor.ble.client.model.LedNetWifiDevice;

/**
 * Wi-Fi provisioning of a device over BLE. connect must report success before the request methods
 * are used, since they depend on the connection it creates.
 */
public interface WifiProvisioner {

    boolean isConnected();

    void connect(LedNetWifiDevice d, a<Boolean> callback);

    void close();

    void reset(a<Void> callback);

    void requestNetworkInfo(a<WifiNetworkInfo> onSuccess, a<Throwable> onError);

    void configureWifi(String ssid, String password, int encryption, a<WifiState> onSuccess, a<Throwable> onError);

    void requestCloudParam(String value, @Nullable String zone, a<String> onSuccess, a<Throwable> onError);

}
