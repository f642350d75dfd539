/*
 * Draws a glow centred on offset. Each frame builds a nine-entry palette from startColor and gives
 * each pixel the entry for its distance from offset. It then moves offset one pixel on and shows
 * the frame with scheduleNext(50). stop draws one still frame of the same shape from a fixed color
 * at offset 0.
 */
package app.pixel.effect;

import android.graphics.Color;

import app.util.text.TextHelper;

import wifi.util.ColorUtils;

public class ScannerEffect extends StripEffect {
    public int offset = 0;
    public Integer[] pixels = new Integer[16];
    /**
     * Indexed by distance from the centre pixel. Entry 0 is startColor at full value; entries 1 to
     * 8 come from TextHelper.argbWithBlue with the color's red and green and the numbers 210 down
     * to 15.
     */
    public Integer[] palette = new Integer[9];

    @Override
    public Runnable createTask() {
        return () -> {
            // The palette is rebuilt on every run, so a change to startColor appears in the next
            // frame.
            int color = ColorUtils.withValue(startColor, 1.0f);
            palette[0] = color;
            palette[1] = TextHelper.argbWithBlue(color, 210, Color.red(color), Color.green(color));
            palette[2] = TextHelper.argbWithBlue(color, 183, Color.red(color), Color.green(color));
            palette[3] = TextHelper.argbWithBlue(color, 156, Color.red(color), Color.green(color));
            palette[4] = TextHelper.argbWithBlue(color, 129, Color.red(color), Color.green(color));
            palette[5] = TextHelper.argbWithBlue(color, 102, Color.red(color), Color.green(color));
            palette[6] = TextHelper.argbWithBlue(color, 75, Color.red(color), Color.green(color));
            palette[7] = TextHelper.argbWithBlue(color, 48, Color.red(color), Color.green(color));
            palette[8] = TextHelper.argbWithBlue(color, 15, Color.red(color), Color.green(color));
            for (int i = 0; i < pixels.length; i++) {
                // On 16 pixels the reflection below equals 16 - position, the distance the other
                // way round the strip. For offset 0 and i 12, 12 becomes 9 - 3 - 2 = 4, and
                // distance 15 becomes 1, so the glow wraps across the strip's ends.
                int position = Math.abs(i - offset);
                if (position >= palette.length) {
                    // Reflect distances past the palette's end back into it.
                    position = palette.length - (position - palette.length) - 2;
                }
                pixels[i] = palette[position];
            }
            offset++;
            // Keeping offset in 0..15 holds Math.abs(i - offset) to at most 15, so a reflected
            // index is always 1 to 7.
            if (offset >= pixels.length) {
                offset -= pixels.length;
            }
            showFrame(pixels);
            scheduleNext(50);
        };
    }

    @Override
    public void stop() {
        cancel();
        // Drawing at offset 0 with the fixed color gives one still frame; the next run also starts
        // from offset 0.
        offset = 0;
        int color = 0xffffff00;
        palette[0] = 0xffffff00;
        palette[1] = TextHelper.argbWithBlue(color, 210, Color.red(color), Color.green(color));
        palette[2] = TextHelper.argbWithBlue(color, 183, Color.red(color), Color.green(color));
        palette[3] = TextHelper.argbWithBlue(color, 156, Color.red(color), Color.green(color));
        palette[4] = TextHelper.argbWithBlue(color, 129, Color.red(color), Color.green(color));
        palette[5] = TextHelper.argbWithBlue(color, 102, Color.red(color), Color.green(color));
        palette[6] = TextHelper.argbWithBlue(color, 75, Color.red(color), Color.green(color));
        palette[7] = TextHelper.argbWithBlue(color, 48, Color.red(color), Color.green(color));
        palette[8] = TextHelper.argbWithBlue(color, 15, Color.red(color), Color.green(color));
        for (int i = 0; i < pixels.length; i++) {
            int position = Math.abs(i - offset);
            if (position >= palette.length) {
                position = palette.length - (position - palette.length) - 2;
            }
            pixels[i] = palette[position];
        }
        showFrame(pixels);
    }

    @Override
    public int getPadding() {
        // Replaces StripEffect's padding with a fixed 10.
        return 10;
    }
}
