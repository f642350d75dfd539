/*
 * Wraps a Kotlin lambda as a LiveData Observer and calls it with each value.
 */
package app.camera.run

import androidx.lifecycle.Observer

class CallbackObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        callback(t)
    }
}
