/*
 * Holds one command for the app layer: a device or group id, a command id, a parameter map and a
 * CommandTarget that picks the route. All four are vars, so a wrap can be refilled in place.
 * Equality and hashing cover all four fields, so changing a wrap while it sits in a hashed
 * collection breaks lookup.
 */
package app.command

import welrerio.smartapp.core.CommandTarget

/**
 * app层的命令包装
 */
class CommandWrap(
    var deviceId: Long,
    var commandId: Int,
    var param: Map<String, Any>,
    var commandType: CommandTarget,
) {
    // The names that the symphony settings read these fields by.
    val target: CommandTarget get() = commandType
    /**
     * These are read-only aliases with no storage of their own; they follow any change to the
     * underlying vars.
     */
    val commandCode: Int get() = commandId
    val params: Map<String, Any> get() = param

    override fun equals(other: Any?): Boolean {
        return this === other || (other is CommandWrap
                && deviceId == other.deviceId
                && commandId == other.commandId
                && param == other.param
                && commandType == other.commandType)
    }

    /**
     * Combines the same four fields as equals, using 31 as the multiplier, so wraps that are equal
     * hash equally.
     */
    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + commandId
        result = 31 * result + param.hashCode()
        result = 31 * result + commandType.hashCode()
        return result
    }


    /**
     * deviceId is printed under the label "id".
     */
    override fun toString(): String {
        return StringBuilder("CommandWrap(id=").append(deviceId)
            .append(", commandId=").append(commandId)
            .append(", param=").append(param)
            .append(", commandType=").append(commandType)
            .append(")")
            .toString()
    }
}
