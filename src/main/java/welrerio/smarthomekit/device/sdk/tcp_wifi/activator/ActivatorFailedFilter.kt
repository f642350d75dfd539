/*
 * Filter on activation failures that rejects every exception, whatever its error code.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi.activator

object ActivatorFailedFilter : (WifiActivatorException) -> Boolean {
    override fun invoke(e: WifiActivatorException): Boolean {
        return false
    }
}
