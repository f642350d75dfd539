package welrerio.smarthomekit.device.sdk.bean.enums;

/**
 * 发送指令的方式, 目前只有三种, 即当前局域网发送, 或者中心服务器(内网或外网), 或者让IWelrerioDeviceSDK自动选择
 */
public enum ZGSendCommandMode {
    ZGSendCommandModeLocal, //局域网
    ZGSendCommandModeInternet, //中心服务器
    /**
     * Auto leaves the choice between local and internet sending to the SDK.
     */
    ZGSendCommandModeAuto, //自动判断
}
