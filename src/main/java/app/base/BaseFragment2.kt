/*
 * Lets fragments observe LiveData with a plain lambda bound to the view lifecycle. It also gives
 * subclasses an onViewReady hook that runs on each resume.
 */
package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

open class BaseFragment2 : BaseFragment() {
    fun <T> LiveData<T>.observe(action: (T) -> Unit) {
        // viewLifecycleOwner throws when there is no view, so observe only between onCreateView
        // and onDestroyView.
        observe(viewLifecycleOwner, FragmentActionObserver(action))
    }

    fun <T> observeInFragment(liveData: LiveData<T>, action: (T) -> Unit) {
        liveData.observe(action)
    }

    /**
     * The JVM name avoids a clash with observeInFragment(liveData, action), which has the same
     * compiled signature.
     */
    @JvmName("observeInFragmentExt")
    fun <T> LiveData<T>.observeInFragment(action: (T) -> Unit) {
        observe(action)
    }

    fun <T> observeLiveData(liveData: LiveData<T>, action: (T) -> Unit) {
        liveData.observe(action)
    }

    override fun onResume() {
        super.onResume()
        onViewReady()
    }

    open fun onViewReady() {

    }

    class FragmentActionObserver<T>(private val next: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            next(value)
        }
    }


}
