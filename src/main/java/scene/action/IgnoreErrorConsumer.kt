/*
 * Swallows any Throwable, giving a subscription an error handler that does nothing.
 */
package scene.action

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
