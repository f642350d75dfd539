/*
 * Prints the stack trace of any error from the scan stream.
 */
package app.wifi.discover

import io.reactivex.functions.Consumer

internal object ErrorPrinter : Consumer<Any?> {
    override fun accept(throwable: Any?) {
        (throwable as Throwable).printStackTrace()
    }
}
