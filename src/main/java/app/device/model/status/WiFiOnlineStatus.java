/*
 * Online status for a Wi-Fi device, derived from two SDK enums: one for the local link and one for
 * the remote link, both starting at their not-found values.
 */
package app.device.model.status;

import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.OnlineStatusEnum;
import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.WiFiLocalOnlineStatus;
import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.WiFiRemoteOnlineStatus;

public class WiFiOnlineStatus implements OnlineStatus {
	public WiFiLocalOnlineStatus localStatus = WiFiLocalOnlineStatus.LocalNotFound;
	public WiFiRemoteOnlineStatus remoteStatus = WiFiRemoteOnlineStatus.RemoteNotFound;

	@Override
	public boolean isLocalOnline() {
		return this.localStatus == WiFiLocalOnlineStatus.LocalConnected;
	}

	@Override
	public boolean isOnline() {
		// Either LocalConnected or RemoteOnLine counts as online.
		return this.localStatus == WiFiLocalOnlineStatus.LocalConnected || this.remoteStatus == WiFiRemoteOnlineStatus.RemoteOnLine;
	}

	@Override
	public boolean isRemoteOnline() {
		return this.remoteStatus == WiFiRemoteOnlineStatus.RemoteOnLine;
	}

	@Override
	public OnlineStatusEnum onlineStatusEnum() {
		// Connecting applies only while the remote link is down: LocalConnecting together with
		// RemoteOnLine falls through to the remote check and returns OnLine.
		if (this.localStatus == WiFiLocalOnlineStatus.LocalConnecting && this.remoteStatus != WiFiRemoteOnlineStatus.RemoteOnLine) {
			return OnlineStatusEnum.Connecting;
		} else if (this.localStatus == WiFiLocalOnlineStatus.LocalConnected) {
			return OnlineStatusEnum.OnLine;
		} else if (this.remoteStatus == WiFiRemoteOnlineStatus.RemoteOnLine) {
			return OnlineStatusEnum.OnLine;
		} else {
			return OnlineStatusEnum.OffLine;
		}
	}
}
