/*
 * Carries a code and optional payload; msg also becomes the exception message.
 */
package welrerio.smartapp.device.add.exception

class DeviceActivatorException(
        val code:Int = 0,
        val msg:String = "",
        val data:Any? = null
) : Exception(msg)
