package app.devicecache

import android.util.LongSparseArray
import app.home.callback.GroupChangeListener
import app.home.view.ListenerRegistry

/**
 * Process-wide map of listener registries keyed by id, plus their change listeners.
 */
object SceneTaskCache {
    @JvmField
    val tasks = LongSparseArray<ListenerRegistry>()
    @JvmField
    val taskListeners = ArrayList<GroupChangeListener>()
}
