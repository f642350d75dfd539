/*
 * Maps a device list to the control target for one group. It keeps the devices whose ids belong to
 * the group and sets the online and power flags if any member has them. Capabilities and control
 * tabs come from the member with the fewest capabilities. Without a group or its id list, the
 * result is null.
 */
package app.device.groupmapping

import app.control.model.ControlTargetInfo
import app.group.data.GroupInfo
import androidx.arch.core.util.Function
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.capability.base.IPowerCapability

class GroupInfoMapper<I, O>(@JvmField val groupInfo: GroupInfo?) : Function<I, O> {

    override fun apply(input: I): O {
        // The input is cast to a device list without a check, so callers must supply one.
        val devices = input as List<BaseDevice>
        var controlTargetInfo: ControlTargetInfo? = null
        val groupInfo = groupInfo
        if (groupInfo != null) {
            val devIds = groupInfo.devIds
            if (devIds != null) {
                // Devices outside the group are skipped. If none match, device stays null, which
                // gives empty capabilities and tabs.
                val groupDevices = devices.filter { devIds.contains(it.id) }
                // The member with the fewest capabilities decides what the group can be controlled with
                val device = groupDevices.minByOrNull { it.capabilitys.size }
                // E.g. if one member is online but off and another is offline but open, the group
                // counts as online and powered. State comes from the first matching device, if
                // there is one.
                controlTargetInfo = ControlTargetInfo(
                    id = groupInfo.groupId,
                    name = groupInfo.name,
                    isDevice = false,
                    isOnline = groupDevices.any { it.isOnline },
                    isPower = groupDevices.any { (it as? IPowerCapability)?.isOpen() == true },
                    entityType = groupInfo.entityType,
                    state = groupDevices.getOrNull(0)?.deviceState,
                    capabilitys = device?.capabilitys ?: emptyList(),
                    controlTabs = if (device != null) ControlTargetInfo.buildControlTabs(device) else emptyList()
                )
            }
        }
        // The result is cast to O without a check.
        return controlTargetInfo as O
    }
}
