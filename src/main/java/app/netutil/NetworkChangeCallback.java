/*
 * Keeps NetworkBinder's stored Network in step with system network events. An available Wi-Fi
 * network with a readable SSID is stored, any other available network clears it, and losing the
 * stored network clears it.
 */
package app.netutil;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Log;

import app.util.text.TextHelper;

public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkBinder binder;
    public final ConnectivityManager manager;

    public NetworkChangeCallback(NetworkBinder binder, ConnectivityManager manager) {
        this.binder = binder;
        this.manager = manager;
    }

    @Override
    public void onAvailable(Network network) {
        NetworkInfo currentNetInfo = manager.getNetworkInfo(network);
        if (currentNetInfo == null) {
            return;
        }
        Log.v("NetworkUtil", TextHelper.newBuilder("currentNetInfo:").append(currentNetInfo.toString()).toString());
        WifiAdmin admin = new WifiAdmin(binder.context);
        String ssid = admin.getWifiSsid();
        Log.v("NetworkUtil", "requestNetwork onAvailable ssid:" + ssid);
        // Each onAvailable call replaces the stored value, so a later non-Wi-Fi network drops a
        // Wi-Fi network stored earlier.
        if (currentNetInfo.getType() == ConnectivityManager.TYPE_WIFI && ssid != null && !ssid.isEmpty()) {
            binder.setNetwork(network);
        } else {
            binder.setNetwork(null);
        }
    }

    @Override
    public void onLost(Network network) {
        Log.v("NetworkUtil", "onLost network");
        // Locks the binder, the same monitor used by its setNetwork and bind methods. Only the
        // stored network is cleared, so losing a different network leaves it in place.
        synchronized (binder) {
            if (binder.network != null && binder.network.equals(network)) {
                Log.v("NetworkUtil", "setNetwork=null");
                binder.network = null;
            }
        }
    }
}
