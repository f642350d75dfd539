/*
 * Holds the result of a gateway registration: its device id and secret, two product keys, and a
 * host, port and SSL flag. Each accessor only reads or writes its own field.
 */
package welrerio.smarthomekit.http.dto.device;

public class GatewayRegisterResponse {
    public long deviceId;
    public String deviceSecret;
    public String host;
    public String pubProductKey;
    public String subProductKey;
    /**
     * A plain int with no range check, so 0 (the default when unset) or a value above 65535 passes
     * through unchanged.
     */
    public int port;
    /**
     * Read through isSsl(). It is false when unset, so a missing flag is treated the same as an
     * explicit false.
     */
    public boolean ssl;

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getHost() {
        return host;
    }

    public String getPubProductKey() {
        return pubProductKey;
    }

    public String getSubProductKey() {
        return subProductKey;
    }

    public int getPort() {
        return port;
    }

    public boolean isSsl() {
        return ssl;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPubProductKey(String pubProductKey) {
        this.pubProductKey = pubProductKey;
    }

    public void setSubProductKey(String subProductKey) {
        this.subProductKey = subProductKey;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }
}
