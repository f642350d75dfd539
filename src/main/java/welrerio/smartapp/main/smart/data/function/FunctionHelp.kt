/*
 * Rebuilds an empty function item from its stored id.
 */
package welrerio.smartapp.main.smart.data.function

fun convertIdToItem(id:String):FunctionItem?{
    // Kotlin takes the first matching branch, so "RGB_CCT" yields CCTWithAssistFunctionItem; any
    // unknown id gives null.
    return when(id){
        "POWER_ACTION" -> PowerFunctionItem()
        "RGB_CCT" -> CCTWithAssistFunctionItem()
        "RGB_CCT" -> RGBCCTFunctionItem()
        "RGB_W" -> RGBWFunctionitem()
        "COOL" -> CoolFunctionItem()
        "RGB_W" -> RGBWFunctionitem()
        "WARM" -> WarmFunctionItem()
        "CUSTOM_MODE" -> CustomModeFunctionItem()
        "MODE" -> InternalModeFunctionItem()
        "CCT" -> CCTFunctionItem()
        "RGB" -> RGBFunctionItem()
        else -> null
    }
}
