package app.pixel.effect;

import android.graphics.Color;

public class ColorCycle extends StripEffect {
    public Integer[] frame;
    public int step;

    public ColorCycle() {
        this.step = 0;
        this.frame = new Integer[16];
    }

    @Override
    public Runnable createTask() {
        return () -> {
            // Other steps leave the frame as it is, so each colour is shown for four 100 ms
            // frames.
            int i = this.step;
            // The colour changes every fourth frame: red, green, blue.
            if (i == 0) {
                int i2 = 0;
                // Before step 0 first runs the frame is empty, so the cycle must start at step 0.
                while (i2 < 16) {
                    this.frame[i2] = Integer.valueOf(Color.RED);
                    i2++;
                }
            } else if (i == 4) {
                int i3 = 0;
                while (i3 < 16) {
                    this.frame[i3] = Integer.valueOf(Color.GREEN);
                    i3++;
                }
            } else if (i == 8) {
                int i4 = 0;
                while (i4 < 16) {
                    this.frame[i4] = Integer.valueOf(Color.BLUE);
                    i4++;
                }
            }
            int i5 = this.step + 1;
            this.step = i5;
            if (i5 == 12) {
                this.step = 0;
            }
            showFrame(this.frame);
            scheduleNext(100);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
