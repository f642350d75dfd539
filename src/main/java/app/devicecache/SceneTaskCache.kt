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

    /**
     * Takes the listener out of the shared list and off every registry; the registries are
     * walked only when it was in the list, so null or an unknown listener changes nothing.
     */
    @JvmStatic
    fun removeListener(listener: GroupChangeListener?) {
        val removed = synchronized(DeviceCache::class.java) { taskListeners.remove(listener) }
        if (removed) {
            for (i in 0 until tasks.size()) {
                tasks.valueAt(i)?.removeListener(listener)
            }
        }
    }
}
