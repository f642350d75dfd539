/*
 * Four phases share one step counter running 0..15. Phase 0 grows a run of startColor from pixel 0
 * and phase 1 shrinks it back. Phases 2 and 3 do the same mirrored from pixel 15 by writing to
 * pixels[length - 1 - i]. Both colors are dimmed on every frame, and frames are spaced with
 * scheduleNext(70).
 */
package app.pixel.effect;

// Fills the strip with startColor over endColor and empties it again, first from one end, then from the other
public class SweepEffect extends StripEffect {
    public int phase = 0;
    public int step = 0;
    public Integer[] pixels = new Integer[16];

    public SweepEffect(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            int c1 = dimColor(startColor);
            int c2 = dimColor(endColor);
            if (phase == 0) {
                for (int i = 0; i < pixels.length; i++) {
                    // i <= step means step 0 already lights one pixel, so at least one pixel
                    // always shows startColor.
                    if (i <= step) {
                        pixels[i] = c1;
                    } else {
                        pixels[i] = c2;
                    }
                }
                step++;
                // Pulling step back to 15 at the switch makes phase 1 start by repeating the full
                // frame. The same undo at -1 repeats the one-pixel frame, so each phase lasts 16
                // frames and a full cycle lasts 64.
                if (step == pixels.length) {
                    step--;
                    phase++;
                }
            } else if (phase == 1) {
                for (int i = 0; i < pixels.length; i++) {
                    if (i <= step) {
                        pixels[i] = c1;
                    } else {
                        pixels[i] = c2;
                    }
                }
                step--;
                if (step == -1) {
                    step++;
                    phase++;
                }
            } else if (phase == 2) {
                for (int i = 0; i < pixels.length; i++) {
                    if (i <= step) {
                        // Mirrored index: with step 0, only pixel 15 takes c1.
                        pixels[pixels.length - 1 - i] = c1;
                    } else {
                        pixels[pixels.length - 1 - i] = c2;
                    }
                }
                step++;
                if (step == pixels.length) {
                    step--;
                    phase++;
                }
            } else if (phase == 3) {
                for (int i = 0; i < pixels.length; i++) {
                    if (i <= step) {
                        pixels[pixels.length - 1 - i] = c1;
                    } else {
                        pixels[pixels.length - 1 - i] = c2;
                    }
                }
                step--;
                if (step == -1) {
                    step++;
                    // Phase 3 ends with step back at 0, so phase 0 restarts from a single lit
                    // first pixel.
                    phase = 0;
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
