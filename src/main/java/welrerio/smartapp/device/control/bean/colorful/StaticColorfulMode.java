/*
 * Lists the five effect modes, each tied to a command number from 1 to 5. valueFromCommandType
 * maps a number back to its mode, and getModeName returns the mode's label from string resources.
 */
package welrerio.smartapp.device.control.bean.colorful;

import android.content.Context;

import androidx.annotation.Keep;

import welrerio.smartapp.R;

@Keep
public enum StaticColorfulMode {

    /**
     * StaticColorful parcels a mode by ordinal, so these constants must keep their order.
     */
    Static(1), Running(2), Strobe(3), Jump(4), Breathe(5);

    public int commandType;

    StaticColorfulMode(int commandType) {
        this.commandType = commandType;

    }

    /**
     * Any number other than 1 to 5 throws a RuntimeException instead of returning null.
     */
    public static StaticColorfulMode valueFromCommandType(int commandType) {
        for (StaticColorfulMode mode : StaticColorfulMode.values()) {
            if (mode.commandType == commandType) {
                return mode;
            }
        }
        throw new RuntimeException(commandType + " Unknow");
    }

    /**
     * Each constant has its own case, so the default branch is only reached if a new constant is
     * added without a label.
     */
    public String getModeName(Context context) {
        switch (this) {
            case Static:
                return context.getString(R.string.symphony_gradual_static);
            case Running:
                return context.getString(R.string.symphony_gradual_runningwater);
            case Strobe:
                return context.getString(R.string.symphony_gradual_strobe);
            case Jump:
                return context.getString(R.string.symphony_gradual_jump);
            case Breathe:
                return context.getString(R.string.symphony_gradual_breathe);
            default:
                throw new RuntimeException("Unknow mode " + this);
        }
    }
}
