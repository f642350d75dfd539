/*
 * Plain holder for a Bluetooth device found during Wi-Fi pairing, with its token, bind time and
 * name.
 */
package app.pair.wifi.activator;

import welrerio.smarthomekit.device.sdk.tcp_wifi.bean.ActivatorMode;

import ble.wifi.LedNetWifiDevice;

public class BleDeviceInfo {
    public String mac;
    public ActivatorMode activatorMode;
    public LedNetWifiDevice device;
    public String token;
    public long bindTime;
    public String name;

    /**
     * Falls back to WIFI when no mode was set.
     */
    public ActivatorMode getActivatorMode() {
        return activatorMode == null ? ActivatorMode.WIFI : activatorMode;
    }

}
