/*
 * Lists string keys as interface constants, which are implicitly public, static and final. Seven
 * of the values are spelled the same as DeviceProperty field names.
 */
package welrerio.smarthomekit.http.dto.device;

public interface PropertyKey {

    String CACHE_ONLINE_STATE = "cache_online_state";

    String MESH_ADDRESS = "meshAddress";

    String MESH_ID = "meshId";

    String LOCAL_IP="localIP";

    String ROUTER_SSID="routerSSID";

    String FIRMWARE_VER="firmwareVer";

    String FARMWARE_ID="farmwareID";

    String ROUTER_RSSI="routerRssi";

    String MODULE_ID="moduleID";

}
