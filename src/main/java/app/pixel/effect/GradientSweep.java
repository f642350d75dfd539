/*
 * Scrolls a 16-pixel window along a colour ramp built from red, one entry per 70 ms frame over a
 * 204-frame cycle. Each frame rebuilds palette entries 0 to 254. shift is used as the build
 * counter first and then reset to serve as the window offset.
 */
package app.pixel.effect;

import android.graphics.Color;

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
            // Entries 0..51 stay red. Entries 52..102 each add 1280 to the previous packed value
            // and 103..153 each add 5. Entries 154..204 hold the last value, and 205..254 are red
            // again.
            while (this.shift < 254) {
                if (this.shift >= 0 && this.shift <= 50) {
                    this.palette[this.shift + 1] = this.palette[this.shift];
                } else if (this.shift >= 51 && this.shift <= 101) {
                    this.palette[this.shift + 1] = Integer.valueOf(this.palette[this.shift].intValue() + 1280);
                } else if (this.shift >= 102 && this.shift <= 152) {
                    this.palette[this.shift + 1] = Integer.valueOf(this.palette[this.shift].intValue() + 5);
                } else if (this.shift >= 153 && this.shift <= 203) {
                    this.palette[this.shift + 1] = this.palette[this.shift];
                } else if (this.shift >= 204) {
                    this.palette[this.shift + 1] = red;
                }
                this.shift++;
            }
            // The window start, 187 - shift, runs from 0 at step 187 to 203 at step 188, so no
            // entry above 218 is ever read.
            for (int i = 0; i < 16; i++) {
                if (this.step > 187) {
                    this.shift = this.step - 204;
                } else {
                    this.shift = this.step;
                }
                this.frame[i] = this.palette[(187 - this.shift) + i];
            }
            this.step++;
            if (this.step == 204) {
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
