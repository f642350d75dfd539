package app.sdk.device.core.gateway.bean;

/**
 * What a gateway being set up reports about itself (GatewayActivateTask reads it over TCP) and
 * what registering it with the cloud sends (DeviceRepository.registerGateway): its mac, product id,
 * Wi-Fi firmware version, signal, mesh version and type, and its AES key; plus the mesh, home and
 * LAN address it belongs to.
 */
public class GatewayInfo {
    public String macAddress;
    public int productId;
    public String wifiVersion;
    public int signal;
    public String aesKey;
    public int meshVersion;
    public int meshType;
    public long meshId;
    public long homeId;
    public String gatewayIp;
}
