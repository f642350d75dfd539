/*
 * connect resets the helper, adds the configuration, enables it and arms the attempt. The attempt
 * then ends through finish, called by the receiver when a connected broadcast names the target
 * SSID, by a WifiTimeoutThread after its sleep, or at once when addNetwork fails. The finished
 * flag, checked and set in the synchronized finish, lets only the first of these tell the
 * listener. findConfiguration and createConfiguration supply the configuration to pass in.
 */
package wifi.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins a Wi-Fi network through saved configurations, the way Android before Q allows: adds or
 * reuses a configuration, enables it and waits for the connected broadcast of that SSID.
 * Security codes: 17 open, 18 WEP, 19 WPA family.
 */
@SuppressLint("MissingPermission")
public class WifiConnectHelper {

    /**
     * Codes read by createConfiguration; any value other than 18 or 19, 17 included, gives an open
     * network.
     */
    public static final int SECURITY_NONE = 17;
    public static final int SECURITY_WEP = 18;
    public static final int SECURITY_WPA = 19;

    /** Told once per attempt whether the target network was joined. */
    public interface Listener {
        void onResult(boolean connected);
    }

    public final Context context;
    public final WifiManager wifiManager;
    public Listener listener;
    public String targetSsid;
    public WifiConfiguration targetConfig;
    /** Set once the attempt has ended, by a connection or by the timeout. */
    public volatile boolean finished = true;
    /**
     * Keeps register and unregister from running twice; unregisterReceiver clears it before the
     * call, so it reads false even when the system throws.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null || !info.isConnected()) {
                return;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Both names go through quoted, so a target of Home and a reported "Home" both become
            // "Home" and match.
            if (wifiInfo != null && targetSsid != null && quoted(targetSsid).equals(quoted(wifiInfo.getSSID()))) {
                finish(true);
            }
        }
    };

    public WifiConnectHelper(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    static String quoted(String ssid) {
        if (ssid == null) {
            return "";
        }
        // Wraps the name in double quotes unless it already starts and ends with one; the length
        // check makes a lone quote character get wrapped too, and null gives an empty text.
        return ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid : "\"" + ssid + "\"";
    }

    /** The saved configuration of the SSID, or null. */
    public WifiConfiguration findConfiguration(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            // The saved SSID is compared as stored, so a match needs it in the quoted form this
            // method builds.
            if (quoted(ssid).equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    public WifiConfiguration createConfiguration(String ssid, String password, int security) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(ssid);
        switch (security) {
            case SECURITY_WPA:
                // A quoted key is read by Android as a text passphrase rather than as hex digits.
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            case SECURITY_WEP:
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /** Clears the state of an earlier attempt. */
    public void reset() {
        unregisterReceiver();
        targetSsid = null;
        targetConfig = null;
        finished = true;
    }

    public void registerReceiver() {
        if (!receiverRegistered) {
            context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            receiverRegistered = true;
        }
    }

    public void unregisterReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /** Adds the configuration, enables it and waits for the connection or the timeout. */
    public void connect(WifiConfiguration config) {
        // reset drops the receiver of an earlier attempt and marks it finished, so that attempt
        // can no longer report.
        reset();
        targetSsid = config.SSID;
        targetConfig = config;
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int networkId = wifiManager.addNetwork(config);
        // When the configuration cannot be added, the attempt is armed and ended at once, so the
        // listener still hears a failure before this method returns.
        if (networkId == -1) {
            finished = false;
            finish(false);
            return;
        }
        // The receiver is registered and the flag cleared before enableNetwork, so a connected
        // broadcast that comes quickly is neither missed nor ignored.
        registerReceiver();
        finished = false;
        wifiManager.enableNetwork(networkId, true);
        new WifiTimeoutThread(this).start();
    }

    /** Ends the attempt once; later calls are ignored. */
    public synchronized void finish(boolean connected) {
        // The check and set run under the lock, so when the receiver and the timeout thread race,
        // only the first result reaches the listener.
        if (finished) {
            return;
        }
        finished = true;
        unregisterReceiver();
        if (listener != null) {
            listener.onResult(connected);
        }
    }
}
