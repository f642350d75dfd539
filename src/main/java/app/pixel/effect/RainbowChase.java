/*
 * Scrolls a rainbow across the strip, one entry per 40 ms frame. The two halves mirror each other,
 * so both show the same eight colours. Each frame rebuilds a 50-entry palette through
 * ColorUtils.withValue at value 1.0 and copies an 8-entry window of it. step alone carries the
 * position between frames.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

public class RainbowChase extends StripEffect {
    public Integer[] frame;
    public Integer[] palette;
    /**
     * Derived from step on each frame; it ranges from -8 to 33.
     */
    public int shift = 0;
    /**
     * Frame position within the 42-frame cycle, 0 to 41.
     */
    public int step = 0;

    public RainbowChase() {
        // Fifty entries are enough because the 8-entry window never reads past entry 48.
        this.palette = new Integer[50];
        this.frame = new Integer[16];
    }

    @Override
    public Runnable createTask() {
        return () -> {
            int i = 0;
            // The seven named colours sit at entries 0, 7, 14, 21, 28, 35 and 42, each followed by
            // six literal values. Entries 42..49 pass the same arguments as entries 0..7.
            this.palette[0] = Integer.valueOf(ColorUtils.withValue(Color.RED, 1.0f));
            this.palette[1] = Integer.valueOf(ColorUtils.withValue(-57344, 1.0f));
            this.palette[2] = Integer.valueOf(ColorUtils.withValue(-49152, 1.0f));
            this.palette[3] = Integer.valueOf(ColorUtils.withValue(-40960, 1.0f));
            this.palette[4] = Integer.valueOf(ColorUtils.withValue(-32768, 1.0f));
            this.palette[5] = Integer.valueOf(ColorUtils.withValue(-24576, 1.0f));
            this.palette[6] = Integer.valueOf(ColorUtils.withValue(-16384, 1.0f));
            this.palette[7] = Integer.valueOf(ColorUtils.withValue(Color.YELLOW, 1.0f));
            this.palette[8] = Integer.valueOf(ColorUtils.withValue(-4129024, 1.0f));
            this.palette[9] = Integer.valueOf(ColorUtils.withValue(-6226176, 1.0f));
            this.palette[10] = Integer.valueOf(ColorUtils.withValue(-8323328, 1.0f));
            this.palette[11] = Integer.valueOf(ColorUtils.withValue(-10420480, 1.0f));
            this.palette[12] = Integer.valueOf(ColorUtils.withValue(-12517632, 1.0f));
            this.palette[13] = Integer.valueOf(ColorUtils.withValue(-14614784, 1.0f));
            this.palette[14] = Integer.valueOf(ColorUtils.withValue(Color.GREEN, 1.0f));
            this.palette[15] = Integer.valueOf(ColorUtils.withValue(-16711904, 1.0f));
            this.palette[16] = Integer.valueOf(ColorUtils.withValue(-16711872, 1.0f));
            this.palette[17] = Integer.valueOf(ColorUtils.withValue(-16711840, 1.0f));
            this.palette[18] = Integer.valueOf(ColorUtils.withValue(-16711808, 1.0f));
            this.palette[19] = Integer.valueOf(ColorUtils.withValue(-16711776, 1.0f));
            this.palette[20] = Integer.valueOf(ColorUtils.withValue(-16711744, 1.0f));
            this.palette[21] = Integer.valueOf(ColorUtils.withValue(Color.CYAN, 1.0f));
            this.palette[22] = Integer.valueOf(ColorUtils.withValue(-16727809, 1.0f));
            this.palette[23] = Integer.valueOf(ColorUtils.withValue(-16736001, 1.0f));
            this.palette[24] = Integer.valueOf(ColorUtils.withValue(-16744193, 1.0f));
            this.palette[25] = Integer.valueOf(ColorUtils.withValue(-16752385, 1.0f));
            this.palette[26] = Integer.valueOf(ColorUtils.withValue(-16760577, 1.0f));
            this.palette[27] = Integer.valueOf(ColorUtils.withValue(-16768769, 1.0f));
            this.palette[28] = Integer.valueOf(ColorUtils.withValue(Color.BLUE, 1.0f));
            this.palette[29] = Integer.valueOf(ColorUtils.withValue(-14679809, 1.0f));
            this.palette[30] = Integer.valueOf(ColorUtils.withValue(-12582657, 1.0f));
            this.palette[31] = Integer.valueOf(ColorUtils.withValue(-10485505, 1.0f));
            this.palette[32] = Integer.valueOf(ColorUtils.withValue(-8388353, 1.0f));
            this.palette[33] = Integer.valueOf(ColorUtils.withValue(-6291201, 1.0f));
            this.palette[34] = Integer.valueOf(ColorUtils.withValue(-4194049, 1.0f));
            this.palette[35] = Integer.valueOf(ColorUtils.withValue(Color.MAGENTA, 1.0f));
            this.palette[36] = Integer.valueOf(ColorUtils.withValue(-65344, 1.0f));
            this.palette[37] = Integer.valueOf(ColorUtils.withValue(-65376, 1.0f));
            this.palette[38] = Integer.valueOf(ColorUtils.withValue(-65408, 1.0f));
            this.palette[39] = Integer.valueOf(ColorUtils.withValue(-65440, 1.0f));
            this.palette[40] = Integer.valueOf(ColorUtils.withValue(-65472, 1.0f));
            this.palette[41] = Integer.valueOf(ColorUtils.withValue(-65504, 1.0f));
            this.palette[42] = Integer.valueOf(ColorUtils.withValue(Color.RED, 1.0f));
            this.palette[43] = Integer.valueOf(ColorUtils.withValue(-57344, 1.0f));
            this.palette[44] = Integer.valueOf(ColorUtils.withValue(-49152, 1.0f));
            this.palette[45] = Integer.valueOf(ColorUtils.withValue(-40960, 1.0f));
            this.palette[46] = Integer.valueOf(ColorUtils.withValue(-32768, 1.0f));
            this.palette[47] = Integer.valueOf(ColorUtils.withValue(-24576, 1.0f));
            this.palette[48] = Integer.valueOf(ColorUtils.withValue(-16384, 1.0f));
            this.palette[49] = Integer.valueOf(ColorUtils.withValue(Color.YELLOW, 1.0f));
            // The same palette slice fills both halves, mirrored around the centre.
            while (i < 8) {
                if (this.step > 33) {
                    this.shift = this.step - 42;
                } else {
                    this.shift = this.step;
                }
                // frame[i] and frame[15 - i] take the same entry. Pixels 0 and 15 share the
                // window's first entry, and pixels 7 and 8 share its last.
                this.frame[i] = this.palette[(33 - this.shift) + i];
                this.frame[15 - i] = this.palette[(33 - this.shift) + i];
                i++;
            }
            this.step++;
            // A full cycle is 42 frames, about 1.7 s at 40 ms.
            if (this.step == 42) {
                this.step = 0;
            }
            showFrame(this.frame);
            scheduleNext(40);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
