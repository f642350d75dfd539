/*
 * Adds derived read-only views on BaseDevice: connection family from entityType, unite-command
 * support from moduleID, product type from implemented interfaces, room title through the home
 * manager, and whether the id came from the MAC.
 */
@file:JvmName("BaseDeviceKt")

package welrerio.smartapp.core.device.data

import app.data.ServiceLocator
import app.server.common.AppHelper
import welrerio.smartapp.core.device.data.productInterface.IGatewayProduct
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smartapp.core.home.HomeManager
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

val BaseDevice.isBLEDevice: Boolean
    get() = entityType == EntityTypeEnum.PVT_MESH_DEVICE.value
            || entityType == EntityTypeEnum.SIG_MESH_DEVICE.value


val BaseDevice.isWifiDevice: Boolean
    get() = entityType == EntityTypeEnum.TCP_WIFI.value

/**
 * 是否支持新指令
 */
fun BaseDevice.enableSupportUniteCommand(): Boolean =
    if (this.entityType == EntityTypeEnum.TCP_WIFI.value) {
        val moduleId = selfAttr["moduleID"]?.toString()
        if (moduleId != null)
            AppHelper.createModuleType(moduleId).moduleVersion >= 5
        else false
    } else {
        false
    }


val BaseDevice.productType: ProductType
    get() = when {
        // A device implementing both interfaces is reported as Light.
        this is ILightProduct -> Light(entityType)
        this is IGatewayProduct -> Gateway(entityType)
        else -> Undefined(entityType)
    }

val BaseDevice.roomName: String
    get() {
        // The cast throws if the locator returns another manager type; an unknown room yields an
        // empty name.
        val list = (ServiceLocator.getHomeManager() as HomeManager)
            .findMeshById(this.roomId)
        return list?.title ?: ""
    }

/**
 * True when the id equals the hex MAC, as the LocalWifiDevice constructor sets it; a non-hex mac
 * gives null and so false.
 */
val BaseDevice.isLocalWifiDevice: Boolean
    get() = this.mac.toLongOrNull(16) == this.id
