/*
 * Builds gateway command strings. Two status queries go through payload, device.hex writes its
 * array directly, and mesh.gateway.hex goes through controlPayload.
 */
package welrerio.smarthomekit.device.sdk.mqtt.cmd

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import wifi.util.GsonHelper

fun getGWStatusCommand(gatewayID : Long) : String
{
    val message = payload {
        type = "mesh.gateway.quest"

        body = {
            reqType = "getStatus"
            ver = 1
            id = gatewayID
        }
    }

    return message;
}

fun getSubDeviceStateCommand(gatewayID : Long) : String {
    val message = payload {
        type = "mesh.gateway.quest"
        body = {
            reqType = "immediateNOW"
            ver = 1
            id = gatewayID
        }
    }
    return message;
}

fun getDeviceControlCommand(cmds : List<DeviceControlCmd>) : String
{
    // Each entry becomes a Gson tree; an empty list yields an empty body array.
    val array = JsonArray().apply {
        cmds.forEach { i ->
            add(GsonHelper.getInstance().gson.toJsonTree(i))
        }
    }

    val json = JsonObject().apply {
        addProperty(TYPE, "device.hex")

        add(BODY, array)
    }.toString()

    return json;
}

fun getGwSubDeviceControlCommand(gatewayID : Long,ops : List<GwSubControlCmd.() -> Unit>) : String
{
    // Each op lambda fills its own fresh GwSubControlCmd, in list order.
    val cmds = ops.map { i ->
         GwSubControlCmd().also {
             i(it)
         }
    }

    return controlPayload {
        type = "mesh.gateway.hex"
        // Inside this lambda, plain ops would resolve to the function parameter, so this.ops is
        // needed to set the body's field.
        body = {
            id = gatewayID
            this.ops = cmds
        }
    }
}
