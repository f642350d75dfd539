/*
 * Blinks the whole 16-pixel strip: each run fills every pixel with one dimmed color chosen by
 * phase, advances phase, passes the frame to showFrame and calls scheduleNext(300).
 */
package app.pixel.effect;

// Colors: startColor for one frame, then endColor for three, repeat
public class BlinkEffect extends StripEffect {
    public int phase = 0;
    public Integer[] pixels = new Integer[16];

    @Override
    public Runnable createTask() {
        return () -> {
            if (phase == 0) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = dimColor(startColor);
                }
            } else {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = dimColor(endColor);
                }
            }
            phase++;
            if (phase == 4) {
                phase = 0;
            }
            showFrame(pixels);
            scheduleNext(300);
        };
    }

    @Override
    public void stop() {
        // Only cancels; phase is not reset, so a later run carries on from the phase where this
        // one stopped.
        cancel();
    }
}
