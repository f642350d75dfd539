package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

/**
 * Moving bars: nine 24-pixel blocks, with a 152-step cycle at 70 ms.
 */
public class ColorBars extends StripEffect {
    public Integer[] frame;
    public Integer[] palette;
    public int shift = 0;
    public int step = 0;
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
                int i2;
                // Blocks 7 and 8 repeat the first colours so the visible window can run past block
                // 6 without a seam.
                if (i == 0) {
                    i2 = this.white;
                } else if (i == 1) {
                    i2 = this.red;
                } else if (i == 2) {
                    i2 = this.green;
                } else if (i == 3) {
                    i2 = this.blue;
                } else if (i == 4) {
                    i2 = this.yellow;
                } else if (i == 5) {
                    i2 = this.cyan;
                } else if (i == 6) {
                    i2 = this.magenta;
                } else if (i == 7) {
                    i2 = this.white;
                } else {
                    i2 = this.red;
                }
                this.current = i2;
                Integer[] palette = this.palette;
                int i3 = this.current;
                palette[(i * 24) + 7] = i3;
                palette[(i * 24) + 6] = i3;
                palette[(i * 24) + 5] = i3;
                palette[(i * 24) + 4] = i3;
                palette[(i * 24) + 3] = i3;
                palette[(i * 24) + 2] = i3;
                palette[(i * 24) + 1] = i3;
                palette[i * 24] = i3;
                for (int j = 8; j < 24; j++) {
                    // The end colour is read on every frame, so a later setEndColor takes effect
                    // on the next frame.
                    palette[(i * 24) + j] = Integer.valueOf(this.endColor);
                }
            }
            for (int k = 0; k < 16; k++) {
                int i4 = this.step;
                // Steps 136..151 map to shift -16..-1, keeping the highest read index at 135 + 16
                // + 15 = 166, below 216.
                if (i4 > 135) {
                    this.shift = i4 - 152;
                } else {
                    this.shift = i4;
                }
                this.frame[k] = this.palette[(135 - this.shift) + k];
            }
            int i5 = this.step + 1;
            this.step = i5;
            if (i5 == 152) {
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
