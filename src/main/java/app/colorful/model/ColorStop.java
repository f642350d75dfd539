/*
 * Pairs a StaticColorfulColor with an integer position; both fields are public, mutable and
 * assigned by the constructor.
 */
package app.colorful.model;

import welrerio.smartapp.device.control.bean.colorful.StaticColorfulColor;

public class ColorStop {
    public StaticColorfulColor color;
    public int position;

    public ColorStop(int position, StaticColorfulColor staticColorfulColor) {
        this.position = position;
        this.color = staticColorfulColor;
    }
}
