/*
 * Describes a multicolor light effect made of a mode, a list of color stops placed on a 0 to 100
 * scale, a gradient flag, a speed and a direction. createDefaultList builds the built-in presets.
 * toPointColor samples the stops into one color per lamp point, using getPointColor either to
 * blend neighboring stops or to hold the nearest stop at or before a position. The Parcel
 * constructor and writeToParcel move the object between components, and they must keep the same
 * field order.
 */
package welrerio.smartapp.device.control.bean.colorful;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import wifi.util.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

@Keep
public class StaticColorful implements Parcelable {
    /**
     * A random UUID string in the presets and in the boolean constructor. It is part of equals and
     * hashCode.
     */
    public String id;
    /**
     * Written to a Parcel as its ordinal, so reordering the StaticColorfulMode constants changes
     * how stored parcels are read back.
     */
    public StaticColorfulMode mode;
    /**
     * getPointColor walks this list in list order and expects it to be sorted by position. It
     * finds a neighbour through findColorByIndex, so indexes should run consecutively. The
     * constructor and setColors keep the given list reference, so later changes to that list show
     * up here.
     */
    public List<StaticColorfulColor> colors;
    /**
     * Selects between blending neighbouring stops and holding each stop's color until the next one
     * in getPointColor.
     */
    public boolean isGradient;
    /**
     * Every preset uses 100. It is carried through equals, hashCode and the Parcel.
     */
    public int speed;
    /**
     * The presets use 1, except the last five gradient ones, which use 0.
     */
    public int direction;

