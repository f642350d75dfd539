// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): the Wi-Fi status a device reports (the BSSID of the access point it joined, in hex).
package app.mesh.blufi.connection.response;

public class WifiStatusResponse {
    public String bssid;
}
