/*
 * Names four sound frequency bands with integer codes 1 to 4, and valueOfTry turns a code back
 * into a band.
 */
package welrerio.smartapp.device.control.bean;

import androidx.annotation.Nullable;

public enum WaveTypeEnum {
    Wave_Low(1),   //低音
    Wave_Mid(2),   //中音
    Wave_high(3),  //高音
    Wave_higher(4);//极高音

    public int value = 0;

    WaveTypeEnum(int value){
        this.value = value;
    }

    /**
     * Codes outside 1 to 4, such as 0, give null instead of an exception.
     */
    public static @Nullable
    WaveTypeEnum valueOfTry(int value) {
        WaveTypeEnum[] values = WaveTypeEnum.values();
        for (WaveTypeEnum v : values) {
            if (v.getValue() == value) {
                return v;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
