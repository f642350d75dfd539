package device.tcp.client

/**
 * The LAN ports and the search address of the Wi-Fi lights. A light listens on TCP 5577 and
 * answers the search on UDP 48899, sent to the broadcast address of the phone's Wi-Fi network.
 * A gateway being set up opens its own access point and listens at a fixed address on it
 * (GatewayActivateTask). The system properties welrerio.lan.tcpPort, welrerio.lan.searchPort,
 * welrerio.lan.broadcast and welrerio.lan.gatewayAp point them elsewhere (e.g. at a device
 * stand-in on 127.0.0.1).
 */
object LanEndpoints {
    @JvmStatic
    val tcpPort: Int
        get() = Integer.getInteger("welrerio.lan.tcpPort", 5577)

    @JvmStatic
    val searchPort: Int
        get() = Integer.getInteger("welrerio.lan.searchPort", 48899)

    /** The search address set by welrerio.lan.broadcast, or null to use the Wi-Fi network's. */
    @JvmStatic
    val broadcastAddress: String?
        get() = System.getProperty("welrerio.lan.broadcast")

    /** The gateway access-point address set by welrerio.lan.gatewayAp, or null to use the fixed one. */
    @JvmStatic
    val gatewayApAddress: String?
        get() = System.getProperty("welrerio.lan.gatewayAp")
}
