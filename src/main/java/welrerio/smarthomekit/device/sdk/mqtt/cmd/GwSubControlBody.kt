/*
 * Serialized by controlPayload; ops holds the built sub-device commands.
 */
package welrerio.smarthomekit.device.sdk.mqtt.cmd

class GwSubControlBody {
    var id : Long? = null
    var ops : List<GwSubControlCmd>? = null
}
