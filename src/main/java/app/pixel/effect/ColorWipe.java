/*
 * Wipes colours across 16 pixels in mirrored pairs at one pair per 70 ms frame. Each cycle has
 * three phases of eight frames each: a colour is painted over the dimmed end colour, then the next
 * colour is painted over it, then the pixels are cleared back to the dimmed end colour. phase,
 * step and index carry this state between frames.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

public class ColorWipe extends StripEffect {
    /**
     * Entry 0 repeats entry 7. When index wraps from 8 to 1 right after phase 0, phase 1 still
     * finds the colour just shown at colors[index - 1].
     */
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
            int dim = dimColor(this.endColor);
            // Phase 0 fills from the centre outwards, phase 1 overwrites from the ends inwards,
            // phase 2 clears from the ends inwards.
            if (this.phase == 0) {
                // Step 0 lights pixels 0 and 15 and step 7 reaches pixels 7 and 8, so this phase
                // grows from both ends toward the middle.
                for (int i = 0; i < 8; i++) {
                    if (i <= this.step) {
                        this.frame[i] = this.colors[this.index];
                        this.frame[15 - i] = this.colors[this.index];
                    } else {
                        this.frame[i] = Integer.valueOf(dim);
                        this.frame[15 - i] = Integer.valueOf(dim);
                    }
                }
                this.step++;
                if (this.step == 8) {
                    this.step = 0;
                    this.phase++;
                    this.index++;
                }
            } else if (this.phase == 1) {
                // Here step 0 sets pixels 7 and 8, so the new colour spreads outwards from the
                // middle over colors[index - 1]. index is at least 1 here because it wraps to 1,
                // never to 0.
                for (int i = 0; i < 8; i++) {
                    if (i <= this.step) {
                        this.frame[7 - i] = this.colors[this.index];
                        this.frame[i + 8] = this.colors[this.index];
                    } else {
                        this.frame[7 - i] = this.colors[this.index - 1];
                        this.frame[i + 8] = this.colors[this.index - 1];
                    }
                }
                this.step++;
                if (this.step == 8) {
                    this.step = 0;
                    this.phase++;
                }
            } else if (this.phase == 2) {
                // As in phase 1, step 0 acts on pixels 7 and 8, so the clearing also spreads
                // outwards from the middle.
                for (int i = 0; i < 8; i++) {
                    if (i <= this.step) {
                        this.frame[7 - i] = Integer.valueOf(dim);
                        this.frame[i + 8] = Integer.valueOf(dim);
                    } else {
                        this.frame[7 - i] = this.colors[this.index];
                        this.frame[i + 8] = this.colors[this.index];
                    }
                }
                this.step++;
                if (this.step == 8) {
                    this.step = 0;
                    this.phase = 0;
                    this.index++;
                }
            }
            // This check runs after every frame. index can reach 8 at the end of phase 0 or of
            // phase 2.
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
