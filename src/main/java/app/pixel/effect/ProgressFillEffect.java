/*
 * Moves a single dimmed startColor pixel over a dimmed endColor background, from the first pixel
 * to the last and back. Each frame is spaced with scheduleNext(70).
 */
package app.pixel.effect;

// Colors: startColor=fill (dimmed), endColor=empty (dimmed)
public class ProgressFillEffect extends StripEffect {
    public int phase = 0;
    /**
     * Position of the lit pixel, ranging from -1 to 16. At 16 or -1 no pixel matches, so each
     * turnaround shows one frame with the whole strip in the empty color.
     */
    public int index = 0;
    public Integer[] pixels = new Integer[16];

    public ProgressFillEffect(int startColor) {
        this.startColor = startColor;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            int fill = dimColor(startColor);
            int empty = dimColor(endColor);
            if (phase == 0) {
                for (int i = 0; i < pixels.length; i++) {
                    if (i == index) {
                        pixels[i] = fill;
                    } else {
                        pixels[i] = empty;
                    }
                }
                index++;
                if (index == pixels.length) {
                    phase++;
                }
            } else if (phase == 1) {
                for (int i = 0; i < pixels.length; i++) {
                    if (i == index) {
                        pixels[i] = fill;
                    } else {
                        pixels[i] = empty;
                    }
                }
                // index counts down from 16 to -1, and phase then returns to 0. That first frame
                // uses -1 before stepping to 0, giving a 34-frame round trip after the first pass.
                index--;
                if (index == -1) {
                    phase--;
                }
            }
            showFrame(pixels);
            scheduleNext(70);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
