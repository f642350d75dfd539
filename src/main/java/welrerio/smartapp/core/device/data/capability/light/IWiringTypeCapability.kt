/*
 * Capability tagged WiringType that gives the current wiring type and strip sort order. It also
 * lists the supported combinations, pairing each wiring type with the sort orders allowed for it.
 */
package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability
import welrerio.smartapp.core.device.data.SortingType
import welrerio.smartapp.core.device.data.WiringType

@Capability(name = "WiringType")
interface IWiringTypeCapability {

    /**接线类型
     *
     */
    fun getWiringType():WiringType

    /**灯带排序
     *
     */
    fun getSortType():SortingType

    /**所支持的接线类型
     */
    fun getSupportWiringType(): List<Pair<WiringType,List<SortingType>>>

    fun getSupportSortType():List<SortingType>
}
