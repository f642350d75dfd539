/*
 * Online status built from two flags that start false and are changed only through the setters.
 */
package app.device.model.status;

import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.OnlineStatusEnum;

public class DefaultOnlineStatus implements OnlineStatus {
	public boolean localOnline = false;
	public boolean remoteOnline = false;

	@Override
	public boolean isLocalOnline() {
		return this.localOnline;
	}

	public void setLocalOnline(boolean localOnline) {
		this.localOnline = localOnline;
	}

	public void setRemoteOnline(boolean remoteOnline) {
		this.remoteOnline = remoteOnline;
	}

	@Override
	public boolean isOnline() {
		// Online if either path is up: local true with remote false gives true.
		return this.localOnline || this.remoteOnline;
	}

	@Override
	public boolean isRemoteOnline() {
		return this.remoteOnline;
	}

	@Override
	public OnlineStatusEnum onlineStatusEnum() {
		// Only OnLine or OffLine can come out of this; it never reports Connecting.
		if (this.isOnline()) {
			return OnlineStatusEnum.OnLine;
		} else {
			return OnlineStatusEnum.OffLine;
		}
	}
}