    /**
     * Builds fifteen presets: five non-gradient presets for command types 1 to 5, then five
     * gradient presets for the same types, then five gradient Static presets. Each preset joins a
     * color array and a position array index by index. Each call makes fresh random ids, so
     * presets from two calls are never equal.
     */
    public static List<StaticColorful> createDefaultList() {
        List<StaticColorful> defaultStaticColorfuls = new ArrayList<>();

        int[] staticArrayColor = {
                Color.parseColor("#00FF6A"),
                Color.parseColor("#00FFFF"),
                Color.parseColor("#A200FF"),
                Color.parseColor("#E5FF00"),
                Color.parseColor("#FF0015"),
                Color.parseColor("#004EFF"),
                Color.parseColor("#FF9D00")};

        // This array must have the same length as the color array, because the loop reads both
        // with one index. A shorter array would throw ArrayIndexOutOfBoundsException.
        int[] staticColorPosition = {0, 6, 31, 37, 63, 69, 94};
        List<StaticColorfulColor> staticColorList = new ArrayList<>();
        for (int index = 0; index < staticArrayColor.length; index++) {
            staticColorList.add(new StaticColorfulColor(index, staticArrayColor[index], staticColorPosition[index]));
        }
        // valueFromCommandType throws for any number outside 1 to 5, so a typo here fails at list
        // creation.
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(1), staticColorList, false, 100, 1));

        int[] colorRunningArrayColor = {
                Color.parseColor("#FF002E"),
                Color.parseColor("#CE00E8"),
                Color.parseColor("#00FFFF"),
                Color.parseColor("#F39700"),
                Color.parseColor("#00FF6E"),
                Color.parseColor("#004EFF")
        };

        int[] colorRunningPosition = {0, 30, 50, 68, 83, 94};

        List<StaticColorfulColor> colorRunningList = new ArrayList<>();
        for (int index = 0; index < colorRunningArrayColor.length; index++) {
            colorRunningList.add(new StaticColorfulColor(index, colorRunningArrayColor[index], colorRunningPosition[index]));
        }

        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(2), colorRunningList, false, 100, 1));

        int[] staticStroboArrayColor = {
                Color.parseColor("#00FF1E"),
                Color.parseColor("#FF009D"),
                Color.parseColor("#0000FF"),
                Color.parseColor("#FFA100"),
                Color.parseColor("#0073FF")
        };
        int[] staticStroboPosition = {0, 30, 38, 48, 83};
        List<StaticColorfulColor> staticStroboList = new ArrayList<>();
        for (int index = 0; index < staticStroboArrayColor.length; index++) {
            staticStroboList.add(new StaticColorfulColor(index, staticStroboArrayColor[index], staticStroboPosition[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(3), staticStroboList, false, 100, 1));

        int[] staticJumpArrayColor = {
                Color.parseColor("#FF0022"),
                Color.parseColor("#0000FF"),
                Color.parseColor("#22FF00"),
                Color.parseColor("#FFFF00"),
                Color.parseColor("#FF0099")
        };
        int[] staticJumpPosition = {0, 30, 36, 45, 85};
        List<StaticColorfulColor> staticJumpList = new ArrayList<>();
        for (int index = 0; index < staticJumpArrayColor.length; index++) {
            staticJumpList.add(new StaticColorfulColor(index, staticJumpArrayColor[index], staticJumpPosition[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(4), staticJumpList, false, 100, 1));

        int[] staticBreatheArrayColor = {
                Color.parseColor("#FF0000"),
                Color.parseColor("#FFFF00"),
                Color.parseColor("#00FF00"),
                Color.parseColor("#00FFFF"),
                Color.parseColor("#0000FF"),
                Color.parseColor("#FF00FF"),
                Color.parseColor("#FF0000")
        };
        int[] staticBreathePosition = {0, 14, 28, 43, 57, 71, 86};
        List<StaticColorfulColor> staticBreatheList = new ArrayList<>();
        for (int index = 0; index < staticBreatheArrayColor.length; index++) {
            staticBreatheList.add(new StaticColorfulColor(index, staticBreatheArrayColor[index], staticBreathePosition[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(5), staticBreatheList, false, 100, 1));

        int[] runningArrayColor = {
                Color.parseColor("#FF0000"),
                Color.parseColor("#FFFF00"),
                Color.parseColor("#00FF00"),
                Color.parseColor("#00FFFF"),
                Color.parseColor("#0000FF"),
                Color.parseColor("#FF00FF"),
                Color.parseColor("#FF0000")
        };
        // The first gradient preset places stops roughly every sixth of the scale, from 0 to 100,
        // with the same color at both ends so the blend closes on itself.
        int[] runningPosition = {0, 16, 33, 50, 66, 83, 100};
        List<StaticColorfulColor> runningList = new ArrayList<>();
        for (int index = 0; index < runningArrayColor.length; index++) {
            runningList.add(new StaticColorfulColor(index, runningArrayColor[index], runningPosition[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(1), runningList, true, 100, 1));

        int[] dynamicArrayColor = {
                Color.parseColor("#FF0015"),
                Color.parseColor("#FFD500"),
                Color.parseColor("#00FF77"),
                Color.parseColor("#D900FF"),
                Color.parseColor("#05EAF8"),
                Color.parseColor("#FF9000")
        };
        // The stops start at 6 and end at 94. When sampled, points below 6 take the lowest stop's
        // color through Collections.min, and points above 94 keep the last stop's color because no
        // stop with the next index exists.
        int[] dynamicPosition = {6, 20, 35, 54, 76, 94};
        List<StaticColorfulColor> dynamicList = new ArrayList<>();
        for (int index = 0; index < dynamicArrayColor.length; index++) {
            dynamicList.add(new StaticColorfulColor(index, dynamicArrayColor[index], dynamicPosition[index]));
        }

        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(2), dynamicList, true, 100, 1));

        int[] dynamicStroboArrayColor = {
                Color.parseColor("#006EFF"),
                Color.parseColor("#5500FF"),
                Color.parseColor("#FF007B"),
                Color.parseColor("#FFC400"),
                Color.parseColor("#00FFFF"),
                Color.parseColor("#26FF00")
        };
        int[] dynamicStroboPosition = {0, 14, 38, 61, 80, 100};
        List<StaticColorfulColor> dynamicStroboList = new ArrayList<>();
        for (int index = 0; index < dynamicStroboArrayColor.length; index++) {
            dynamicStroboList.add(new StaticColorfulColor(index, dynamicStroboArrayColor[index], dynamicStroboPosition[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(3), dynamicStroboList, true, 100, 1));

        int[] dynamicJumpArrayColor = {
                Color.parseColor("#00FFFF"),
                Color.parseColor("#FF00AE"),
                Color.parseColor("#FF8C00"),
                Color.parseColor("#00FF3B"),
                Color.parseColor("#D500FF")
        };
        int[] dynamicJumpPosition = {0, 25, 51, 88, 100};
        List<StaticColorfulColor> dynamicJumpList = new ArrayList<>();
        for (int index = 0; index < dynamicJumpArrayColor.length; index++) {
            dynamicJumpList.add(new StaticColorfulColor(index, dynamicJumpArrayColor[index], dynamicJumpPosition[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(4), dynamicJumpList, true, 100, 1));

        int[] dynamicBreatheArrayColor = {
                Color.parseColor("#FF0000"),
                Color.parseColor("#FFE600"),
                Color.parseColor("#009DFF"),
                Color.parseColor("#FF00FF")
        };
        int[] dynamicBreathePosition = {0, 27, 60, 100};
        List<StaticColorfulColor> dynamicBreatheList = new ArrayList<>();
        for (int index = 0; index < dynamicBreatheArrayColor.length; index++) {
            dynamicBreatheList.add(new StaticColorfulColor(index, dynamicBreatheArrayColor[index], dynamicBreathePosition[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(5), dynamicBreatheList, true, 100, 1));


        int[] dynamicSpecialArrayColor = {
                Color.parseColor("#6A00FF"),
                Color.parseColor("#9C09FF"),
                Color.parseColor("#FF00F3"),
                Color.parseColor("#FFEF03")
        };
        int[] dynamicSpecialPosition = {0, 25, 59, 100};
        List<StaticColorfulColor> dynamicSpecialList = new ArrayList<>();
        for (int index = 0; index < dynamicSpecialArrayColor.length; index++) {
            dynamicSpecialList.add(new StaticColorfulColor(index, dynamicSpecialArrayColor[index], dynamicSpecialPosition[index]));
        }
        // From here on, the presets are Static and gradient with direction 0.
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(1), dynamicSpecialList, true, 100, 0));

        int[] dynamicSpecial1ArrayColor = {
                Color.parseColor("#FF00FF"),
                Color.parseColor("#00FFFF")
        };
        // Only two stops, at 9 and 86. A sample at position 47 gets mix (47 - 9) / (86 - 9) = 38 /
        // 77, about 0.49, so it is nearly an even blend of the two colors.
        int[] dynamicSpecial1Position = {9, 86};
        List<StaticColorfulColor> dynamicSpecial1List = new ArrayList<>();
        for (int index = 0; index < dynamicSpecial1ArrayColor.length; index++) {
            dynamicSpecial1List.add(new StaticColorfulColor(index, dynamicSpecial1ArrayColor[index], dynamicSpecial1Position[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(1), dynamicSpecial1List, true, 100, 0));


        int[] dynamicSpecial2ArrayColor = {
                Color.parseColor("#37FF00"),
                Color.parseColor("#FFF000"),
                Color.parseColor("#FF0400")
        };
        int[] dynamicSpecial2Position = {0, 50, 100};
        List<StaticColorfulColor> dynamicSpecial2List = new ArrayList<>();
        for (int index = 0; index < dynamicSpecial2ArrayColor.length; index++) {
            dynamicSpecial2List.add(new StaticColorfulColor(index, dynamicSpecial2ArrayColor[index], dynamicSpecial2Position[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(1), dynamicSpecial2List, true, 100, 0));


        int[] dynamicSpecial3ArrayColor = {
                Color.parseColor("#E5FF00"),
                Color.parseColor("#00FFFF"),
                Color.parseColor("#5900FF")
        };
        int[] dynamicSpecial3Position = {0, 55, 100};
        List<StaticColorfulColor> dynamicSpecial3List = new ArrayList<>();
        for (int index = 0; index < dynamicSpecial3ArrayColor.length; index++) {
            dynamicSpecial3List.add(new StaticColorfulColor(index, dynamicSpecial3ArrayColor[index], dynamicSpecial3Position[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(1), dynamicSpecial3List, true, 100, 0));


        int[] dynamicSpecial4ArrayColor = {
                Color.parseColor("#FF037D"),
                Color.parseColor("#FF8000"),
                Color.parseColor("#03FFFF")
        };
        int[] dynamicSpecial4Position = {0, 50, 100};
        List<StaticColorfulColor> dynamicSpecial4List = new ArrayList<>();
        for (int index = 0; index < dynamicSpecial4ArrayColor.length; index++) {
            dynamicSpecial4List.add(new StaticColorfulColor(index, dynamicSpecial4ArrayColor[index], dynamicSpecial4Position[index]));
        }
        defaultStaticColorfuls.add(new StaticColorful(UUID.randomUUID().toString(), StaticColorfulMode.valueFromCommandType(1), dynamicSpecial4List, true, 100, 0));
        return defaultStaticColorfuls;
    }

    /**
     * Parcel uses this to rebuild instances through the Parcel constructor and to size arrays of
     * them.
     */
    public static final Parcelable.Creator<StaticColorful> CREATOR = new Parcelable.Creator<StaticColorful>() {

        @Override
        public StaticColorful createFromParcel(Parcel source) {
            return new StaticColorful(source);
        }

        @Override
        public StaticColorful[] newArray(int size) {
            return new StaticColorful[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes: id, mode ordinal, typed color list, gradient
     * byte, speed, direction. Changing the order on only one side shifts every later field.
     */
    public StaticColorful(Parcel in) {
        this.id = in.readString();
        // An ordinal outside the enum range throws ArrayIndexOutOfBoundsException.
        this.mode = StaticColorfulMode.values()[in.readInt()];
        this.colors = in.createTypedArrayList(StaticColorfulColor.CREATOR);
        // Any nonzero byte means true, matching the 1 or 0 that writeToParcel writes.
        this.isGradient = in.readByte() != 0;
        this.speed = in.readInt();
        this.direction = in.readInt();
    }

    public StaticColorful(String id,  StaticColorfulMode mode,  List<StaticColorfulColor> colors, boolean isGradient, int speed, int direction) {
        this.id = id;
        this.mode = mode;
        this.colors = colors;
        this.isGradient = isGradient;
        this.speed = speed;
        this.direction = direction;
    }

    /**
     * Creates a Static-mode effect with one stop at position 0. When gradient is on, it adds a
     * second stop at 100 with index 1, so the blend starts with a pair that findColorByIndex can
     * link.
     */
    public StaticColorful(boolean isGradient) {
        this.id = UUID.randomUUID().toString();
        this.isGradient = isGradient;
        this.mode = StaticColorfulMode.Static;
        this.colors = new ArrayList<>();
        StaticColorfulColor color1 = new StaticColorfulColor(0, Color.RED, 0);
        colors.add(color1);
        if (isGradient) {
            StaticColorfulColor color2 = new StaticColorfulColor(1, Color.BLUE, 100);
            colors.add(color2);
        }
        this.speed = 100;
        this.direction = 1;
    }

    /**
     * Returns the color at a position on the 0 to 100 scale. In gradient mode it keeps the last
     * stop whose position is not above the target and stops at the first stop past it. That early
     * break only works if the list is sorted by position.
     */
    private int getPointColor(List<StaticColorfulColor> colors, int position) {
        StaticColorfulColor left = null, right;
        if (isGradient) {
            for (StaticColorfulColor color : colors) {
                if (color.getPosition() > position) {
                    break;
                } else {
                    left = color;
                }
            }
            // No stop lies at or before the position, so the stop with the smallest position is
            // used. An empty list also reaches here, and Collections.min then throws
            // NoSuchElementException.
            if (left == null) {
                return Collections.min(colors, (o1, o2) -> o1.getPosition() - o2.getPosition()).getColor();
            }

            // An exact hit on a stop returns that stop's color unblended.
            if (left.getPosition() == position) {
                return left.getColor();
            }

            // The right neighbour is looked up by index + 1, not by list order. If indexes skip a
            // number, the left color is returned without blending.
            right = findColorByIndex(left.getIndex() + 1);
            // This covers the last stop and two stops at the same position. Returning the left
            // color avoids dividing by zero in the mix below.
            if (right == null || left.getPosition() == right.getPosition()) {
                return left.getColor();
            }

            // Gives the fraction of the way from the left stop to the right stop. For example,
            // stops at 0 and 30 with position 15 give 15 / 30 = 0.5.
            float mix = (position - left.getPosition() * 1.0f) / (right.getPosition() - left.getPosition() * 1.0f);
            int leftColor = left.getColor();
            int rightColor = right.getColor();

            // Each channel is mixed separately by ColorUtils.mixColors, cast to int and clamped to
            // 0 to 255. Alpha is fixed at 255, so any alpha in the stops is dropped.
            return Color.argb(255,
                    ColorUtils.clamp((int) ColorUtils.mixColors(Color.red(leftColor), Color.red(rightColor), mix), 0, 255),
                    ColorUtils.clamp((int) ColorUtils.mixColors(Color.green(leftColor), Color.green(rightColor), mix), 0, 255),
                    ColorUtils.clamp((int) ColorUtils.mixColors(Color.blue(leftColor), Color.blue(rightColor), mix), 0, 255));
        } else {

            // In non-gradient mode, the scan runs from the end to find the last stop, in list
            // order, at or before the position, so each stop's color holds until the next stop.
            // For example, with positions {0, 30, 38, 48, 83}, position 40 gets the stop at 38.
            for (int i = colors.size() - 1; i >= 0; i--) {
                if (colors.get(i).getPosition() <= position) {
                    left = colors.get(i);
                    break;
                }
            }
            // A position before every stop takes the first stop's color. An empty list throws
            // IndexOutOfBoundsException here.
            if (left == null) {
                return colors.get(0).getColor();
            } else {
                return left.getColor();
            }

        }
    }

    /**
     * Matches on the stop's index field, not its place in the list, and returns the first match or
     * null.
     */
    public StaticColorfulColor findColorByIndex(int index) {
        for (StaticColorfulColor color : colors) {
            if (color.getIndex() == index) {
                return color;
            }
        }
        return null;
    }

    public List<StaticColorfulColor> getColors() {
        return colors;
    }

    public int getDirection() {
        return direction;
    }

    public String getId() {
        return id;
    }

    public StaticColorfulMode getMode() {
        return mode;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isGradient() {
        return isGradient;
    }

    /**
     * Replaces the list by reference. getPointColor expects the new list to be ordered by position
     * with consecutive indexes.
     */
    public void setColors(List<StaticColorfulColor> colors) {
        this.colors = colors;
    }

    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMode(StaticColorfulMode mode) {
        this.mode = mode;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Produces numberOfPoint colors for points spread evenly across 0 to 100. A negative count
     * throws IllegalArgumentException from the ArrayList constructor.
     */
    public List<Integer> toPointColor(int numberOfPoint) {

        List<Integer> points = new ArrayList<>(numberOfPoint);
        // Zero points gives an empty list. One point gives the first stop's color, because both
        // branches read element 0 when i is 0. An empty colors list throws here.
        if (numberOfPoint < 2) {

            for (int i = 0; i < numberOfPoint; i++) {
                if (i == colors.size() - 1) {
                    points.add(colors.get(colors.size() - 1).getColor());
                } else {
                    points.add(colors.get(i).getColor());
                }
            }
        } else {

            // Point i sits at i / numberOfPoint of the scale, truncated to an int. With 4 points,
            // the positions are 12, 50, 75 and 100, because the first point is halved from 25. The
            // last point lands at 100, since i / i is exactly 1.
            for (int i = 1; i <= numberOfPoint; i++) {
                float percent = i / (numberOfPoint * 1.0f);
                int position;
                if (i == 1) {
                    position = (int) (percent * 0.5 * 100); // first point sits at half its step
                } else {
                    position = (int) (percent * 100);
                }
                points.add(getPointColor(colors, position));
            }
        }
        return points;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares id, mode, colors, gradient flag and speed. Because ids are random UUIDs, two
     * separately built presets with the same colors are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || StaticColorful.class != o.getClass()) return false;
        StaticColorful that = (StaticColorful) o;
        return isGradient == that.isGradient && speed == that.speed && Objects.equals(id, that.id) && mode == that.mode && Objects.equals(colors, that.colors);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, mode, colors, isGradient, speed);
    }

    /**
     * The write order here must match the Parcel constructor. The mode is stored as its ordinal.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // A null mode throws NullPointerException at this point.
        dest.writeInt(this.mode.ordinal());
        dest.writeTypedList(this.colors);
        dest.writeByte(this.isGradient ? (byte) 1 : (byte) 0);
        dest.writeInt(this.speed);
        dest.writeInt(this.direction);
    }
}
