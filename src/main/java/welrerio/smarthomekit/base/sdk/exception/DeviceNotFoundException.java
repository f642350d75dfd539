/*
 * Unchecked exception thrown when a device id has no known device; its message includes that id
 * and names IWelrerioHome#getHomeBean() as the call to make first.
 */
package welrerio.smarthomekit.base.sdk.exception;

/**
 * 自定义异常, 访问的设备不存在
 */
public class DeviceNotFoundException extends RuntimeException {
    public DeviceNotFoundException(long deviceId) {
        super("没有找到deviceId: " + deviceId + "该设备, 请确保调用了 IWelrerioHome#getHomeBean()方法");
    }
}
