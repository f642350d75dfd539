/*
 * Receives device ids as devices are added or removed.
 */
package app.device.listener2;

public interface DeviceListener {
    void onDeviceAdded(long deviceId);

    void onDeviceRemoved(long deviceId);
}
