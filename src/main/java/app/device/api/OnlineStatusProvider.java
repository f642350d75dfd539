/*
 * Exposes a device's current online status, which may be null.
 */
package app.device.api;

import androidx.annotation.Nullable;

import app.device.model.status.OnlineStatus;

public interface OnlineStatusProvider {
	/**
	 * 该设备的在线状态。
	 */
	@Nullable
	OnlineStatus getOnlineStatus();
}
