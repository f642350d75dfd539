/*
 * Scene action item holding a colour temperature and brightness pair; setCCT must be called before
 * convertScenceActionValue, or its non-null assertions throw.
 */
package welrerio.smartapp.main.smart.data.function

import welrerio.smarthomekit.scene.sdk.bean.ScenceActionValue

class CCTFunctionItem:FunctionItem("CCT", "CCT") {

    private var cct:Float? = null
    private var cctV:Float? = null

    fun setCCT(cct: Float, cctv: Float){
        this.cct = cct
        this.cctV = cctv
    }

    override fun getValue(): String? {
        // setCCT sets both values together, so they are null or set as a pair; for example 3000
        // and 0.5 give "cct:3000.0; brightness:0.5".
        if (cct != null && cctV != null)
            return "cct:${cct}; brightness:$cctV"
        return null
    }

    @Throws(IllegalAccessException::class)
    override fun convertScenceActionValue(): ScenceActionValue {
        val scenceActionValue = ScenceActionValue()
        scenceActionValue.setCCT(cct!!, cctV!!)
        return scenceActionValue
    }

    override fun isShowColorView(): Boolean {
        return false
    }
}
