/*
 * Flashes red, green and blue in turn, each for one frame followed by three frames of dimColor(0).
 * The cycle is 12 frames, each spaced with scheduleNext(100).
 */
package app.pixel.effect;

public class RainbowCycleEffect extends StripEffect {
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
            } else {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = dimColor(0);
                }
            }
            phase++;
            if (phase == 12) {
                phase = 0;
            }
            showFrame(pixels);
            scheduleNext(100);
        };
    }

    @Override
    public void stop() {
        // Only cancels; phase keeps its value across a stop.
        cancel();
    }
}
