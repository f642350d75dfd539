/*
 * Describes a control target for the control screen, either built directly or derived from a
 * BaseDevice through fromDevice. fromDevice copies the identity, online, power and state fields,
 * then calls buildControlTabs. buildControlTabs turns the device's capability strings into an
 * ordered list of DeviceControlTab entries, each with a title string, an icon and a tab item. The
 * returned list follows the order of the capability checks, so moving a check moves its tabs.
 */
package app.control.model

import app.data.AppUtils
import app.device.model.DeviceSnapshot
import welrerio.smartapp.BuildConfig
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.capability.base.IPowerCapability
import welrerio.smartapp.device.control.bean.DeviceControlTabItem
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * 控制页面使用的目标控制描述信息
 */
data class ControlTargetInfo(
        val id: Long,
        val name: String,
        val isDevice:Boolean,
        val isOnline:Boolean,
        val isPower:Boolean,
        val entityType: String,
        val state: DeviceSnapshot?,
        val capabilitys: List<String>,
        val controlTabs: List<DeviceControlTab>
)
{
    /** The capability list under the name the view models read. */
    val capabilities: List<String> get() = capabilitys

    companion object{
        /**
         * 将原有的 Device 信息转换成 ControlTargetInfo
         */
        @JvmStatic
        fun fromDevice(device: BaseDevice):ControlTargetInfo{
            // isDevice is always true here. isPower falls back to false when the device does not
            // implement IPowerCapability, so such a device is shown as off.
            return ControlTargetInfo(
                    device.id,
                    device.name,
                    true,
                    device.isOnline,
                    (device as? IPowerCapability)?.isOpen() ?:false,
                    device.entityType,
                    device.deviceState,
                    device.capabilitys,
                    buildControlTabs(device)
            )
        }

        //支持的控制面板项
        @JvmStatic
        fun buildControlTabs(device: BaseDevice):List<DeviceControlTab>{
            // inFun records that the staker branch already added the function tab, so the later
            // generic function check does not add it a second time.
            var inFun:Boolean = false;
            val controlTabs = ArrayList<DeviceControlTab>();
            // Every check below is an exact string match against this list, so an empty list
            // yields no tabs. A list holding several colour names, such as both RGB and
            // RGB_CCT_ALL, gets a colour tab for each, so duplicate tabs are possible.
            val caps = device.capabilitys;
            fun addTab(tab: DeviceControlTab):Unit{controlTabs.add(tab)}
            // Only for the staker flavor, and only when WiringType is also present, the function
            // tab goes first in the list instead of after the colour tabs.
            if(BuildConfig.FLAVOR == "staker"){
                //内置灯功能
                if(AppUtils.containsAny(caps,"InternalFunction","CustomFunction")&&caps.contains("WiringType"))
                {
                    addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_function), R.drawable.ic_control_function, DeviceControlTabItem.createFunctionTab()))
                    inFun = true;
                }
            }
            //音乐灯功能
            if(AppUtils.containsAny(caps,"Symphony")) {
                // Symphony devices always get the settle, function and custom tabs in that order,
                // then two more tabs chosen by deviceType.
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_settle), R.drawable.ic_control_sym_settle, DeviceControlTabItem.createSymphonySettleTab()))
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_function), R.drawable.ic_control_sym_function, DeviceControlTabItem.createSymphonyFunctionTab()))
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_custom), R.drawable.ic_control_sym_custom, DeviceControlTabItem.createSymphonyCustomTab()))
                // For deviceType 163, the fourth and fifth tabs are music then static colorful.
                // Any other type gets scene then music.
                if(device.deviceType == 163){
                    addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_music), R.drawable.ic_control_music, DeviceControlTabItem.createSymphonyMusicTab()))
                    addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_name_static_colorful), R.drawable.tab_colorful, DeviceControlTabItem.createSymphonyColofulTab()))
                }
                else{
                    addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_scene), R.drawable.ic_control_function, DeviceControlTabItem.createSymphonySceneTab()))
                    addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_music), R.drawable.ic_control_music, DeviceControlTabItem.createSymphonyMusicTab()))
                }

            }
            //调光灯/调色灯（冷光）
            if(caps.contains("Dimming")){
                // Dimming adds the cool tab here, and the old mic and old music tabs further down
                // also key on Dimming.
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.str_cool), R.drawable.ic_control_cool, DeviceControlTabItem.createCoolTab()))
            }

            //RGB 灯
            if(caps.contains("RGB")) {
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.str_control_tab_color), R.drawable.ic_control_color, DeviceControlTabItem.createRGBTab()))
            }

            //RGBW
            if(caps.contains("RGBW_Only")) {
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.str_control_tab_color), R.drawable.ic_control_color, DeviceControlTabItem.createRGBWTab()))
            }

            //RGBW All
            if(caps.contains("RGBW_ALL")) {
                // RGBW_ALL reuses the plain RGB colour tab and adds warm. RGBW_Only uses the RGBW
                // colour tab with nothing extra.
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.str_control_tab_color), R.drawable.ic_control_color, DeviceControlTabItem.createRGBTab()))
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.TIMER_warm), R.drawable.ic_control_warm, DeviceControlTabItem.createWarmTab()))
            }

            //RGBCCT
            if(caps.contains("RGB_CCT_ONLY")) {
                // RGB_CCT_ONLY pairs the RGBW colour tab with CCT. RGB_CCT_ALL below pairs the
                // plain RGB colour tab with CCT.
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.str_control_tab_color), R.drawable.ic_control_color, DeviceControlTabItem.createRGBWTab()))
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.TIMER_Edit_Action_CCT), R.drawable.ic_control_cct, DeviceControlTabItem.createCCTTab()))
            }

            //RGBCCT ALL
            if(caps.contains("RGB_CCT_ALL")) {
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.str_control_tab_color), R.drawable.ic_control_color, DeviceControlTabItem.createRGBTab()))
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.TIMER_Edit_Action_CCT), R.drawable.ic_control_cct, DeviceControlTabItem.createCCTTab()))
            }

            //原冷光灯
            if(caps.contains("ColorCool")) {
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.str_cool), R.drawable.ic_control_cool, DeviceControlTabItem.createCoolTab()))
            }

            //原暖光灯
            if(caps.contains("ColorWarm")) {
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.TIMER_warm), R.drawable.ic_control_warm, DeviceControlTabItem.createWarmTab()))
            }

            //原冷暖灯
            if(caps.contains("CCT")) {
                // CCT adds three tabs in a fixed order: CCT, cool, then warm.
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.TIMER_Edit_Action_CCT), R.drawable.ic_control_cct, DeviceControlTabItem.createCCTTab()))
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.str_cool), R.drawable.ic_control_cool, DeviceControlTabItem.createCoolTab()))
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.TIMER_warm), R.drawable.ic_control_warm, DeviceControlTabItem.createWarmTab()))
            }

            //新规范 CCT
            if(caps.contains("Expansion_RGB_Imitate_CCT")) {
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.TIMER_Edit_Action_CCT), R.drawable.ic_control_cct, DeviceControlTabItem.createCCTTab()))
            }

            //独立功能性
            if(inFun==false) {

                //内置灯或自定义功能
                if(AppUtils.containsAny(caps,"InternalFunction","CustomFunction")) {
                    // Reached when the staker branch did not run or did not match, so the function
                    // tab lands after every colour and temperature tab.
                    addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_function), R.drawable.ic_control_function, DeviceControlTabItem.createFunctionTab()))
                }
            }

            // Any RGB-family capability selects the newer mic and music set. CCT or Dimming
            // devices get the old mic and old music tabs only when no RGB-family name is present.
            // For example, caps [CCT] returns CCT, cool, warm, old mic, old music. Caps [RGB,
            // Device_Mic_Capability] on a non-TCP device returns colour, double mic, music,
            // camera.
            if(AppUtils.containsAny(caps,"RGB","RGBW_Only","RGBW_ALL","RGB_CCT_ONLY","RGB_CCT_ALL")) {

                //双麦mic
                if (AppUtils.containsAny(caps, "Device_Mic_Capability", "Device_Mic_With_Color_Capability")) {
                    // Either mic capability name selects the double mic tab, and without one the
                    // single mic tab is used, so exactly one mic tab is added.
                    addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_mic), R.drawable.ic_control_mic, DeviceControlTabItem.createDoubleMicTab()))
                } else {
                    //单麦 MIC
                    addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_mic), R.drawable.ic_control_mic, DeviceControlTabItem.createMicTab()))
                }

                //音乐
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_music), R.drawable.ic_control_music, DeviceControlTabItem.createMusicTab()))

                //投影仪（只支持 TCP 设备）
                if (device.entityType == EntityTypeEnum.TCP_WIFI.value) {
                    addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_cinema), R.drawable.ic_control_cinema, DeviceControlTabItem.createCinemaTab()))
                }

                // The camera tab is added for every RGB-family device, after the optional cinema
                // tab.
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_camera), R.drawable.ic_control_camera, DeviceControlTabItem.createCameraTab()))
            }
            else if ((AppUtils.containsAny(caps,"CCT","Dimming"))){
                //老双色灯
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_mic), R.drawable.ic_control_mic, DeviceControlTabItem.createOldMicTab()))

                //老双色音乐
                addTab(DeviceControlTab(AppUtils.getApplicationString(R.string.tab_music), R.drawable.ic_control_music, DeviceControlTabItem.createOldMusicTab()))
            }
            // The ArrayList is returned as built, typed as a read-only List.
            return controlTabs;
        }
    }
}
