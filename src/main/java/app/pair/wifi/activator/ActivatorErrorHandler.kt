/*
 * Maps a failed Rx pipeline to ApiCallback.onError. WifiActivatorException is logged and passed on
 * with its own code and message, TimeoutException becomes -25, and any other throwable becomes
 * -404.
 */
package app.pair.wifi.activator

import app.server.callback.ApiCallback
import app.server.common.Logger
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeoutException
import welrerio.smarthomekit.device.sdk.tcp_wifi.activator.WifiActivatorException

class ActivatorErrorHandler(
    val callback: ApiCallback,
    val handelActivatorException: (WifiActivatorException) -> Boolean = { false }
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        if (throwable is WifiActivatorException) {
            Logger.logToFile(throwable.msg, "PAIR-WIFI")
            // If the hook returns true, the exception counts as handled and no error reaches the
            // callback; the default hook never does this.
            if (!handelActivatorException(throwable)) {
                callback.onError(throwable.errorCode, throwable.msg)
            }
        } else if (throwable is TimeoutException) {
            callback.onError(-25, "Time out!!")
        } else {
            callback.onError(-404, "Unknow failed, please try again")
        }
    }
}
