/*
 * Plain holder of activation inputs; GatewayActivateTask and MeshDeviceBinder copy the fields they
 * need from it in their constructors.
 */
package app.gateway.activation2;

import sdk.home.device.core.mesh.info.BleDeviceInfo;
import app.home.model2.DeviceInfo;

import welrerio.smarthomekit.device.sdk.ble.bean.ZGGatewayActivatorModel;

public class ActivateBean {
    public String deviceName;
    /** The home's mesh settings (AppHelper.toMeshSettings): deviceId is the mesh id. */
    public DeviceInfo meshBean;
    public long homeId;
    public String wifiPassword;
    public String wifiSsid;
    /**
     * The scanned light; MeshDeviceBinder rejects a null value.
     */
    public BleDeviceInfo searchBean;
    public String bssid;
    public ZGGatewayActivatorModel model = ZGGatewayActivatorModel.BLEModel;
    public String defaultPassword = "123456";
}
