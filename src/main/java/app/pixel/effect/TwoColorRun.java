/*
 * Scrolls runs of colour along 16 pixels, one entry per 70 ms frame. Each frame rebuilds a
 * 50-entry palette. Entries 0..9 and 32..41 each hold two end-colour pixels, six start-colour
 * pixels and two more end-colour pixels, and every other entry is 0. A 16-entry window starting at
 * 15 - shift is copied into frame, and step alone carries the position between frames.
 */
package app.pixel.effect;

public class TwoColorRun extends StripEffect {
    public Integer[] frame;
    public Integer[] palette;
    public int shift = 0;
    public int step = 0;

    public TwoColorRun(int start, int end) {
        this.frame = new Integer[16];
        this.palette = new Integer[50];
        this.startColor = start;
        this.endColor = end;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            this.palette[0] = Integer.valueOf(this.endColor);
            this.palette[1] = Integer.valueOf(this.endColor);
            this.palette[2] = Integer.valueOf(this.startColor);
            this.palette[3] = Integer.valueOf(this.startColor);
            this.palette[4] = Integer.valueOf(this.startColor);
            this.palette[5] = Integer.valueOf(this.startColor);
            this.palette[6] = Integer.valueOf(this.startColor);
            this.palette[7] = Integer.valueOf(this.startColor);
            this.palette[8] = Integer.valueOf(this.endColor);
            this.palette[9] = Integer.valueOf(this.endColor);
            for (int i = 10; i < 32; i++) {
                this.palette[i] = 0;
            }
            this.palette[32] = Integer.valueOf(this.endColor);
            this.palette[33] = Integer.valueOf(this.endColor);
            this.palette[34] = Integer.valueOf(this.startColor);
            this.palette[35] = Integer.valueOf(this.startColor);
            this.palette[36] = Integer.valueOf(this.startColor);
            this.palette[37] = Integer.valueOf(this.startColor);
            this.palette[38] = Integer.valueOf(this.startColor);
            this.palette[39] = Integer.valueOf(this.startColor);
            this.palette[40] = Integer.valueOf(this.endColor);
            this.palette[41] = Integer.valueOf(this.endColor);
            for (int i = 42; i < 50; i++) {
                this.palette[i] = 0;
            }
            // Step 0 reads 15..30 and step 15 reads 0..15. Step 16 gives shift -16 and reads
            // 31..46, and step 31 gives shift -1 and reads 16..31. Because palette[i + 32] equals
            // palette[i] for i from 0 to 17, the jump keeps the run moving one pixel per frame.
            // One cycle is 32 frames, about 2.2 s.
            for (int i = 0; i < 16; i++) {
                if (this.step > 15) {
                    this.shift = this.step - 32;
                } else {
                    this.shift = this.step;
                }
                this.frame[i] = this.palette[(15 - this.shift) + i];
            }
            this.step++;
            if (this.step == 32) {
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
