/*
 * Receives device events by numeric id: additions, removals, and changes carrying a
 * DeviceSnapshot.
 */
package app.callback2;

import app.device.model.DeviceSnapshot;

public interface DeviceCallback {
    void onDeviceAdded2(long deviceId);

    void onDeviceRemoved2(long deviceId);

    void onDeviceChanged(long deviceId, DeviceSnapshot device);
}
