package app.server.common

/**
 * Typed reads of a parameter or state map, the extension forms of [AppHelper]'s getAsInt,
 * getAsFloat and getAsBoolean with the same rules: numbers are read from the value's text, so 3 and
 * "3" give 3 for getAsInt but 3.5f gives null, while getAsBoolean takes only a real Boolean.
 */

fun Map<String, Any?>.getAsInt(key: String): Int? = this[key]?.toString()?.toIntOrNull()

fun Map<String, Any?>.getAsFloat(key: String): Float? = this[key]?.toString()?.toFloatOrNull()

fun Map<String, Any?>.getAsBoolean(key: String): Boolean? = this[key] as? Boolean
