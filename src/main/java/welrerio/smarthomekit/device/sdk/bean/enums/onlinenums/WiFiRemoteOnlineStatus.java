/*
 * Lists the remote pairing and online states of a WiFi device with codes 0 to 2, and has no
 * reverse lookup.
 */
package welrerio.smarthomekit.device.sdk.bean.enums.onlinenums;

/**
 * 远程wifi设备在线状态
 */
public enum WiFiRemoteOnlineStatus {
    RemoteNotFound(0),//未配对
    RemoteOnLine(1),//在线
    RemoteOffLine(2);//离线

    public int value;

    WiFiRemoteOnlineStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
