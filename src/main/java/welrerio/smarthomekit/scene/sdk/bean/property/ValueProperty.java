package welrerio.smarthomekit.scene.sdk.bean.property;

/**
 * A numeric condition value: the range min..max walked in steps, shown with its unit.
 */
public class ValueProperty implements IProperty {
    public int max;
    public int min;
    public int step;
    public String unit;

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getStep() {
        return step;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public String getPropertyType() {
        return "VALUE";
    }
}
