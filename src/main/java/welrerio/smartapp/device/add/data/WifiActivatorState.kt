/*
 * Enumerates three Wi-Fi activation stages, with no fields or behaviour attached.
 */
package welrerio.smartapp.device.add.data

enum class  WifiActivatorState {
    // 连接设备热点
    ConnectDevice,

    // 发送配网信息
    SendMessageToDevice,
    // 断开,等待设备连接到目标wifi
    ConnectDevceiToNetWork,
}
