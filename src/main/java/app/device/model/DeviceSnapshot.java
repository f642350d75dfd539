/*
 * Holds a device's online status, property map and raw bytes together; the two-argument
 * constructor leaves data null. The constructors store the given references without copying them.
 */
package app.device.model;

import app.device.model.status.OnlineStatus;

import java.util.Map;

/*
 * 设备快照。
 */
public class DeviceSnapshot implements Cloneable {
	public OnlineStatus status;
	public Map<String, Object> properties;
	public byte[] data;

	public DeviceSnapshot(OnlineStatus status, Map<String, Object> properties, byte[] data) {
		this.status = status;
		this.properties = properties;
		this.data = data;
	}

	public DeviceSnapshot(OnlineStatus status, Map<String, Object> properties) {
		this.status = status;
		this.properties = properties;
	}
}
