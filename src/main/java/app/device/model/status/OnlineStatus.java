/*
 * Contract reporting local, remote and combined online state, plus a status enum.
 */
package app.device.model.status;

import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.OnlineStatusEnum;

public interface OnlineStatus {
	boolean isLocalOnline();
	boolean isOnline();
	boolean isRemoteOnline();
	OnlineStatusEnum onlineStatusEnum();
}
