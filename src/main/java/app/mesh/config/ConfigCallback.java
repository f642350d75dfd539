/*
 * Reports devices found, search end, and configuration success with channel info or failure.
 */
package app.mesh.config;

import app.device2.ChannelInfo;
import sdk.home.device.core.mesh.info.BleDeviceInfo;

public interface ConfigCallback {
    void onFailed();
    void onSuccess(ChannelInfo channelInfo);
    void onSearchFinished();
    void onDeviceFound(BleDeviceInfo info);
}
