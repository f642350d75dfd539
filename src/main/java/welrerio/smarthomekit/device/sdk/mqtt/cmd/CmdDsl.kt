/*
 * Builds JSON command strings from builder lambdas. Each function runs the caller's lambda on a
 * fresh holder, then applies the holder's stored body lambda to a fresh body object. It then
 * writes an object holding the type and the Gson tree of that body.
 */
package welrerio.smarthomekit.device.sdk.mqtt.cmd

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import wifi.util.GsonHelper

const val TYPE = "type"
const val BODY = "body"
const val REQTYPE = "reqType"
const val VER = "ver"
const val ID = "id"

fun payload(action: GwRequest.() -> Unit) : String
{
    val request = GwRequest()

    val body = GwRequestBody()

    action(request)

    // The body lambda is stored by action, so it can only run after it. If none was set, the
    // default-valued body is still serialized.
    request.body?.invoke(body)

    val json = JsonObject().apply {
        addProperty(TYPE, request.type)

        // When serialization yields null, the body is written as JsonNull.INSTANCE.
        add(BODY, GsonHelper.getInstance().gson.toJsonTree(body) ?: JsonNull.INSTANCE)
    }.toString()

    return json;
}

fun controlPayload(action: GwControl.() -> Unit) : String
{
    val control = GwControl()

    action(control)

    val body = GwSubControlBody()

    control.body?.invoke(body)

    val json = JsonObject().apply {
        addProperty(TYPE, control.type)

        add(BODY, GsonHelper.getInstance().gson.toJsonTree(body) ?: JsonNull.INSTANCE)
    }.toString()

    return json;
}
