// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): what a gateway is told over BluFi: its
// operation mode (1 = station) and the SSID and password of the Wi-Fi network it joins.
package welrerio.smarthomekit.device.sdk.ble.pvtble.gatewaylibs.blufi.params;

public class BlufiConfigureParams {
    private int opMode;
    private byte[] staSSIDBytes;
    private String staPassword;

    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public byte[] getStaSSIDBytes() {
        return staSSIDBytes;
    }

    public void setStaSSIDBytes(byte[] staSSIDBytes) {
        this.staSSIDBytes = staSSIDBytes;
    }

    public String getStaPassword() {
        return staPassword;
    }

    public void setStaPassword(String staPassword) {
        this.staPassword = staPassword;
    }
}
