package app.mesh.config;

import app.device2.ChannelInfo;

/**
 * Result of a channel configuration; only success carries the ChannelInfo.
 */
public interface ConfigCallback {
    void onFailed();
    void onSuccess(ChannelInfo channelInfo);
}
