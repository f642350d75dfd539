/*
 * Runtime exception carrying an activation error code and message, defaulting to -404.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi.activator

class WifiActivatorException(
    val errorCode: Int = -404,
    val msg: String = "Unknow Error"
) : RuntimeException(msg)
