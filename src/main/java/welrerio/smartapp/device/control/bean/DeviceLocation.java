/*
 * Records where a device sits, as left and top proportions plus a height class, keyed by its MAC
 * address, along with the last color applied to it. HighTypeEnum maps the height class to and from
 * an integer code through valueOfTry and getValue.
 */
package welrerio.smartapp.device.control.bean;

import android.graphics.Color;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class DeviceLocation implements Serializable {

    /**
     * A value of -1 marks a position that has not been set yet; topProportion uses the same
     * marker.
     */
    public float leftProportion = -1;

    public String macAddress;

    public float topProportion = -1;

    public HighTypeEnum high;

    public enum HighTypeEnum {
        High_Ground(0),    //地面
        High_AlignTV(1),   //与电视平齐
        High_Ceiling(2);   //顶部

        public int value = 0;

        HighTypeEnum(int value){
            this.value = value;
        }

        /**
         * Searches the three constants one by one. An unknown code, such as 3, returns null rather
         * than throwing, so callers must check the result.
         */
        public static @Nullable HighTypeEnum valueOfTry(int value) {
            HighTypeEnum[] values = HighTypeEnum.values();
            for (HighTypeEnum v : values) {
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

    // 记录设备上次的颜色
    public String previousColorSimilarKey = "";
    /**
     * Stays black until a color is recorded for the device.
     */
    public int previousColor = Color.BLACK;

    public HighTypeEnum getHigh() {
        return high;
    }

    public float getLeftProportion() {
        return leftProportion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public float getTopProportion() {
        return topProportion;
    }

    public void setHigh(HighTypeEnum high) {
        this.high = high;
    }

    public void setLeftProportion(float leftProportion) {
        this.leftProportion = leftProportion;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setTopProportion(float topProportion) {
        this.topProportion = topProportion;
    }
}
