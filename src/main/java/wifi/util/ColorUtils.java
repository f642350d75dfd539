package wifi.util;

import android.graphics.Color;

/**
 * Colour arithmetic shared by the control screens: HSV value changes, linear range mapping and
 * white temperatures (a 0..1 temperature scale spans 2800..6500 K).
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour with its HSV value set to {@code value} (0..1); alpha is kept. */
    public static int withValue(int color, float value) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = clamp(value, 0f, 1f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static int withFullValue(int color) {
        return withValue(color, 1f);
    }

    /** The HSV value (0..1) of the colour. */
    public static float getValue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    /** The colour with each channel scaled by {@code factor}; alpha is kept. */
    public static int applyBrightness(int color, float factor) {
        return Color.argb(Color.alpha(color),
                clamp(Math.round(Color.red(color) * factor), 0, 255),
                clamp(Math.round(Color.green(color) * factor), 0, 255),
                clamp(Math.round(Color.blue(color) * factor), 0, 255));
    }

    /** Maps {@code value} linearly from inMin..inMax onto outMin..outMax. */
    public static float interpolate(float inMin, float inMax, float outMin, float outMax, float value) {
        if (inMax == inMin) {
            return outMin;
        }
        return outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin);
    }

    public static float mapRange(float inMin, float inMax, float outMin, float outMax, float value) {
        return interpolate(inMin, inMax, outMin, outMax, value);
    }

    public static float mixColors(int from, int to, float mix) {
        return from + (to - from) * mix;
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Hue in degrees, saturation and value 0..1. */
    public static int hsvToColor(double hue, double saturation, double value) {
        return Color.HSVToColor(new float[]{(float) hue, (float) saturation, (float) value});
    }

    public static int HSVToColor(double hue, double saturation, double value) {
        return hsvToColor(hue, saturation, value);
    }

    /** A 0..1 temperature scale, 0 warm (2800 K) to 1 cold (6500 K). */
    public static int colorTemperatureToColor(float scale) {
        return kelvinToColor((int) interpolate(0f, 1f, 2800f, 6500f, clamp(scale, 0f, 1f)));
    }

    /** The RGB colour of black-body light at the given temperature in kelvin. */
    public static int kelvinToColor(int kelvin) {
        double t = kelvin / 100.0;
        double r, g, b;
        if (t <= 66) {
            r = 255;
            g = 99.4708025861 * Math.log(t) - 161.1195681661;
            b = t <= 19 ? 0 : 138.5177312231 * Math.log(t - 10) - 305.0447927307;
        } else {
            r = 329.698727446 * Math.pow(t - 60, -0.1332047592);
            g = 288.1221695283 * Math.pow(t - 60, -0.0755148492);
            b = 255;
        }
        return Color.rgb(clamp((int) Math.round(r), 0, 255), clamp((int) Math.round(g), 0, 255),
                clamp((int) Math.round(b), 0, 255));
    }
}
