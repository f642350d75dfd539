/*
 * Holds one camera run configuration: brightness, focus width and height, and a focus ratio from
 * TakeFocusView. It is a Serializable bean whose public fields are also reachable through plain
 * getters and setters, so the whole setting can be passed between components as one object.
 */
package welrerio.smartapp.device.control.bean;

import java.io.Serializable;

import welrerio.smartapp.device.control.view.TakeFocusView;

public class CameraRunSetting implements Serializable {

    public int brightness;
    public int focusWidth;
    public int focusHeight;
    /**
     * No default is assigned, so this stays null until setRatio is called.
     */
    public TakeFocusView.Ratio ratio;

    public int getBrightness() {
        return brightness;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public TakeFocusView.Ratio getRatio() {
        return ratio;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setRatio(TakeFocusView.Ratio ratio) {
        this.ratio = ratio;
    }
}
