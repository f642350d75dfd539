/*
 * Scrolls a stripe of seven colours along 16 pixels, one pixel per 150 ms frame, with one
 * end-colour pixel after each colour. The 56-entry palette is four copies of a 14-entry pattern
 * and is rebuilt on every frame. A 16-entry window of the palette is copied into frame, and step
 * holds the scroll position between frames.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

public class ColorStripes extends StripEffect {
    public Integer[] frame;
    public Integer[] palette;
    public int shift = 0;
    /**
     * Starts at 2, so the first frame reads palette 9..24 and not 11..26.
     */
    public int step = 2;
    public int red = 0;
    public int green = 0;
    public int blue = 0;
    public int yellow = 0;
    public int cyan = 0;
    public int magenta = 0;
    public int white = 0;

    public ColorStripes() {
        this.frame = new Integer[16];
        this.palette = new Integer[56];
    }

    @Override
    public Runnable createTask() {
        return () -> {
            this.white = ColorUtils.withValue(Color.WHITE, 1.0f);
            this.red = ColorUtils.withValue(Color.RED, 1.0f);
            this.green = ColorUtils.withValue(Color.GREEN, 1.0f);
            this.blue = ColorUtils.withValue(Color.BLUE, 1.0f);
            this.yellow = ColorUtils.withValue(Color.YELLOW, 1.0f);
            this.cyan = ColorUtils.withValue(Color.CYAN, 1.0f);
            this.magenta = ColorUtils.withValue(Color.MAGENTA, 1.0f);
            // Seven colours, each followed by one end-colour pixel, repeated four times.
            for (int j = 0; j < 4; j++) {
                this.palette[j * 14] = Integer.valueOf(this.white);
                this.palette[(j * 14) + 1] = Integer.valueOf(this.endColor);
                this.palette[(j * 14) + 2] = Integer.valueOf(this.red);
                this.palette[(j * 14) + 3] = Integer.valueOf(this.endColor);
                this.palette[(j * 14) + 4] = Integer.valueOf(this.green);
                this.palette[(j * 14) + 5] = Integer.valueOf(this.endColor);
                this.palette[(j * 14) + 6] = Integer.valueOf(this.blue);
                this.palette[(j * 14) + 7] = Integer.valueOf(this.endColor);
                this.palette[(j * 14) + 8] = Integer.valueOf(this.yellow);
                this.palette[(j * 14) + 9] = Integer.valueOf(this.endColor);
                this.palette[(j * 14) + 10] = Integer.valueOf(this.cyan);
                this.palette[(j * 14) + 11] = Integer.valueOf(this.endColor);
                this.palette[(j * 14) + 12] = Integer.valueOf(this.magenta);
                this.palette[(j * 14) + 13] = Integer.valueOf(this.endColor);
            }
            // The window starts at 11 - shift. Step 11 reads 0..15, step 12 gives shift -16 and
            // reads 27..42, and step 27 gives shift -1 and reads 12..27. The pattern repeats every
            // 14 entries and 27 is 14 + 13, so the jump from start 0 to 27 is the same as a
            // one-step move to -1. The scroll therefore never skips, and one cycle of 28 frames
            // takes 4.2 s.
            for (int i = 0; i < 16; i++) {
                if (this.step > 11) {
                    this.shift = this.step - 28;
                } else {
                    this.shift = this.step;
                }
                this.frame[i] = this.palette[(11 - this.shift) + i];
            }
            this.step++;
            if (this.step == 28) {
                this.step = 0;
            }
            showFrame(this.frame);
            scheduleNext(150);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
