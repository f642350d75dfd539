/*
 * Drives Wi-Fi provisioning over a BleWifiClient: connect builds the client and starts its worker,
 * and each later request submits a call with a timeout on the client's single-thread executor.
 * Results come back through callbacks; network info and cloud parameter requests are sent as typed
 * Request objects whose replies are parsed through a TypeToken and checked by handleResponse.
 * Every request reads the current connection, and the executor it needs is created in connect, so
 * connect must have run first.
 */
package ble.wifi;

import com.example.blelibrary.protocol.ConfigureParams;
import com.example.blelibrary.protocol.WifiNetworkInfo;
import com.example.blelibrary.protocol.WifiState;
import com.example.blelibrary.protocol.standard.Request;
import com.example.blelibrary.protocol.standard.Response;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.google.gson.reflect.TypeToken;

import vendor.ble.client.BleWifiClient;
import vendor.ble.client.ConnectionListener;
import vendor.ble.client.call.CallTask;

import app.base2.AppContext;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import com.example.blelibrary.protocol.CloudParam;

public class BleWifiProvisioner implements WifiProvisioner {

    public static BleWifiProvisioner instance;

    /**
     * Replaced on each connect; every other method works on whatever client is stored here.
     */
    public BleWifiClient connection;

    @Override
    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    @Override
    public void connect(LedNetWifiDevice device, Consumer<Boolean> callback) {

        connection = new BleWifiClient(
                AppContext.getInstance().context,
                device.bleDevice.getDevice(),
                device.deviceKey
        );
        // Each listener branch detaches itself before reporting, so the callback fires once per
        // connect attempt.
        connection.connectionListener = new ConnectionListener() {
            @Override
            public void onConnectFailed() {
                connection.connectionListener = null;
                callback.accept(Boolean.FALSE);
            }

            @Override
            public void onConnected() {
                connection.connectionListener = null;
                callback.accept(Boolean.TRUE);
            }

        };
        // Captures the new client so the lock and the thread lambda use the same object even if
        // connection is reassigned.
        BleWifiClient client = connection;
        // Starts the client's thread once; a client already started is left running.
        synchronized (client) {
            if (!client.started) {
                client.executor = Executors.newSingleThreadExecutor();
                new Thread(() -> client.run()).start();
                client.started = true;
            }
        }
    }

    @Override
    public void close() {
        if (connection != null) {
            // notifyAll wakes any thread waiting on the client's monitor so it can see the closed
            // client.
            synchronized (connection) {
                connection.close();
                connection.notifyAll();
            }
        }
    }

    @Override
    public void reset(Consumer<Void> callback) {
        BleWifiClient client = connection;
        // Both outcomes end in callback with null, because VoidResultConsumer turns an error into
        // the same completion as success.
        CallTask task = CallTask.submit(() -> client.reset(), BleWifiClient.CALL_TIMEOUT, client.executor);
        task.onSuccess(callback);
        task.onError(new VoidResultConsumer(callback));
    }

    @Override
    public void requestNetworkInfo(
            Consumer<WifiNetworkInfo> onSuccess,
            Consumer<Throwable> onError
    ) {
        BleWifiClient client = connection;
        // Command 4 with an empty body; the anonymous TypeToken keeps the generic Response type
        // for parsing.
        Request<String> request = new Request<>(4, "");
        TypeToken<Response<WifiNetworkInfo>> typeToken = new TypeToken<Response<WifiNetworkInfo>>() {};
        CallTask.submit(() -> client.request(request, typeToken), BleWifiClient.CALL_TIMEOUT, client.executor)
                .retryWithDelay(2, (response, error, last) -> handleResponse(response, error, onSuccess, onError, last), 0);

    }

    @Override
    public void configureWifi(
            String ssid,
            String password,
            int encryption,
            Consumer<WifiState> onSuccess,
            Consumer<Throwable> onError
    ) {
        BleWifiClient client = connection;
        ConfigureParams params = new ConfigureParams(ssid.getBytes(StandardCharsets.UTF_8), password, encryption);
        CallTask task = CallTask.submit(
                () -> client.configure(params),
                BleWifiClient.CALL_TIMEOUT,
                client.executor
        );
        task.onSuccess(onSuccess);
        task.onError(onError);
    }

    @Override
    public void requestCloudParam(
            String value,
            @Nullable String zone,
            Consumer<String> onSuccess,
            Consumer<Throwable> onError
    ) {
        // For value "x,1883,broker", index is 6 and the first comma is at 1, so port is "1883" and
        // address is "broker"; text before the first comma is ignored, and fewer than two commas
        // or a non-numeric port throws here.
        int index = value.lastIndexOf(",");
        String port = value.substring(value.indexOf(",") + 1, index);
        String address = value.substring(index + 1);
        BleWifiClient client = connection;
        // Command 1; a null zone is sent as an empty string.
        Request<CloudParam> request = new Request<>(1, new CloudParam(address, Integer.parseInt(port), zone == null ? "" : zone));
        TypeToken<Response<String>> typeToken = new TypeToken<Response<String>>() {};
        CallTask.submit(() -> client.request(request, typeToken), BleWifiClient.CALL_TIMEOUT, client.executor)
                .retryWithDelay(2, (response, error, last) -> handleResponse(response, error, onSuccess, onError, last), 0);
    }

    /**
     * Returns false once a code-200 response has been delivered and true otherwise; failures are
     * reported only when last is set, using a message-less RuntimeException for a non-200
     * response, else the call's error, else a null-response error.
     */
    public final <T> boolean handleResponse(
            Response<T> response,
            Throwable error,
            Consumer<T> onSuccess,
            Consumer<Throwable> onError,
            boolean last
    ) {
        if (response != null && response.getCode() == 200) {
            onSuccess.accept(response.getPayload());
            return false;
        } else if (last) {
            if (response != null) {
                onError.accept(new RuntimeException());
            } else if (error != null) {
                onError.accept(error);
            } else {
                onError.accept(new RuntimeException("Response is null."));
            }
        }
        return true;
    }

}
