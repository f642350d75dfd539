package welrerio.smarthomekit.device.sdk.bean.enums.onlinenums;

/**
 * 三种在线状态
 */
public enum OnlineStatusEnum {
    /**
     * A three-state status, with Connecting between OffLine and OnLine.
     */
    Connecting, //连接中
    OnLine, //已连接
    OffLine, //未连接
}
