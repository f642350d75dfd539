/*
 * Holds a StaticColorful gradient and an enabled flag, and turns the colorful's colors into
 * GradientSettingView.ColorStop entries once, at construction. equals and hashCode use only
 * colorful and enabled, so two models whose stops lists differ still compare equal.
 */
package app.colorful.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import welrerio.smartapp.device.control.bean.colorful.StaticColorful;
import welrerio.smartapp.device.control.bean.colorful.StaticColorfulColor;
import welrerio.smartapp.device.control.view.SymphonyView.GradientSettingView;

public class GradientModel {
    public StaticColorful colorful;
    public boolean enabled;
    public List<GradientSettingView.ColorStop> stops;

    public GradientModel(StaticColorful staticColorful, boolean enabled) {
        this.colorful = staticColorful;
        this.enabled = enabled;
        // The list is assigned to stops before it is filled, so each add below goes straight into
        // stops.
        ArrayList arrayList = new ArrayList();
        this.stops = arrayList;
        Iterator<StaticColorfulColor> it = staticColorful.getColors().iterator();
        while (it.hasNext()) {
            StaticColorfulColor next = it.next();
            // Each color's integer position is divided by 100.0f, so a stored position of 50
            // becomes 0.5f; stop order follows the colorful's color list.
            arrayList.add(new GradientSettingView.ColorStop(next.getColor(), next.getPosition() / 100.0f));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || GradientModel.class != obj.getClass()) {
            return false;
        }
        GradientModel gradientModel = (GradientModel) obj;
        if (this.enabled != gradientModel.enabled || !Objects.equals(this.colorful, gradientModel.colorful)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.colorful, Boolean.valueOf(this.enabled)});
    }
}
