package welrerio.smarthomekit.device.sdk.bean.enums;

import androidx.annotation.Nullable;

/**
 * 灯泡的枚举, 按照功能分, 如单色灯, RGB灯, CCT灯, RGB+CCT
 */
public enum WiFiDeviceTypeEnum {
    /**
     * Codes are single byte values from 0x00 to 0xA2 and are listed out of numeric order, so
     * lookup has to scan the list.
     */
    TYPE_NONE(0x00),//无类型(异常情况)
    TYPE_Bulb_RGB_CCT(0x35),//RGB+CW(包括CCT)
    TYPE_Bulb_RGBW(0x44),//RGB+W
    TYPE_Bulb_CCT(0x52),//CCT(包含单色温, 双色温)
    TYPE_Bulb_Brightness(0x21),//单色(特指白色灯光)

    //RGB控制器/灯带/灯板/灯串
    TYPE_Ctrller_RGB(0x33),//单彩光
    TYPE_Ctrller_Brightness(0x41),//单色(白光)
    TYPE_Ctrller_RGB_CCT(0x07),//RGB+CW
    TYPE_Ctrller_CCT(0x62),//CCT
    TYPE_Ctrller_RGBW(0x06),//RGBW
    TYPE_Ctrller_RGBW_Mic(0x08),//RGBW+MIC
    TYPE_Ctrller_RGB_Symphony(0xA1),//交响灯(OLD)
    TYPE_Ctrller_RGB_Symphony_NEW(0xA2),//交响灯

    //开关
    TYPE_SMART_SWITCH_1(0x93),//非插座开关,
    TYPE_SMART_SOCKET_1(0x97);//插座开关,

    public int type;

    WiFiDeviceTypeEnum(int type) {
        this.type = type;
    }

    @Nullable
    public static WiFiDeviceTypeEnum valueOfTry(int type) {
        // A linear scan is used; each code must stay unique or the first match would shadow the
        // others.
        for (WiFiDeviceTypeEnum wfdte : values()) {
            if (wfdte.getType() == type)
                return wfdte;
        }

        // An unknown device code gives null rather than TYPE_NONE.
        return null;
    }

    public int getType() {
        return type;
    }
}
