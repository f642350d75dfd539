/*
 * Names the single device that getDevice should look up.
 */
package app.device.channel;

public class DeviceRequest {
    /**
     * 设备ID
     */
    public String devId;
}
