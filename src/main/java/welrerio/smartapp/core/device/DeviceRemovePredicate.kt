/*
 * Predicate that matches a BaseDevice whose id equals devId, for use with removeAll.
 */
package welrerio.smartapp.core.device

import welrerio.smartapp.core.device.data.BaseDevice

class DeviceRemovePredicate(
    private val devId: Long
) : (BaseDevice) -> Boolean {
    override fun invoke(it: BaseDevice): Boolean = it.id == devId
}
