/*
 * Lists the local connection states of a WiFi device with codes 0 to 3; the enum has no lookup
 * from a code back to a constant.
 */
package welrerio.smarthomekit.device.sdk.bean.enums.onlinenums;

/**
 * 本地wifi设备在线状态
 */
public enum WiFiLocalOnlineStatus {
    LocalNotFound(0),//未搜索到
    LocalConnecting(1),//连接中
    LocalConnected(2),//已连接
    LocalFailed(3);//连接失败

    public int value;

    WiFiLocalOnlineStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
