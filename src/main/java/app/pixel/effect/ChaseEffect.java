/*
 * Alternates dimmed startColor and dimmed endColor along the strip and swaps them every frame,
 * calling scheduleNext(150) after each frame.
 */
package app.pixel.effect;

public class ChaseEffect extends StripEffect {
    public int phase = 4;
    public Integer[] pixels = new Integer[16];

    public ChaseEffect(int startColor) {
        this.startColor = startColor;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            int c1 = dimColor(startColor);
            int c2 = dimColor(endColor);
            // Alternate startColor and endColor, shifting the pattern each frame
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = (((i + phase) % 2 == 0) ? c1 : c2);
            }
            // phase drops by one per frame and wraps into 1..16 (4, 3, 2, 1, 16, 15, …). Its
            // parity flips each time, so pixel 0 gets c1 at phase 4 and c2 at phase 3.
            phase--;
            if (phase <= 0) phase += pixels.length;
            showFrame(pixels);
            scheduleNext(150);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
