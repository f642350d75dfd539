/*
 * Draws a moving head with a fading tail. A sixteen-entry palette holds the tail in entries 0 to
 * 6, the full-value startColor head in entry 7 and dimmed endColor in entries 8 to 15. Each frame
 * lays the palette on the strip rotated by offset, which grows by one per frame; frames use
 * scheduleNext(70).
 */
package app.pixel.effect;

import android.graphics.Color;

import app.util.text.TextHelper;

import wifi.util.ColorUtils;

// Colors: Lead pixel in startColor, fading tail, rest in endColor
public class TrailEffect extends StripEffect {
    public int offset = 0;
    public Integer[] pixels = new Integer[16];
    public Integer[] palette = new Integer[16];

    public TrailEffect(int startColor) {
        this.startColor = startColor;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            int c1 = ColorUtils.withValue(startColor, 1.0f);
            int c2 = dimColor(endColor);
            for (int i = 8; i < 16; i++) {
                palette[i] = c2;
            }
            palette[7] = c1;
            // Entries 6 down to 1 pass TextHelper.alphaScaled(c1, k, 8), for k from 7 down to 2,
            // into TextHelper.argbWithBlue with c1's red and green. Entry 0 instead uses c1's
            // alpha divided by 8 with integer division.
            palette[6] = TextHelper.argbWithBlue(c1, TextHelper.alphaScaled(c1, 7, 8), Color.red(c1), Color.green(c1));
            palette[5] = TextHelper.argbWithBlue(c1, TextHelper.alphaScaled(c1, 6, 8), Color.red(c1), Color.green(c1));
            palette[4] = TextHelper.argbWithBlue(c1, TextHelper.alphaScaled(c1, 5, 8), Color.red(c1), Color.green(c1));
            palette[3] = TextHelper.argbWithBlue(c1, TextHelper.alphaScaled(c1, 4, 8), Color.red(c1), Color.green(c1));
            palette[2] = TextHelper.argbWithBlue(c1, TextHelper.alphaScaled(c1, 3, 8), Color.red(c1), Color.green(c1));
            palette[1] = TextHelper.argbWithBlue(c1, TextHelper.alphaScaled(c1, 2, 8), Color.red(c1), Color.green(c1));
            palette[0] = TextHelper.argbWithBlue(c1, Color.alpha(c1) / 8, Color.red(c1), Color.green(c1));
            for (int i = 0; i < pixels.length; i++) {
                // Palette entry i goes to pixel offset + i, wrapped. With offset 12, the head
                // (entry 7) lands on pixel 19 - 16 = 3, and the tail fills pixels 12 to 15 and 0
                // to 2.
                int position = offset + i;
                // offset + i is at most 30, so one subtraction always brings it into 0..15.
                if (position >= pixels.length) {
                    // Wrap around the end of the strip.
                    position -= pixels.length;
                }
                // palette and pixels both hold 16 entries, so i % palette.length is just i.
                pixels[position] = palette[i % palette.length];
            }
            offset++;
            if (offset >= pixels.length) {
                offset -= pixels.length;
            }
            showFrame(pixels);
            scheduleNext(70);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
