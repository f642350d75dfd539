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
            // The colour changes every fourth frame: red, green, blue.
            if (this.step == 0) {
                int i = 0;
                // Before step 0 first runs the frame is empty, so the cycle must start at step 0.
                while (i < 16) {
                    this.frame[i] = Integer.valueOf(Color.RED);
                    i++;
                }
            } else if (this.step == 4) {
                int i = 0;
                while (i < 16) {
                    this.frame[i] = Integer.valueOf(Color.GREEN);
                    i++;
                }
            } else if (this.step == 8) {
                int i = 0;
                while (i < 16) {
                    this.frame[i] = Integer.valueOf(Color.BLUE);
                    i++;
                }
            }
            this.step++;
            if (this.step == 12) {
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
