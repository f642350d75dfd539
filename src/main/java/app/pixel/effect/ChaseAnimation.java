/*
 * Draws a filling chase on a 16-pixel strip. One dimmed startColor pixel moves over dimmed
 * endColor pixels, and each completed pass adds one lit pixel at the end until all 16 fill and the
 * cycle restarts. The head colour comes from the constructor.
 */
package app.pixel.effect;

import android.graphics.Color;

public class ChaseAnimation extends StripEffect {
    public int fillCount = 0, headPosition = 0;

    public Integer[] pixels = new Integer[16];

    public ChaseAnimation(int startColor) {
        this.startColor = startColor;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            int head = dimColor(startColor);
            int background = dimColor(endColor);
            for (int i = 0; i < 16 - fillCount; i++) {
                if (i == headPosition) {
                    pixels[i] = head;
                } else {
                    pixels[i] = background;
                }
            }

            // Filled pixels sit at indexes 15 down to 16 - fillCount, so with fillCount 3, pixels
            // 13 to 15 show the head colour.
            for (int i = 0; i < fillCount; i++) {
                pixels[pixels.length - 1 - i] = head;
            }

            showFrame(pixels);

            if (++headPosition == (16 - fillCount)) {
                headPosition = 0;
                fillCount++;

                if (fillCount == 16) fillCount = 0;
            }

            scheduleNext(40);
        };
    }

    @Override
    public void stop() {
        cancel();
        // Both counters are zeroed so a restart begins with an empty strip, while pixel 0 is left
        // cyan and the rest transparent.
        fillCount = 0;
        headPosition = 0;
        for(int i = 0; i < pixels.length; i++){
            pixels[i] = (i == 0) ? Color.CYAN : Color.TRANSPARENT;
        }

        showFrame(pixels);
    }
}
