/*
 * Reads the connected Wi-Fi SSID through WifiManager. The connection info is captured once in the
 * constructor, so getWifiSsid reports the state at construction time. Callers therefore create a
 * fresh instance each time they need the current state.
 */
package app.netutil;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

@SuppressLint("MissingPermission")
public class WifiAdmin {

    public WifiManager wifiManager;
    public WifiInfo connectionInfo;
    public List<ScanResult> scanResults;

    public WifiAdmin(Context context) {
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scanResults = wifiManager.getScanResults(); // get the scan results
            }
        };
        Log.d("WifiAdmin", "" + context);

        Log.d("WifiAdmin", "" + context.getApplicationContext() + "2");

        // The system service is looked up through the application context, and connectionInfo
        // stays null if no WifiManager is returned.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE); //取得WifiManager 对象
        connectionInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /**
     * Returns an empty string when Wi-Fi is disabled or no SSID is available. Quotes around the
     * name are stripped, so "\"Home\"" becomes Home.
     */
    public String getWifiSsid() {
        if (!wifiManager.isWifiEnabled()) {
            // Wifi not enabled
            return "";
        }
        if (connectionInfo == null) {
            return "";
        }
        if (connectionInfo.getSSID() == null) {
            return "";
        }
        // The placeholder is resolved by matching the connection's networkId against the
        // configured networks. A match returns that entry's SSID, or an empty string when it is
        // blank. With no match, the placeholder text itself falls through to the last line.
        if (connectionInfo.getSSID().equals("<unknown ssid>")) {
            List<WifiConfiguration> mWifiConfiguration = wifiManager.getConfiguredNetworks();
            if (mWifiConfiguration == null) {
                return "";
            } else
                for (WifiConfiguration winfo : mWifiConfiguration) {
                    if (winfo.networkId == connectionInfo.getNetworkId()) {
                        if (!TextUtils.isEmpty(winfo.SSID)) {
                            return winfo.SSID.replace("\"", "");
                        } else {
                            return "";
                        }
                    }
                }
        }
        return connectionInfo.getSSID().replace("\"", "");
    }
}
