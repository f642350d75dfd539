/*
 * Mirrors DeviceCache for scenes: a map of scene controls by id, and a listener list that
 * addListener copies onto each cached scene and removeListener strips from them.
 */
package app.devicecache

import android.util.LongSparseArray
import app.device.api2.DeviceControl
import app.device.listener2.DeviceListener

object SceneCache {
    @JvmField
    val scenes = LongSparseArray<DeviceControl>()
    @JvmField
    val sceneCallback = ArrayList<DeviceListener>()

    @JvmStatic
    fun getScene(id: Long): DeviceControl? {
        return scenes[id]
    }

    /**
     * Adds the listener to the shared list and to every cached scene; null is ignored.
     */
    @JvmStatic
    fun addListener(listener: DeviceListener?) {
        listener ?: return
        synchronized(DeviceCache::class.java) { sceneCallback.add(listener) }
        for (i in 0 until scenes.size()) {
            scenes.valueAt(i)?.addListener(listener)
        }
    }

    @JvmStatic
    fun removeListener(listener: DeviceListener?) {
        // Uses the same lock as DeviceCache
        val removed = synchronized(DeviceCache::class.java) { sceneCallback.remove(listener) }
        // The scenes are walked only when the listener was registered; each entry is looked up
        // again by its key, which finds the same value valueAt would return.
        if (removed) {
            for (i in 0 until scenes.size()) {
                val key = scenes.keyAt(i)
                scenes[key]?.removeListener(listener)
            }
        }
    }
}
