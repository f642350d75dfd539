/*
 * One sub-device op, filled by a lambda in getGwSubDeviceControlCommand.
 */
package welrerio.smarthomekit.device.sdk.mqtt.cmd

class GwSubControlCmd {
    var dstAdr : Int? = null
    var opCode : String? = null
    var data : String? = null
}
