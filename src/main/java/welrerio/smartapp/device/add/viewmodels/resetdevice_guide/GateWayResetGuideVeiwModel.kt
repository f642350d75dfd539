/*
 * Backs a gateway reset guide screen. The chosen activation mode in activatorModel feeds three
 * mapped LiveData holding icon, guide text and switch label resource ids, so setting the mode
 * updates all three. From init, a loop in viewModelScope alternates tintColor every pollIntervalMs
 * until the scope is cancelled, and any exception goes to handleError.
 */
package welrerio.smartapp.device.add.viewmodels.resetdevice_guide

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smarthomekit.device.sdk.ble.bean.ZGGatewayActivatorModel

class GateWayResetGuideVeiwModel : ErrorHandlingViewModel() {

     /**
      * Starts in BLE mode. Observers of the mapped values see the BLE resources until a new mode
      * is posted.
      */
     val activatorModel : MutableLiveData<ZGGatewayActivatorModel> = MutableLiveData(ZGGatewayActivatorModel.BLEModel)

    val gatewayGuideIcon: LiveData<Int> = activatorModel.map { model ->
        when(model){
            ZGGatewayActivatorModel.BLEModel ->  R.drawable.gateway_tip_green
            ZGGatewayActivatorModel.HotspotModel -> R.drawable.gateway_tip_green_double
        }
    }

    val gatewayGuideTextRes: LiveData<Int> = activatorModel.map { model ->
        when(model){
            ZGGatewayActivatorModel.BLEModel -> R.string.add_gateway_text1
            ZGGatewayActivatorModel.HotspotModel-> R.string.ap_add_gateway_text1
        }
    }

    val gatewayGuideSwitchTextRes: LiveData<Int> = activatorModel.map { model ->
        when(model){
            ZGGatewayActivatorModel.BLEModel -> R.string.str_compatible_mode
            ZGGatewayActivatorModel.HotspotModel -> R.string.str_smart_mode
        }
    }


    /**
     * Read on every loop pass, so a change applies after the delay already running.
     */
    var pollIntervalMs:Long = 800

    /**
     * Starts at holo blue, so the first pass switches to the theme's areaColor.
     */
    val tintColor: MutableLiveData<Int> = MutableLiveData(ContextCompat.getColor(getAppContext(), android.R.color.holo_blue_light))

    init {
        // Alternate the tint between the theme's area color and the default blue
        viewModelScope.launch {
            try {
                while (true){
                    getAppContext().obtainStyledAttributes(intArrayOf(R.attr.areaColor)).apply {
                        // Falls back to white when the theme lacks areaColor.
                        val color = this.getColor(0, Color.WHITE)
                        recycle()
                        // If areaColor resolves to the same value as holo blue, this check never
                        // passes and the tint stays blue.
                        if (tintColor.value != color)
                            tintColor.value = color
                        else
                            tintColor.value = ContextCompat.getColor(getAppContext(), android.R.color.holo_blue_light)
                    }
                    // This suspension point is where the loop gives up control and where scope
                    // cancellation stops it.
                    delay(pollIntervalMs)
                }
            }catch (e: Exception){handleError(e)}
        }
    }
}
