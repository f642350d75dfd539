package welrerio.smarthomekit.device.sdk.ble.bean;

/**
 * How a gateway is given the router: over Bluetooth (BluFi), or over the access point that the
 * gateway opens itself. GatewayActivateTask.startProvisioning picks the way by the ordinal, so the
 * order is fixed.
 */
public enum ZGGatewayActivatorModel {
    BLEModel,
    HotspotModel
}
