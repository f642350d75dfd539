// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): one Wi-Fi network in the list a device scanned.
package app.mesh.blufi.connection.response;

public class WifiScanResult {
    public int rssi;
    public String ssid;
}
