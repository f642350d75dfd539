/*
 * Builds the entries of a device-action picker. Each entry pairs a fixed action id and tag with a
 * label read from string resources through AppUtils, and with a callback that receives a
 * string-keyed map. The companion factories each fix one id and tag pair. The value and detail
 * fields stay empty until other code fills them.
 */
package welrerio.smartapp.main.smart.data

import app.data.AppUtils
import welrerio.smartapp.R
import welrerio.smartapp.device.control.bean.FunctionListType

data class DeviceActionChooseItem(
    val actionId:String,
    val itemTag:String,
    val actionName:String,
    val onClickCallback:(Map<String,Any>) -> Unit={}
) {

    companion object {

        /**
         * Only FunctionListType.Default maps to the InternalFunction tag. Every other list type
         * shares the ChristmasDimFunction tag, and both keep the action id MODE.
         */
        fun crateFunctionActionChooseItem(type: FunctionListType,onClickCallback:(Map<String,Any>) -> Unit):DeviceActionChooseItem{
            val tag = if(type==FunctionListType.Default) "InternalFunction" else "ChristmasDimFunction"
            return DeviceActionChooseItem("MODE",tag, AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Function),onClickCallback)
        }
        fun crateCustomFunctionActionChooseItem(onClickCallback:(Map<String,Any>)->Unit):DeviceActionChooseItem{
            return DeviceActionChooseItem("CUSTOM_MODE","CustomFunction", AppUtils.getApplicationString(R.string.str_custom),onClickCallback)
        }
        fun createCCTActionChooseItem(onClickCallback:(Map<String,Any>)->Unit):DeviceActionChooseItem{
            return DeviceActionChooseItem("CCT","CCT",AppUtils.getApplicationString(R.string.TIMER_Edit_Action_CCT),onClickCallback)
        }
        fun createWarmActionChooseItem(onClickCallback:(Map<String,Any>)->Unit):DeviceActionChooseItem{
            return DeviceActionChooseItem("WARM","ColorWarm",AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Warm),onClickCallback)
        }
        fun createRGBWActionChooseItem(onClickCallback:(Map<String,Any>)->Unit):DeviceActionChooseItem{
            return DeviceActionChooseItem("RGB_W","RGBW_ALL",AppUtils.getApplicationString(R.string.TIMER_Edit_Action_RGBW),onClickCallback)
        }
        fun createRGBActionChooseItem(onClickCallback: (Map<String, Any>) -> Unit):DeviceActionChooseItem{
            return DeviceActionChooseItem("RGB","RGB",AppUtils.getApplicationString(R.string.TIMER_Edit_Action_RGB),onClickCallback)
        }

        fun createPowerActionChooseItem(onClickCallback:(Map<String,Any>)->Unit): DeviceActionChooseItem {
            return DeviceActionChooseItem("POWER_ACTION","POWER",AppUtils.getApplicationString(R.string.TIMER_Edit_Action_Off_or_on),onClickCallback)
        }

    }


    // Because value and detail are declared in the body and not the constructor, they are left out
    // of equals, hashCode, toString and copy. Two items with the same id, tag, name and callback
    // therefore compare equal whatever these fields hold, and a copy starts with an empty map and
    // empty detail.
    val value=HashMap<String,Any>()
    var detail=""
}
