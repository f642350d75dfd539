/*
 * Holds process-wide device controllers keyed by long id, plus a callback list that addListener
 * copies onto each device cached at that moment. addListener and removeListener change the shared
 * list under the DeviceCache class lock, then walk the cached devices outside that lock.
 */
package app.devicecache

import android.util.LongSparseArray
import app.callback2.DeviceCallback
import app.device.api.DeviceController
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

object DeviceCache {
    @JvmField
    val devices = LongSparseArray<DeviceController>()
    @JvmField
    val callbacks = ArrayList<DeviceCallback>()

    @JvmStatic
    fun getDevice(id: Long): DeviceController? {
        return devices[id]
    }

    @JvmStatic
    fun findGateway(): DeviceController? {
        // Returns the first gateway in ascending id order, since LongSparseArray keeps its keys
        // sorted; returns null when none is cached or the map is empty.
        for (i in 0 until devices.size()) {
            val device = devices.valueAt(i)
            if (device.entityType === EntityTypeEnum.PVT_MESH_GATEWAY) {
                return device
            }
        }
        return null
    }

    /**
     * Adds the callback to the shared list and to every cached device; null is ignored.
     */
    @JvmStatic
    fun addListener(callback: DeviceCallback?) {
        callback ?: return
        synchronized(DeviceCache::class.java) { callbacks.add(callback) }
        for (i in 0 until devices.size()) {
            devices.valueAt(i)?.addListener(callback)
        }
    }

    @JvmStatic
    fun removeListener(callback: DeviceCallback?) {
        val result = synchronized(DeviceCache::class.java) { callbacks.remove(callback) }
        // Only a callback that was registered is taken off the devices; null never matches,
        // because addListener drops it before adding.
        if (result) {
            var i = 0
            val size: Int = devices.size()
            while (i < size) {
                devices.valueAt(i)?.removeListener(callback)
                i++
            }
        }
    }
}
