/*
 * Turns scene values into light mode commands and reads the current mode back, picking the command
 * format from the entity type in the shared ControlContext. applySceneValues converts speed and
 * brightness from percentages into fractions and sends them to either the group or the single
 * device. loadSetting queries one device and rebuilds a ModeInfo from the reply bytes. It returns
 * null for unsupported entities, for unexpected replies and for any failure.
 */
package welrerio.smartapp.device.control.viewmodels.delegate

import app.command.CommandSender
import app.control.model.ModeInfo
import app.device.control.scene.SceneDataSource
import kotlin.math.roundToInt
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.context.ControlContext
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * The delegate only reads the ControlContext passed in, so the id, group flag and entity type are
 * read fresh on every call.
 */
class DefaultLightModelCommandDelegate(val controlContext: ControlContext) : SceneDataSource {
    /**
     * The percentages are divided by 100.0f, so speed 80 and brightness 50 are sent as 0.8f and
     * 0.5f; the two supported entity branches differ only in the mode value passed.
     */
    override fun applySceneValues(mode: Int, speed: Int, brightness: Int) {
        val entityType = controlContext.entityType
        if (entityType == EntityTypeEnum.TCP_WIFI.value) {
            // TCP Wi-Fi devices take the mode shifted by 0x24
            CommandSender.instance.sendMode(
                controlContext.id,
                mode + 0x24,
                speed / 100.0f,
                brightness / 100.0f,
                if (controlContext.isGroup) {
                    CommandTarget.Group
                } else {
                    CommandTarget.Device
                })
        } else if (entityType == EntityTypeEnum.PVT_MESH_DEVICE.value) {
            CommandSender.instance.sendMode(controlContext.id,
                mode,
                speed / 100.0f,
                brightness / 100.0f,
                if (controlContext.isGroup) {
                    CommandTarget.Group
                } else {
                    CommandTarget.Device
                }
            )
        } else {
            controlContext.entityType
        }
    }

    override suspend fun loadSetting(): ModeInfo? {
        try {
            // Only mesh entities are queried, so every other entity type returns null before any
            // request is made.
            if (controlContext.entityType != EntityTypeEnum.PVT_MESH_DEVICE.value) {
                return null
            }
            val deviceType = controlContext.deviceType
            // only mesh devices of type 0x48 report their current mode
            if (deviceType != null && deviceType == 0x48) {
                // A group is read through a single member, whose reply stands for the whole group;
                // if takeOneOfTheDevices returns null, the !! throws and the catch below turns
                // that into null.
                val deviceId = if (controlContext.isGroup) {
                    controlContext.takeOneOfTheDevices()!!.id
                } else {
                    controlContext.id
                }
                val response = CommandSender.instance
                    .requestResponse(deviceId, null, 0x28, CommandTarget.Device)
                // A reply shorter than nine bytes throws on indexing and is also caught, and the
                // mode is read unsigned from byte 1.
                if (response != null && response.data[0] == 0x03.toByte()) {
                    // The speed is inverted, so a raw 0 gives 100 and a raw 255 gives 0, e.g. raw
                    // 51 gives (204/255)*100 = 80, and raw 26 (speed 90 as sent) gives 89.8, so 90.
                    // Brightness is read unsigned, 0-255.
                    return ModeInfo(
                        response.data[1].toInt() and 0xff,
                        // the raw speed byte is inverted into a 0-100 percentage
                        ((255f - (response.data[7].toInt() and 255)) / 255f * 100).roundToInt(),
                        response.data[8].toInt() and 0xff
                    )
                }
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    companion object {

        @JvmField
        var instance: DefaultLightModelCommandDelegate? = null

    }

}
