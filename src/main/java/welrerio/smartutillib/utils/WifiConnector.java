/*
 * Joins a Wi-Fi network described by a Builder and reports the outcome through the Builder's
 * onConnected and onFailed callbacks. On Android Q and later, connect issues a
 * WifiNetworkSpecifier request whose result reaches networkCallback, which can bind the whole
 * process to the joined network and clears both callbacks after onAvailable or onUnavailable. On
 * older versions the work goes to WifiConnectHelper, which either re-enables a saved configuration
 * under a timeout thread or creates a new one. The Builder is shared state: its fields are read
 * when connect runs, and the callbacks null them out.
 */
package welrerio.smartutillib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Consumer;

import wifi.util.ListenerBridge;
import wifi.util.WifiConnectHelper;
import wifi.util.WifiTimeoutThread;

import java.util.regex.Pattern;

@SuppressLint("MissingPermission")
public class WifiConnector {

    /**
     * Shared with the caller; the callbacks below read and clear its fields, so two connectors
     * using one Builder would affect each other.
     */
    public Builder settings;
    public ConnectivityManager connectivityManager;
    /**
     * Registered by requestNetwork on Q and later; its methods run on the main looper because of
     * the Handler passed there.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            // With bindToNetwork set, later sockets of the whole process use this network, even
            // though the request allowed networks without internet access.
            if (settings.bindToNetwork) {
                connectivityManager.bindProcessToNetwork(network);
            }
            if (settings.onConnected != null) {
                settings.onConnected.accept(WifiConnector.this);
            }
            // Clearing both callbacks stops a later onUnavailable or a repeated onAvailable from
            // reporting again.
            settings.onFailed = null;
            settings.onConnected = null;

        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            // The callback is dropped first so nothing more arrives from this request, then the
            // process binding is released.
            unregisterCallback();
            if (settings.bindToNetwork) {
                connectivityManager.bindProcessToNetwork(null);
            }
            Context context = settings.context;
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            // The failure listener runs before the callback is unregistered.
            if (settings.onFailed != null) {
                settings.onFailed.accept(WifiConnector.this);
                unregisterCallback();
            }
            settings.onFailed = null;
            settings.onConnected = null;
        }
    };

    /**
     * The ConnectivityManager comes from the application context, while the Builder, and with it
     * the original Context, is kept in settings.
     */
    public WifiConnector(Builder build) {
        this.settings = build;
        connectivityManager = (ConnectivityManager) build.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void connect() {
        // Q and later use the system network request API; older versions take the
        // WifiConnectHelper path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder()
                    .setSsid(settings.ssid);
            // 0: open network, 1/4: WPA2 passphrase, 5: WPA3 passphrase, anything else is reported as failed
            switch (settings.securityType) {
                case 0:
                    break;
                case 1:
                case 4:
                    builder.setWpa2Passphrase(settings.passphrase);
                    break;
                case 5:
                    builder.setWpa3Passphrase(settings.passphrase);
                    break;
                default:
                    // A type with no case here, such as 6 for WEP from fromScanResult, fires
                    // onFailed at once and makes no request.
                    if (settings.onFailed != null) {
                        settings.onFailed.accept(this);
                        unregisterCallback();
                    }
                    return;
            }
            // Removing the internet capability lets a network without internet access still
            // satisfy the request.
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(builder.build())
                    .build();
            // The 25 * 1000 argument is a timeout in milliseconds: if no match appears within 25
            // seconds, onUnavailable runs on the main thread.
            connectivityManager.requestNetwork(networkRequest, networkCallback, new Handler(Looper.getMainLooper()), 25 * 1000);
        } else {
            WifiConnectHelper wifiConnectHelper = new WifiConnectHelper(settings.context);
            wifiConnectHelper.listener = new ListenerBridge(this, wifiConnectHelper);
            // security code for WifiConnectHelper: 19 for the WPA family, 18 for WEP, 17 otherwise
            int security;
            switch (settings.securityType) {
                case 1:
                case 2:
                case 4:
                case 5:
                    security = 19;
                    break;
                case 6:
                    security = 18;
                    break;
                // Open (0) and any value not listed above map to 17.
                default:
                    security = 17;
            }
            // With a scan result, the code is recomputed from its capabilities string, so the
            // security value above is used only in the SSID branch below.
            if (settings.scanResult != null) {
                String ssid = settings.scanResult.SSID;
                String pwd = settings.passphrase;
                WifiConfiguration existingConfig = wifiConnectHelper.findConfiguration(settings.scanResult.SSID);
                // The saved-configuration path also needs API M or later; below that a fresh
                // configuration is created even if one is saved.
                if (existingConfig != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // reuse the saved configuration and wait for the connection with a timeout
                    wifiConnectHelper.reset();
                    wifiConnectHelper.targetSsid = existingConfig.SSID;
                    wifiConnectHelper.targetConfig = existingConfig;
                    wifiConnectHelper.registerReceiver();
                    // Passing true asks the system to connect to this network, disabling the
                    // others.
                    wifiConnectHelper.wifiManager.enableNetwork(existingConfig.networkId, true);
                    wifiConnectHelper.finished = false;
                    new WifiTimeoutThread(wifiConnectHelper).start();
                } else {
                    String scanResultSecurity = settings.scanResult.capabilities;
                    int scanResultSecuVal = 17;
                    // Matching ignores case and spans the whole string through .*, so capabilities
                    // like [WPA2-PSK-CCMP][ESS] give 19; WPA is tested before WEP.
                    if (Pattern.matches("(?i).*WPA.*", scanResultSecurity)) {
                        scanResultSecuVal = 19;
                    } else if (Pattern.matches("(?i).*WEP.*", scanResultSecurity)) {
                        scanResultSecuVal = 18;
                    }
                    wifiConnectHelper.connect(wifiConnectHelper.createConfiguration(ssid, pwd, scanResultSecuVal));
                }
            } else {
                // Quotes are stripped from the SSID; if it ends up empty or the passphrase is
                // null, nothing is attempted and no callback fires.
                String ssid = settings.ssid.replace("\"", "");
                String pwd = settings.passphrase;
                if (!TextUtils.isEmpty(ssid) && pwd != null) {
                    wifiConnectHelper.connect(wifiConnectHelper.createConfiguration(ssid, pwd, security));
                }
            }
        }
    }

