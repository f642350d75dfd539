/*
 * Handles a mode dialog choice by turning the chosen row into a mode code and sending it through
 * the activity's view model.
 */
package app.control.listener

import android.content.DialogInterface
import welrerio.smartapp.device.control.activity.ChristmasLightControlActivity

class ModeSelectListener : DialogInterface.OnClickListener {

    val activity:ChristmasLightControlActivity
    val modeMap:Map<String,Int>

    constructor(activity:ChristmasLightControlActivity, modeMap:Map<String,Int>) : super(){
        this.activity = activity;
        this.modeMap = modeMap;
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // which indexes the map's key iteration order, so the dialog rows must list keys in that
        // same order. A missing value becomes 0.
        val modeCode = modeMap[modeMap.keys.elementAt(which)] ?: 0
        val onLine = activity.mainViewModel.online.value ?: true
        val powerState = !onLine
        activity.mainViewModel.sendPowerState(powerState,modeCode)
    }

}
