/*
 * Animates 16 pixels so that every fourth one shows the dimmed start colour and the rest show the
 * dimmed end colour. The pattern steps one pixel per 100 ms frame. The posted task fills frame
 * from shift, shows it and reposts itself. stop ends that chain and shows a fixed
 * red-and-transparent frame.
 */
package app.pixel.effect;

import android.graphics.Color;

public class AlternateChase extends StripEffect {
    public Integer[] frame;
    public int shift;

    public AlternateChase(int start) {
        this.shift = 4;
        this.frame = new Integer[16];
        this.startColor = start;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            int c1 = dimColor(this.startColor);
            int c2 = dimColor(this.endColor);
            int i = 0;
            while (true) {
                if (i < this.frame.length) {
                    this.frame[i] = Integer.valueOf((this.shift + i) % 4 == 0 ? c1 : c2);
                    i++;
                } else {
                    // shift counts 4, 3, 2, 1, then wraps from 0 to 16. Only shift modulo 4
                    // affects the pattern, and 16 is 0 modulo 4, so the wrap does not break the
                    // motion.
                    this.shift--;
                    if (this.shift <= 0) {
                        this.shift += this.frame.length;
                    }
                    showFrame(this.frame);
                    scheduleNext(100);
                    return;
                }
            }
        };
    }

    @Override
    public void stop() {
        cancel();
        this.shift = 4;
        int i = 0;
        while (true) {
            if (i < this.frame.length) {
                // With shift back at 4, pixels 0, 4, 8 and 12 are red and all others are
                // transparent.
                this.frame[i] = Integer.valueOf((this.shift + i) % 4 == 0 ? Color.RED : Color.TRANSPARENT);
                i++;
            } else {
                showFrame(this.frame);
                return;
            }
        }
    }
}
