/*
 * Pulses red, then green, then blue. Within each phase, position walks the eight brightness levels
 * up and back through ColorUtils.withValue, and a return to position 0 moves phase on to the next
 * color. Frames use scheduleNext(120); stop resets the walk and paints one fixed color.
 */
package app.pixel.effect;

import wifi.util.ColorUtils;

// Colors: Red -> Green -> Blue
public class FadeColorEffect extends StripEffect {
    public float[] brightnessLevels = new float[] {0.25f, 0.355f, 0.460f, 0.565f, 0.670f, 0.775f, 0.880f, 1.0f};
    public int phase = 0;
    public int position = 0;
    public int direction = 1;
    public Integer[] pixels = new Integer[16];

    @Override
    public Runnable createTask() {
        return () -> {
            if (phase == 0) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = ColorUtils.withValue(0xffff0000, brightnessLevels[position]);
                }
                position += direction;
                if (position == brightnessLevels.length - 1) {
                    direction = -1;
                }
                // Reaching 0 ends this color's pulse after 14 frames (levels 0, 1, …, 7, …, 1).
                // The next frame uses the next color at level 0.
                if (position == 0) {
                    direction = 1;
                    phase++;
                }
            } else if (phase == 1) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = ColorUtils.withValue(0xff00ff00, brightnessLevels[position]);
                }
                position += direction;
                if (position == brightnessLevels.length - 1) {
                    direction = -1;
                }
                if (position == 0) {
                    direction = 1;
                    phase++;
                }
            } else if (phase == 2) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = ColorUtils.withValue(0xff0000ff, brightnessLevels[position]);
                }
                position += direction;
                if (position == brightnessLevels.length - 1) {
                    direction = -1;
                }
                if (position == 0) {
                    direction = 1;
                    // Blue hands back to phase 0, so the red, green, blue sequence repeats every
                    // 42 frames.
                    phase = 0;
                }
            }
            showFrame(pixels);
            scheduleNext(120);
        };
    }

    @Override
    public void stop() {
        cancel();
        // phase is not reset here, so a later start continues with the color that was active,
        // beginning at level 0.
        position = 0;
        direction = 1;
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xffff7f00;
        }
        showFrame(pixels);
    }
}
