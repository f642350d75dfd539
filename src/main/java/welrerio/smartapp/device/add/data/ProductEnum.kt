/*
 * Each entry pairs an icon, a category and a transport type string. Icons repeat:
 * ic_controller_fore serves six entries, so the icon does not identify a product. Categories also
 * repeat across the Wi-Fi and mesh groups. Only the category together with the entity type tells
 * entries apart.
 */
package welrerio.smartapp.device.add.data

import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * The kinds of product the user can pick when adding a device: the icon shown, the category asked
 * for the bind guide and the entity type (the EntityTypeEnum value) that picks the scan.
 */
enum class ProductEnum(
    val icon: Int,
    val categoryTypeEnum: CategoryTypeEnum,
    val entityType: String
) {
    /**
     * All six Wi-Fi entries carry TCP_WIFI. They differ only by icon and category.
     */
    WIIF_BULB(R.drawable.ic_light_bulb, CategoryTypeEnum.BULB, EntityTypeEnum.TCP_WIFI.value),
    WIIF_CONTROL(R.drawable.ic_ledstrip_controller, CategoryTypeEnum.LED_CONTROLLER, EntityTypeEnum.TCP_WIFI.value),
    /**
     * The switch and the socket share an icon and a transport. Only their category separates them.
     */
    WIFI_SWITCH(R.drawable.ic_controller_fore, CategoryTypeEnum.SWITCH, EntityTypeEnum.TCP_WIFI.value),
    WIIF_SOCK(R.drawable.ic_controller_fore, CategoryTypeEnum.SOCKET, EntityTypeEnum.TCP_WIFI.value),
    WIIF_DOWNLIGHT(R.drawable.ic_downlight, CategoryTypeEnum.DOWN_LIGHT, EntityTypeEnum.TCP_WIFI.value),
    WIFI_CEILING_LIGHT(R.drawable.ic_ceiling_light, CategoryTypeEnum.LAMP, EntityTypeEnum.TCP_WIFI.value),
    /**
     * The mesh bulb, controller, switch and socket repeat the Wi-Fi categories with
     * PVT_MESH_DEVICE. The sensor, panel and light string exist only as mesh entries.
     */
    BT_MESH_BULB(R.drawable.ic_light_bulb, CategoryTypeEnum.BULB, EntityTypeEnum.PVT_MESH_DEVICE.value),
    BT_MESH_CONTROL(R.drawable.ic_ledstrip_controller, CategoryTypeEnum.LED_CONTROLLER, EntityTypeEnum.PVT_MESH_DEVICE.value),
    BT_MESH_SWITCH(R.drawable.ic_controller_fore, CategoryTypeEnum.SWITCH, EntityTypeEnum.PVT_MESH_DEVICE.value),
    BT_MESH_SOCK(R.drawable.ic_controller_fore, CategoryTypeEnum.SOCKET, EntityTypeEnum.PVT_MESH_DEVICE.value),
    BT_MESH_SENSE(R.drawable.ic_controller_fore, CategoryTypeEnum.PERSON_INFRARED, EntityTypeEnum.PVT_MESH_DEVICE.value),
    BT_MESH_PANEL_CONTROL(R.drawable.ic_controller_fore, CategoryTypeEnum.PANEL, EntityTypeEnum.PVT_MESH_DEVICE.value),
    BT_MESH_LIGHT_STRING(R.drawable.ic_light_string_with_control, CategoryTypeEnum.LIGHT_STRING_BUTTON, EntityTypeEnum.PVT_MESH_DEVICE.value),
    /**
     * The gateway is the one entry whose type is PVT_MESH_GATEWAY rather than PVT_MESH_DEVICE.
     */
    BT_MESH_GATEWAY(R.drawable.ic_network_bridge, CategoryTypeEnum.GATEWAY, EntityTypeEnum.PVT_MESH_GATEWAY.value);
}
