/*
 * Lists the light control modes by their int codes from 0 to 5, and finds a mode from its code.
 */
package welrerio.smarthomekit.device.sdk.bean.enums;

import androidx.annotation.Nullable;

public enum StatusModeTypeEnum {
    StatusModeType_NONE(0),//无
    StatusModeType_DIM(1),//调光
    StatusModeType_CCT(2),//调色温
    StatusModeType_RGB(3),//调RGB
    StatusModeType_RGB_CCT_Both(4),//同时可调RGB+CCT
    StatusModeType_Dynamic(5);//动态模式

    public int type;

    StatusModeTypeEnum(int type) {
        this.type = type;
    }

    @Nullable
    public static StatusModeTypeEnum valueOfTry(int type) {
        for (StatusModeTypeEnum smte : values()) {
            if (smte.getType() == type)
                return smte;
        }

        return null;
    }

    public int getType() {
        return type;
    }
}
