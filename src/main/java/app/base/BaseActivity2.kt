/*
 * Lets activities observe LiveData with a plain lambda, bound to the activity's lifecycle so
 * observers are dropped when it is destroyed.
 */
package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

abstract class BaseActivity2 : BaseActivity() {
    fun <T> LiveData<T>.observe(action: (T) -> Unit) {
        observe(this@BaseActivity2, ActionObserver(action))
    }

    /**
     * Renamed for the JVM because this function and the extension above compile to the same
     * signature.
     */
    @JvmName("observeLiveData")
    fun <T> observe(liveData: LiveData<T>, action: (T) -> Unit) {
        liveData.observe(action)
    }

    class ActionObserver<T>(private val next: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            next(value)
        }
    }
}
