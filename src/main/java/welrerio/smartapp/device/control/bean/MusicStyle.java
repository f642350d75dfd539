/*
 * Lists the music lighting styles, each carrying a display name fetched through
 * getApplicationString when the enum class is initialized.
 */
package welrerio.smartapp.device.control.bean;

import static app.data.AppUtils.getApplicationString;

import welrerio.smartapp.R;

public enum MusicStyle {
    BREATHE(getApplicationString(R.string.txt_breathe)),
    GRADIENT(getApplicationString(R.string.txt_gradual)),
    JUMP(getApplicationString(R.string.txt_transition)),
    STROBE(getApplicationString(R.string.txt_Strobe)),
    DEFAULT(getApplicationString(R.string.music_normal)),
    ROCK(getApplicationString(R.string.music_rock)),
    CLASSICAL(getApplicationString(R.string.music_classical));

    public String styleName;

    MusicStyle(String styleName) {
        this.styleName = styleName;
    }

    /**
     * Depends on declaration order: only ordinals 0 to 3, BREATHE through STROBE, return true, so
     * inserting a constant before STROBE changes the result.
     */
    public boolean isDeviceMusicStyle() {
        return this.ordinal() < 4;
    }
}
