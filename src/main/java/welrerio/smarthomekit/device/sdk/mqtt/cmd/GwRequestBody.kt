/*
 * Serialized by payload; fields the lambda leaves unset keep these defaults.
 */
package welrerio.smarthomekit.device.sdk.mqtt.cmd

class GwRequestBody {
    var reqType : String = ""
    var ver  = 1
    var id : Long = 0
    var payload : Int? = null
}
