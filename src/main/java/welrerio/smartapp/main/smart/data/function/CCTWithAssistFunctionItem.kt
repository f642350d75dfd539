/*
 * Scene action item for colour temperature, brightness and an assist value, registered under the
 * id RGB_CCT; setCCT fills all three at once and must run before convertScenceActionValue.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

class CCTWithAssistFunctionItem:FunctionItem("RGB_CCT","CCT+ASSIST") {

    private var cct:Float? = null
    private var cctV:Float? = null
    private var assist: Float? = null

    fun setCCT(cct: Float, cctv: Float, assist: Float){
        this.cct = cct
        this.cctV = cctv
        this.assist = assist
    }

    override fun getValue(): String? {
        // Text appears only when all three are set, for example "cct:4000.0; brightness:0.8;
        // assist:0.2".
        if (cct != null && cctV != null && assist != null)
            return "cct:${cct}; brightness:$cctV; assist:$assist"
        return null
    }

    @Throws(IllegalAccessException::class)
    override fun convertScenceActionValue(): ScenceActionValue {
        val scenceActionValue = ScenceActionValue()
        scenceActionValue.setCCTWithAssist(cct!!,cctV!!,
                assist!!)
        return scenceActionValue
    }

    override fun isShowColorView(): Boolean {
        return false
    }
}
