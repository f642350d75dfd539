/*
 * Flashes seven colors in turn, one frame each at phases 0, 4, …, 24. The three frames after each
 * flash show dimColor(0), so one cycle is 28 frames, each spaced with scheduleNext(100).
 */
package app.pixel.effect;

public class RainbowFallbackEffect extends StripEffect {
    public int phase = 0;
    public Integer[] pixels = new Integer[16];

    @Override
    public Runnable createTask() {
        return () -> {
            if (phase == 0) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = 0xffff0000;
                }
            } else if (phase == 4) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = 0xff00ff00;
                }
            } else if (phase == 8) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = 0xff0000ff;
                }
            } else if (phase == 12) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = 0xffffff00;
                }
            } else if (phase == 16) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = 0xffff00ff;
                }
            } else if (phase == 20) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = 0xff00ffff;
                }
            } else if (phase == 24) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = 0xffffffff;
                }
            } else {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = dimColor(0);
                }
            }
            phase++;
            // Wrapping at 28 brings red back right after the three dim frames that follow white.
            if (phase == 28) {
                phase = 0;
            }
            showFrame(pixels);
            scheduleNext(100);
        };
    }

    @Override
    public void stop() {
        // Only cancels; phase is kept, so a later run resumes mid-cycle.
        cancel();
    }
}
