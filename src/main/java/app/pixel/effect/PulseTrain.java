/*
 * Scrolls short pulses along 16 pixels, one entry per 150 ms frame. Each frame rebuilds a 50-entry
 * palette. Entries 0..4 and 32..36 hold start, end, 0, end, start, and every other entry holds the
 * end colour. A 16-entry window starting at 15 - shift is then copied into frame.
 */
package app.pixel.effect;

public class PulseTrain extends StripEffect {
    public Integer[] frame;
    public Integer[] palette;
    public int shift = 0;
    public int step = 0;

    public PulseTrain(int start, int end) {
        this.frame = new Integer[16];
        this.palette = new Integer[50];
        this.startColor = start;
        this.endColor = end;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            this.palette[4] = Integer.valueOf(this.startColor);
            this.palette[3] = Integer.valueOf(this.endColor);
            this.palette[2] = 0;
            this.palette[1] = Integer.valueOf(this.endColor);
            this.palette[0] = Integer.valueOf(this.startColor);
            for (int i = 5; i < 32; i++) {
                this.palette[i] = Integer.valueOf(this.endColor);
            }
            this.palette[32] = Integer.valueOf(this.startColor);
            this.palette[33] = Integer.valueOf(this.endColor);
            this.palette[34] = 0;
            this.palette[35] = Integer.valueOf(this.endColor);
            this.palette[36] = Integer.valueOf(this.startColor);
            for (int i = 37; i < 50; i++) {
                this.palette[i] = Integer.valueOf(this.endColor);
            }
            // palette[i + 32] equals palette[i] for i from 0 to 17. So step 15 reading 0..15 joins
            // step 16 reading 31..46 without a visible jump, and the 32-frame cycle lasts 4.8 s.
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
            scheduleNext(150);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
