/*
 * Holds the type and deferred body lambda that payload applies.
 */
package welrerio.smarthomekit.device.sdk.mqtt.cmd

class GwRequest {
    var type : String = ""
    var body : (GwRequestBody.()->Unit)? = null
}
