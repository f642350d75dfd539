/*
 * Pulses the whole strip by passing startColor through ColorUtils.withValue at the current
 * brightness level. Each run then steps position by direction, shows the frame and calls
 * scheduleNext(120). stop resets the walk and paints one fixed color.
 */
package app.pixel.effect;

import wifi.util.ColorUtils;

// Pulses startColor up and down through the brightness levels
public class BreathingEffect extends StripEffect {
    public float[] brightnessLevels = new float[] {0.25f, 0.355f, 0.460f, 0.565f, 0.670f, 0.775f, 0.880f, 1.0f};
    public int position = 0;
    public int direction = 1;
    public Integer[] pixels = new Integer[16];

    @Override
    public Runnable createTask() {
        return () -> {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = ColorUtils.withValue(startColor, brightnessLevels[position]);
            }
            // position walks up to 7 and back down to 0, and each end level is shown once per
            // turn. The frames show levels 0, 1, …, 7, 6, …, 1 and then 0 again, a 14-frame cycle.
            position += direction;
            if (position == brightnessLevels.length - 1) {
                direction = -1;
            }
            if (position == 0) {
                direction = 1;
            }
            showFrame(pixels);
            scheduleNext(120);
        };
    }

    @Override
    public void stop() {
        cancel();
        // Resetting position and direction makes the next start begin at the lowest level, moving
        // upward.
        position = 0;
        direction = 1;
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xffff7f00;
        }
        showFrame(pixels);
    }
}
