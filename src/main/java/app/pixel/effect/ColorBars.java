/*
 * Scrolls coloured bars across 16 pixels. A 216-entry palette holds nine 24-entry blocks, and each
 * 70 ms frame copies a 16-entry window of it that has moved by one entry. The palette is rebuilt
 * from the colour fields and endColor on every frame, so a new end colour appears on the next
 * frame. step alone carries the position between frames.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

public class ColorBars extends StripEffect {
    public Integer[] frame;
    public Integer[] palette;
    public int shift = 0;
    public int step = 0;
    /**
     * Holds the block colour just chosen and only passes it on to the palette writes.
     */
    public int current = 0;
    public int white = 0;
    public int red = 0;
    public int green = 0;
    public int blue = 0;
    public int yellow = 0;
    public int cyan = 0;
    public int magenta = 0;

    public ColorBars() {
        this.frame = new Integer[16];
        this.palette = new Integer[216];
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
            // Nine blocks of 24: eight lit pixels followed by sixteen of the end colour.
            for (int i = 0; i < 9; i++) {
                int color;
                if (i == 0) {
                    color = this.white;
                } else if (i == 1) {
                    color = this.red;
                } else if (i == 2) {
                    color = this.green;
                } else if (i == 3) {
                    color = this.blue;
                } else if (i == 4) {
                    color = this.yellow;
                } else if (i == 5) {
                    color = this.cyan;
                } else if (i == 6) {
                    color = this.magenta;
                } else if (i == 7) {
                    color = this.white;
                } else {
                    color = this.red;
                }
                this.current = color;
                this.palette[(i * 24) + 7] = this.current;
                this.palette[(i * 24) + 6] = this.current;
                this.palette[(i * 24) + 5] = this.current;
                this.palette[(i * 24) + 4] = this.current;
                this.palette[(i * 24) + 3] = this.current;
                this.palette[(i * 24) + 2] = this.current;
                this.palette[(i * 24) + 1] = this.current;
                this.palette[i * 24] = this.current;
                for (int j = 8; j < 24; j++) {
                    this.palette[(i * 24) + j] = Integer.valueOf(this.endColor);
                }
            }
            // The window starts at 135 - shift. Step 0 reads entries 135..150 and step 135 reads
            // 0..15. Step 136 gives shift -16 and reads 151..166, and step 151 gives shift -1 and
            // reads 136..151. The highest entry read is 166, which is within the 216.
            for (int k = 0; k < 16; k++) {
                if (this.step > 135) {
                    this.shift = this.step - 152;
                } else {
                    this.shift = this.step;
                }
                this.frame[k] = this.palette[(135 - this.shift) + k];
            }
            this.step++;
            // One full cycle is 152 frames, about 10.6 s at 70 ms.
            if (this.step == 152) {
                this.step = 0;
            }
            showFrame(this.frame);
            scheduleNext(70);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
