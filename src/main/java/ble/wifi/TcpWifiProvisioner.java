/*
 * Drives Wi-Fi provisioning over a GattTransport: connect opens the transport, and
 * ProvisionCallback then builds the WifiTransmitter proxy that every later request uses, so none
 * of them may run before a successful connect. Requests send numbered commands through the proxy
 * and unwrap each reply's payload. configureWifi sends the router credentials and then polls the
 * device's Wi-Fi state until it leaves state 2, an error occurs or the last attempt arrives. close
 * tears the transport down under its lock.
 */
package ble.wifi;

import android.util.Log;

import androidx.annotation.Nullable;

import com.example.blelibrary.protocol.CloudParam;
import com.example.blelibrary.protocol.ConfigRouterParam;
import com.example.blelibrary.protocol.WifiNetworkInfo;
import com.example.blelibrary.protocol.WifiState;

import androidx.core.util.Consumer;

import vendor.ble.client.transport.Transport;
import vendor.ble.client.transport.gatt.GattTransport;

import app.base2.AppContext;

public class TcpWifiProvisioner implements WifiProvisioner {

    public static TcpWifiProvisioner instance;

    /**
     * Declared as Transport but cast to GattTransport by every method here.
     */
    public Transport connection;

    /**
     * Set to the device's MAC address by ProvisionCallback on connect and only logged by
     * configureWifi.
     */
    public String routerSsid;

    public WifiTransmitter transmitter;

    @Override
    public boolean isConnected() {
        return connection != null && ((GattTransport) connection).state == 2;
    }

    @Override
    public void connect(LedNetWifiDevice device, Consumer<Boolean> callback) {
        GattTransport transport = new GattTransport(
                AppContext.getInstance().context,
                device.bleDevice.getDevice()
        );
        connection = transport;
        transport.setListener(new ProvisionCallback(this, callback, device));
        // The connectThread check under the transport's lock keeps connect() from being started
        // twice on the same transport.
        GattTransport current = (GattTransport) connection;
        synchronized (current) {
            if (current.connectThread == null) {
                (current.connectThread = new Thread(() -> current.connect())).start();
            }
        }
    }

    @Override
    public void close() {
        if (connection != null) {
            GattTransport transport = (GattTransport) connection;
            // Marks the transport closed and drops the GATT handle, listener, pending requests and
            // characteristics so they can no longer be used through this transport.
            synchronized (transport) {
                transport.closed = true;
                if (transport.gatt != null) {
                    Log.i("h0.f.a.j.j.f", "DISCONNECT");
                    transport.gatt.close();
                    transport.gatt.disconnect();
                    transport.gatt = null;
                }
                if (transport.listener != null) {
                    transport.listener = null;
                }
                if (transport.pendingRequests != null) {
                    transport.pendingRequests.clear();
                    transport.pendingRequests = null;
                }
                if (transport.writeCharacteristic != null) {
                    transport.writeCharacteristic = null;
                }
                if (transport.notifyCharacteristic != null) {
                    transport.notifyCharacteristic = null;
                }
            }
        }
    }

    @Override
    public void reset(Consumer<Void> callback) {
        // Command 2 is published with no reply object, so callback receives null at once rather
        // than after the device acts.
        transmitter.publishCommand(2, "");
        callback.accept(null);
    }

    @Override
    public void requestNetworkInfo(
            Consumer<WifiNetworkInfo> onSuccess,
            Consumer<Throwable> onError
    ) {
        // Command 7; only the reply's payload is passed on.
        transmitter.getWifiNetworkInfo(7, "")
                .onSuccess(response -> onSuccess.accept(response.getPayload()))
                .onError(onError);
    }

    @Override
    public void configureWifi(
            String ssid,
            String password,
            int encryption,
            Consumer<WifiState> onSuccess,
            Consumer<Throwable> onError
    ) {
        Log.e("configRouter", "configRouter " + routerSsid);
        // Command 4 with a 10000 timeout; its outcome is dropped because the result is read by
        // polling the Wi-Fi state below.
        transmitter.configRouter(4, 10000, new ConfigRouterParam(ssid, password))
                .onSuccess(IgnoreResponseConsumer.INSTANCE)
                .onError(IgnoreErrorConsumer.INSTANCE);
        // Polls command 3, passing 5 and a 5000 delay; the handler returns true only while the
        // state is still 2 and more attempts remain, and otherwise reports once and returns false.
        transmitter
                .getWifiState(3, "")
                .retryWithDelay(5, (response, error, last) -> {
                    // Any error is reported as a time-out, whatever its cause, and false is
                    // returned.
                    if (error != null) {
                        Log.e("configRouter", error.getMessage() + "");
                        onError.accept(new RuntimeException("time out."));
                        return false;
                    }
                    Log.e("configRouter", "response " + response.toString() + " last " + last);
                    // state 2: the device is still connecting to the router
                    if (response.getPayload().getState() == 2 && !last) {
                        return true;
                    } else if (response.getPayload().getState() == 2) {
                        onError.accept(new RuntimeException("time out."));
                        return false;
                    } else {
                        onSuccess.accept(response.getPayload());
                        return false;
                    }
                }, 5000);
    }

    @Override
    public void requestCloudParam(
            String value,
            @Nullable String zone,
            Consumer<String> onSuccess,
            Consumer<Throwable> onError
    ) {
        // Parses value as BleWifiProvisioner does: with "x,1883,broker", port is "1883" and
        // address is "broker"; fewer than two commas or a non-numeric port throws.
        int index = value.lastIndexOf(",");
        String port = value.substring(value.indexOf(",") + 1, index);
        String address = value.substring(index + 1);
        // Command 5; a null zone is sent as an empty string, and the retry handler passes on any
        // non-null response's payload without checking its code.
        transmitter
                .requestCloud(5, new CloudParam(address, Integer.parseInt(port), zone == null ? "" : zone))
                .onSuccess(response -> onSuccess.accept(response.getPayload()))
                .onError(onError)
                .retry(2, (response, error, last) -> {
                    if (response != null) {
                        onSuccess.accept(response.getPayload());
                        return false;
                    } else if (last) {
                        if (error != null) {
                            onError.accept(error);
                        } else {
                            onError.accept(new RuntimeException("Response is null."));
                        }
                    }
                    return true;
                });
    }

}
