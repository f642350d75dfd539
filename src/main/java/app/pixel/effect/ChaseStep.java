/*
 * Moves a repeating four-pixel pattern along 16 pixels, one pixel per 150 ms frame: two pixels of
 * the dimmed start colour, then two of the dimmed end colour. shift carries the position between
 * frames. stop only ends the posted chain, so the last frame stays on the strip.
 */
package app.pixel.effect;

public class ChaseStep extends StripEffect {
    public Integer[] frame;
    public int shift;

    public ChaseStep(int start, int end) {
        this.frame = new Integer[16];
        this.shift = 4;
        this.startColor = start;
        this.endColor = end;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            int c1 = dimColor(this.startColor);
            int c2 = dimColor(this.endColor);
            // Pairs of start-colour pixels every four, moving one step per frame.
            for (int i = 0; i < this.frame.length; i++) {
                if ((this.shift + i) % 4 == 0 || (this.shift + i) % 4 == 1) {
                    this.frame[i] = Integer.valueOf(c1);
                } else {
                    this.frame[i] = Integer.valueOf(c2);
                }
            }
            // shift goes 4, 3, 2, 1, then 0 wraps to 16, which is 0 modulo 4.
            this.shift--;
            if (this.shift <= 0) {
                this.shift += this.frame.length;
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
