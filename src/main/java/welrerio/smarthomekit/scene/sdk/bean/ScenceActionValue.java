/*
 * Deprecated, mutable holder for light action values. Its boxed fields stay null until a setter
 * fills them. The combined setters, such as setRGBW and setRGBWithCCT, call setRGB and then one
 * more setter, so one call fills several field groups.
 */
package welrerio.smarthomekit.scene.sdk.bean;

import android.graphics.Color;

import java.io.Serializable;

@Deprecated
public class ScenceActionValue  implements Serializable {
    /**
     * Boxed, so null means power was never set.
     */
    public Boolean isPower;
    public Float h, s, v, cct, cool, warm, cctV, assist;
    public Integer mode, speed;
    public String hex;


    /**
     * Unboxes isPower, so this throws NullPointerException if setPower was never called.
     */
    public boolean isPower() {
        return isPower;
    }

    public void setCCT(float cct, float cctV) {
        this.cct = cct;
        this.cctV = cctV;
    }

    public void setCCTWithAssist(float cct, float cctV, float assist) {
        setCCT(cct, cctV);
        this.assist = assist;
    }

    public void setCool(float cool) {
        this.cool = cool;
    }

    public void setCustomFuncition(String hex) {
        this.hex = hex;
    }

    public void setFuncition(int mode, int speed) {
        this.mode = mode;
        this.speed = speed;
    }

    public void setPower(boolean power) {
        this.isPower = power;
    }

    public void setRGB( int rgb) {
        float[] hsv = new float[3];
        // colorToHSV gives hue in degrees from 0 to under 360, and saturation and value from 0 to
        // 1, ignoring alpha; pure blue 0xFF0000FF yields {240,1,1}, so h becomes about 0.667.
        Color.colorToHSV(rgb, hsv);

        // hue is stored normalised to 0..1
        h = hsv[0] / 360;
        s = hsv[1];
        v = hsv[2];

    }

    public void setRGBW(int rgb, float warm) {
        setRGB(rgb);
        setWarm(warm);
    }

    public void setRGBWithCCT(int rgb, float cct, float cctV) {
        setRGB(rgb);
        setCCT(cct, cctV);
    }

    public void setWarm(float warm) {
        this.warm = warm;
    }
}
