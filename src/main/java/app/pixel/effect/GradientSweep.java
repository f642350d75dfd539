package app.pixel.effect;

import android.graphics.Color;

/**
 * Sweep over a 255-entry generated ramp, with a 204-step cycle at 70 ms.
 */
public class GradientSweep extends StripEffect {
    public Integer[] frame;
    public Integer[] palette;
    public int shift = 0;
    public int step = 0;

    public GradientSweep() {
        this.frame = new Integer[16];
        this.palette = new Integer[357];
    }

    @Override
    public Runnable createTask() {
        return () -> {
            Integer red = Color.RED;
            this.palette[0] = red;
            this.shift = 0;
            // Entries 1..51 hold the first colour, 52..102 add 1280 per step, 103..153 add 5 per
            // step, 154..204 hold, and 205..254 are set back to the first colour.
            while (this.shift < 254) {
                if (this.shift >= 0 && this.shift <= 50) {
                    Integer[] palette = this.palette;
                    int i = this.shift;
                    palette[i + 1] = palette[i];
                } else if (this.shift >= 51 && this.shift <= 101) {
                    Integer[] palette = this.palette;
                    int i2 = this.shift;
                    palette[i2 + 1] = Integer.valueOf(palette[i2].intValue() + 1280);
                } else if (this.shift >= 102 && this.shift <= 152) {
                    Integer[] palette = this.palette;
                    int i3 = this.shift;
                    palette[i3 + 1] = Integer.valueOf(palette[i3].intValue() + 5);
                } else if (this.shift >= 153 && this.shift <= 203) {
                    Integer[] palette = this.palette;
                    int i4 = this.shift;
                    palette[i4 + 1] = palette[i4];
                } else if (this.shift >= 204) {
                    Integer[] palette = this.palette;
                    int i5 = this.shift;
                    palette[i5 + 1] = red;
                }
                this.shift++;
            }
            for (int i6 = 0; i6 < 16; i6++) {
                int i7 = this.step;
                // Steps 188..203 give shift -16..-1, so the start index 187 - shift stays in
                // 0..203 and index + 15 stays at most 218.
                if (i7 > 187) {
                    this.shift = i7 - 204;
                } else {
                    this.shift = i7;
                }
                this.frame[i6] = this.palette[(187 - this.shift) + i6];
            }
            int i8 = this.step + 1;
            this.step = i8;
            if (i8 == 204) {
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
