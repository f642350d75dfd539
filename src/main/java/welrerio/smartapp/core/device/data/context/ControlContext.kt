/*
 * A common view of either a single device or a device group for control code. It gives an id, type
 * data, the devices covered, an entity type and an online state, and it can pick one device to
 * stand for the whole target.
 */
package welrerio.smartapp.core.device.data.context

import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.OnlineStatusEnum

/**控制设备数据
 *1.设备
 *2.分组
 */
interface ControlContext {
    /**id,如果是分组,则是群组ID */
    val id: Long

    /**类型,终端设备类型
     *
     */
    val deviceType: Int?

    /**类别
     *
     */
    val category: String?

    val isGroup: Boolean

    /**所管理的所有设备
     */
    val devices: List<BaseDevice>

    val entityType: String?

    /**状态
     *
     */
    fun onlineState(): OnlineStatusEnum

    fun takeOneOfTheDevices(): BaseDevice?
}
