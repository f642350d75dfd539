package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

/**
 * Centre-out wipe cycling through colours 1..7; the outer index 0 entry is never selected.
 */
public class ColorWipe extends StripEffect {
    public Integer[] colors;
    public Integer[] frame;
    public int index;
    public int phase;
    public int step;

    public ColorWipe() {
        this.step = 0;
        this.phase = 0;
        this.index = 1;
        this.colors = new Integer[8];
        this.frame = new Integer[16];
    }

    @Override
    public Runnable createTask() {
        return () -> {
            this.colors[0] = Integer.valueOf(ColorUtils.withValue(Color.WHITE, 1.0f));
            this.colors[1] = Integer.valueOf(ColorUtils.withValue(Color.RED, 1.0f));
            this.colors[2] = Integer.valueOf(ColorUtils.withValue(Color.GREEN, 1.0f));
            this.colors[3] = Integer.valueOf(ColorUtils.withValue(Color.BLUE, 1.0f));
            this.colors[4] = Integer.valueOf(ColorUtils.withValue(Color.YELLOW, 1.0f));
            this.colors[5] = Integer.valueOf(ColorUtils.withValue(Color.CYAN, 1.0f));
            this.colors[6] = Integer.valueOf(ColorUtils.withValue(Color.MAGENTA, 1.0f));
            this.colors[7] = Integer.valueOf(ColorUtils.withValue(Color.WHITE, 1.0f));
            // The background is the end colour passed through dimColor, so its alpha tracks
            // brightness.
            int dim = dimColor(this.endColor);
            int i = this.phase;
            // Phase 0 fills from the centre outwards, phase 1 overwrites from the ends inwards,
            // phase 2 clears from the ends inwards.
            if (i == 0) {
                for (int i2 = 0; i2 < 8; i2++) {
                    if (i2 <= this.step) {
                        Integer[] frame = this.frame;
                        Integer[] colors = this.colors;
                        int i3 = this.index;
                        frame[i2] = colors[i3];
                        frame[15 - i2] = colors[i3];
                    } else {
                        this.frame[i2] = Integer.valueOf(dim);
                        this.frame[15 - i2] = Integer.valueOf(dim);
                    }
                }
                int i4 = this.step + 1;
                this.step = i4;
                // Eight frames per phase; phases 0 and 2 advance index, so each full cycle of 24
                // frames moves it by two.
                if (i4 == 8) {
                    this.step = 0;
                    this.phase++;
                    this.index++;
                }
            } else if (i == 1) {
                for (int i5 = 0; i5 < 8; i5++) {
                    if (i5 <= this.step) {
                        Integer[] frame = this.frame;
                        Integer[] colors = this.colors;
                        int i6 = this.index;
                        frame[7 - i5] = colors[i6];
                        frame[i5 + 8] = colors[i6];
                    } else {
                        Integer[] frame = this.frame;
                        Integer[] colors = this.colors;
                        int i7 = this.index;
                        // Pixels not yet overwritten keep the previous colour, which needs index
                        // >= 1.
                        frame[7 - i5] = colors[i7 - 1];
                        frame[i5 + 8] = colors[i7 - 1];
                    }
                }
                int i8 = this.step + 1;
                this.step = i8;
                if (i8 == 8) {
                    this.step = 0;
                    this.phase++;
                }
            } else if (i == 2) {
                for (int i9 = 0; i9 < 8; i9++) {
                    if (i9 <= this.step) {
                        this.frame[7 - i9] = Integer.valueOf(dim);
                        this.frame[i9 + 8] = Integer.valueOf(dim);
                    } else {
                        Integer[] frame = this.frame;
                        Integer[] colors = this.colors;
                        int i10 = this.index;
                        frame[7 - i9] = colors[i10];
                        frame[i9 + 8] = colors[i10];
                    }
                }
                int i11 = this.step + 1;
                this.step = i11;
                if (i11 == 8) {
                    this.step = 0;
                    this.phase = 0;
                    this.index++;
                }
            }
            // index wraps to 1, never 0, so the index - 1 read in phase 1 stays in range.
            if (this.index == 8) {
                this.index = 1;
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