    /**
     * Unregisters the request and, if bindToNetwork was set, releases the process binding; the
     * callbacks in settings are left as they are.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void disconnect() {
        unregisterCallback();
        if (settings.bindToNetwork) {
            connectivityManager.bindProcessToNetwork(null);
        }
    }

    /**
     * Exceptions are swallowed, so calling this when the callback is not registered, as can happen
     * after onLost or from disconnect, does nothing.
     */
    public final void unregisterCallback() {
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
        }
    }

    public static class Builder {
        public Context context;
        public String ssid;
        public String bssid;
        public ScanResult scanResult;
        /**
         * Empty by default, so open networks need no passphrase and the pre-Q SSID path passes its
         * null check.
         */
        public String passphrase = "";
        /**
         * Uses the numbering set in fromScanResult; if the caller never sets it, it stays 0, which
         * both paths treat as an open network.
         */
        public int securityType;
        public boolean bindToNetwork = false;
        @Nullable
        public Consumer<WifiConnector> onConnected;
        @Nullable
        public Consumer<WifiConnector> onFailed;

        public Builder(@NonNull Context context) {
            this.context = context;
        }


        /**
         * Also keeps the scan result, which sends the pre-Q path into its saved-configuration or
         * capabilities branch.
         */
        public Builder fromScanResult(ScanResult scanResult) {
            this.scanResult = scanResult;
            this.ssid = scanResult.SSID;
            this.bssid = scanResult.BSSID;
            // 1: WPA, 4: WPA2, 5: WPA3, 6: WEP, 0: open
            if (Pattern.matches("(?i).*WPA3.*", scanResult.capabilities)) {
                this.securityType = 5;
            } else if (Pattern.matches("(?i).*WPA2.*", scanResult.capabilities)) {
                this.securityType = 4;
            } else if (Pattern.matches("(?i).*WPA.*", scanResult.capabilities)) {
                this.securityType = 1;
            } else if (Pattern.matches("(?i).*WEP.*", scanResult.capabilities)) {
                this.securityType = 6;
            } else {
                this.securityType = 0;
            }
            return this;
        }
    }

    public @interface security {
    }
}
