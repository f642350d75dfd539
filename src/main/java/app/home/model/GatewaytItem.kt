/*
 * Describes a gateway row with item type 5, a room name and homeDisplay as its sort position.
 */
package app.home.model

data class GatewaytItem(
    val devId: Long,
    val GatewayName: String,
    val GatewayIcon: Any,
    val roomName: String,
    val homeDisplay: Int,
    override val online: Boolean
) : DeviceListItem(devId, GatewayIcon, GatewayName, online,5, homeDisplay)
