/*
 * Holds the type and deferred body lambda that controlPayload applies.
 */
package welrerio.smarthomekit.device.sdk.mqtt.cmd

class GwControl {
    var type : String? = null
    var body: (GwSubControlBody.() -> Unit)? = null
}
