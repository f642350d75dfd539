/*
 * Passes a gateway's provisioning outcome to an ApiVoidCallback for a GatewayActivateTask. BluFi
 * results arrive through the listener methods, while startActivation runs the task's Esptouch
 * search on an IO thread, limited to 25 seconds, and reports on the main thread. Each entry point
 * checks the task's cancelled flag first, so a cancelled run reports nothing.
 */
package app.gateway.activation2;

import app.server.callback.ApiVoidCallback;
import app.mesh.blufi.connection.BlufiConnectionManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ActivateStepCallback implements BlufiConnectionManager.ConnectionListener {
    public final GatewayActivateTask activator;
    public final ApiVoidCallback callback;

    public ActivateStepCallback(GatewayActivateTask activator, ApiVoidCallback callback) {
        this.activator = activator;
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        if (activator.cancelled) {
            return;
        }
        // A BluFi failure reports code 1, the same code any Esptouch error gives.
        callback.onError(1, "");
    }

    @Override
    public void onIpReceived(String ip) {
        if (activator.cancelled) {
            return;
        }
        // activateGateway refuses to run until this address is set.
        activator.gatewayIp = ip;
        callback.onSuccess();
    }

    public void startActivation() {
        if (activator.cancelled) {
            return;
        }
        // Find the gateway's IP on the local network via Esptouch
        activator.subscription = Single.create(activator::runEsptouch)
                .subscribeOn(Schedulers.io())
                .timeout(25L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(esptouchResult -> activator.onEsptouchResult(callback, esptouchResult), throwable -> GatewayActivateTask.reportError(callback, throwable));
    }
}
